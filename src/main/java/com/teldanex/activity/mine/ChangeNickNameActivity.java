package com.teldanex.activity.mine;

import android.app.Activity;

/**
 * A screen that ActivityStackManager routes to; its content lies outside this code.
 */
public class ChangeNickNameActivity extends Activity {
}
