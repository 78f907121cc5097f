/*
 * Sets up process-wide services when the app starts and holds the signed-in user. onCreate stores
 * the singleton, builds the cache and config stores, starts the image loader with default settings
 * and records the status and title bar heights into ScreenMetrics. getInstance returns null until
 * onCreate has run. getUserInfo and setUserInfo share the userInfo field: the first loads it from
 * the cache lazily, and the second writes every change back. getPrefKey builds account-prefixed
 * keys from that user, so different accounts' values in the one settings file stay apart.
 */
package com.teldanex;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldanex.bean.UserInfoBean;
import com.teldanex.utils.CacheStore;
import com.teldanex.utils.ConfigPrefs;
import com.teldanex.utils.ScreenMetrics;

/**
 * The app's shared state: the signed-in user, the cache, the configuration and the user's own
 * settings. The user is kept in the cache under "user" as sign-in leaves it.
 */
public class MgApplication extends Application {

    private static final String USER_KEY = "user";
    private static MgApplication instance;
    private UserInfoBean userInfo;
    private CacheStore cache;
    private ConfigPrefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        cache = new CacheStore(this);
        prefs = new ConfigPrefs(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The status bar height is a platform dimension looked up by name. getIdentifier returns 0
        // when it is not found, and then statusBarHeight keeps whatever value it already had.
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBar > 0) {
            ScreenMetrics.statusBarHeight = getResources().getDimensionPixelSize(statusBar);
        }
        ScreenMetrics.titleBarHeight = getResources().getDimensionPixelSize(R.dimen.head_height);
    }

    public static MgApplication getInstance() {
        return instance;
    }

    /**
     * The signed-in user, or an empty user when nobody is signed in; never null.
     */
    public UserInfoBean getUserInfo() {
        // The cache is read only on the first call; later calls return the same object until
        // setUserInfo replaces it.
        if (userInfo == null) {
            String stored = cache.get(USER_KEY);
            userInfo = stored == null ? new UserInfoBean() : JSON.parseObject(stored, UserInfoBean.class);
        }
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        // Stored as JSON so that getUserInfo can rebuild the user after the process restarts.
        cache.put(USER_KEY, JSON.toJSONString(userInfo));
    }

    public CacheStore getCache() {
        return cache;
    }

    public ConfigPrefs getPrefs() {
        return prefs;
    }

    /** The user's own settings; read them under getPrefKey(name). */
    public SharedPreferences getPreferences() {
        return getSharedPreferences("settings", MODE_PRIVATE);
    }

    /** A setting's key for the signed-in user. */
    public String getPrefKey(String name) {
        // Example: account "abc" and name "push" give the key "abc_push".
        return getUserInfo().getAccount() + "_" + name;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
