package com.teldanex.activity.school.exam;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class ExamScheduleActivity extends Activity {
}
