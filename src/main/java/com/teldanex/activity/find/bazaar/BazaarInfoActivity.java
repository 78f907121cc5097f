package com.teldanex.activity.find.bazaar;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class BazaarInfoActivity extends Activity {
}
