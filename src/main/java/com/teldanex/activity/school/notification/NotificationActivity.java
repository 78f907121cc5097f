package com.teldanex.activity.school.notification;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class NotificationActivity extends Activity {
}
