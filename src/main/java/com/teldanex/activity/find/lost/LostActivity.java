package com.teldanex.activity.find.lost;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class LostActivity extends Activity {
}
