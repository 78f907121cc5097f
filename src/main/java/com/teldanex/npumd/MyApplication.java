/*
 * Fills AppConfig's platform id and the WX and QQ app id, secret and key fields right after the
 * base application's own startup.
 */
package com.teldanex.npumd;

import com.teldanex.MgApplication;
import com.teldanex.net.AppConfig;

public class MyApplication extends MgApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig.PLATFORM_ID = 25; //平台ID

        AppConfig.WX_APP_ID = "YOUR_WX_APP_ID";//应用ID
        AppConfig.WX_APP_SECRET = "YOUR_WX_APP_SECRET";//应用密钥

        AppConfig.QQ_APP_ID = "YOUR_QQ_APP_ID";//应用ID
        AppConfig.QQ_APP_KEY = "YOUR_QQ_APP_KEY";//应用密钥
    }
}
