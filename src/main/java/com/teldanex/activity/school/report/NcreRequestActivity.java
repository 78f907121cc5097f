package com.teldanex.activity.school.report;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class NcreRequestActivity extends Activity {
}
