package com.teldanex.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldanex.MgApplication;
import com.teldanex.bean.UserInfoBean;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for sign-in and the school's configuration download, which are not in this code: it
 * leaves in the app's storage what they would, the signed-in "user" and the "plugin" and
 * "home_bg" configuration, from JSON such as stubs/signin.json.
 */
public class SignInStandIn {

    public static void seed(MgApplication application) throws IOException {
        // The path is relative, so it resolves against the working directory, and
        // Files.readAllBytes throws if the file is absent.
        seed(application, new String(Files.readAllBytes(Paths.get("stubs/signin.json")), StandardCharsets.UTF_8));
    }

    public static void seed(MgApplication application, String json) {
        JSONObject data = JSON.parseObject(json);
        application.setUserInfo(data.getObject("user", UserInfoBean.class));
        application.getPrefs().putString("plugin", data.getString("plugin"));
        application.getPrefs().putString("home_bg", data.getString("home_bg"));
    }
}
