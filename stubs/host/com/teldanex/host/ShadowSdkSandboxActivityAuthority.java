package com.teldanex.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host glue (Robolectric stands in for Android here): no intent is an SDK sandbox one, so
 * LocalActivityManager starts tab content.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Always false for every intent, while the platform method answers true for intents aimed
        // at the SDK sandbox activity.
        return false;
    }
}
