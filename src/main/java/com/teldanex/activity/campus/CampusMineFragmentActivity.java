package com.teldanex.activity.campus;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class CampusMineFragmentActivity extends Activity {
}
