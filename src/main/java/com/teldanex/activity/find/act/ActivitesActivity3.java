package com.teldanex.activity.find.act;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class ActivitesActivity3 extends Activity {
}
