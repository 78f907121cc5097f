package com.teldanex.activity.school.org;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class OrganizationActivity2 extends Activity {
}
