/*
 * Declares an activity that takes all of its behaviour unchanged from WXCallbackActivity.
 */
package com.teldanex.npumd.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
