package com.teldanex.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host glue (Robolectric stands in for Android here): lets the real TabHost switch tabs.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
