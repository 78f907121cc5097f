/*
 * Web page screen started through the static start helpers, which pack the url and an optional
 * title into the intent. initViews fills the header, uses an empty title when none was given and
 * routes its back action to BaseActivity's click handling. initData then loads the url into the
 * WebView.
 */
package com.teldanex.activity.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.teldanex.R;
import com.teldanex.activity.BaseActivity;
import com.teldanex.view.HeadView;

/**
 * Shows a web page under its title.
 */
public class HtmlActivity extends BaseActivity {

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, HtmlActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_html);
        HeadView headView = (HeadView) findViewById(R.id.headview);
        String title = getIntent().getStringExtra("title");
        headView.setTitle(title == null ? "" : title);
        headView.setBackListener(this);
    }

    @Override
    protected void initData() {
        WebView webView = (WebView) findViewById(R.id.html_webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
