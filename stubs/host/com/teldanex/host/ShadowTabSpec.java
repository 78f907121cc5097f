package com.teldanex.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host glue (Robolectric stands in for Android here): lets the real TabSpec build its tab.
 */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
