package com.teldanex.activity.school.contacts;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class ContactsClassActivity extends Activity {
}
