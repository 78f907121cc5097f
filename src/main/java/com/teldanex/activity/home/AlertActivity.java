/*
 * Holds the reminders as a static field that AlertCallback fills and the home screen reads; every
 * instance shares it.
 */
package com.teldanex.activity.home;

import android.app.Activity;

import com.teldanex.bean.AlertBean;

import java.util.List;

/**
 * The countdown reminders screen (route 107); its content lies outside this code. alerts holds the
 * reminders last loaded, which the home screen shows the first of.
 */
public class AlertActivity extends Activity {
    public static List<AlertBean> alerts;
}
