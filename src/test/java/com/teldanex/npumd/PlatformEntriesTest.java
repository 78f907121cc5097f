/*
 * Checks what the manifest and build settings give the app: the application is MyApplication, the
 * platform id is 25, the WeChat entry activity resolves and the JPush message permission is
 * granted.
 */
package com.teldanex.npumd;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.teldanex.AppTest;
import com.teldanex.net.AppConfig;
import com.teldanex.utils.LogUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PlatformEntriesTest extends AppTest {

    @Test
    public void manifestDeclaresTheApplicationWeChatEntryAndPushPermission() throws Exception {
        assertTrue(app instanceof MyApplication);
        assertEquals(25, AppConfig.PLATFORM_ID);
        PackageManager packages = app.getPackageManager();
        assertNotNull(packages.resolveActivity(new Intent().setClassName(app.getPackageName(),
                app.getPackageName() + ".wxapi.WXEntryActivity"), 0));
        assertEquals(PackageManager.PERMISSION_GRANTED,
                packages.checkPermission(PermissionNames.JPushPermission.MESSAGE_PERMISSION, app.getPackageName()));
        LogUtil.log("API", "result");
        // Logging to tag API happens only when DebugFlags.DEBUG_ENABLED is set, so this assert
        // holds for either value of the flag.
        assertEquals(DebugFlags.DEBUG_ENABLED, !ShadowLog.getLogsForTag("API").isEmpty());
    }
}
