package com.teldanex.activity.school.course;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class CourseActivity extends Activity {
}
