package com.teldanex.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host glue (Robolectric stands in for Android here): lets the real TabActivity run, so its tabs
 * start their activities as on a device.
 */
@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivity {
}
