/*
 * Hosts the two tab screens and lets other code switch tabs through a static reference to the one
 * running instance. The reference is set in onCreate and cleared in onDestroy only if it still
 * points at this instance. A newer MainActivity created before an older one is destroyed therefore
 * keeps its place.
 */
package com.teldanex.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.teldanex.activity.find.bazaar.BazaarActivity;
import com.teldanex.activity.home.HomeActivity;

/**
 * The launcher: tab 0 the home screen, tab 1 the 生活 section (module 202's screen).
 */
public class MainActivity extends TabActivity {

    private static MainActivity running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = this;
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页")
                .setContent(new Intent(this, HomeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("life").setIndicator("生活")
                .setContent(new Intent(this, BazaarActivity.class)));
    }

    @Override
    protected void onDestroy() {
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    /** Switches the running MainActivity to the given tab. */
    public static void selectTab(int index) {
        // Does nothing when no MainActivity is running.
        if (running != null) {
            running.getTabHost().setCurrentTab(index);
        }
    }
}
