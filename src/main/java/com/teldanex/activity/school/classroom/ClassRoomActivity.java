package com.teldanex.activity.school.classroom;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class ClassRoomActivity extends Activity {
}
