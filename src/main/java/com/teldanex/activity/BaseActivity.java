/*
 * Base for the app's screens that fixes their set-up order and keeps each live screen registered
 * with ActivityStackManager. Subclasses must set their content view in initViews, because initData
 * and onBindListeners run right after it and look up views. onDestroy takes the screen off the
 * stack before the platform teardown. finish adds a slide-out transition unless a subclass turns
 * it off. The class also listens for clicks, so the shared header back button closes the screen,
 * and it offers toast and dialog helpers.
 */
package com.teldanex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.teldanex.MgApplication;
import com.teldanex.R;
import com.teldanex.utils.ActivityStackManager;

/**
 * A screen of the app: onCreate runs initViews, initData and onBindListeners in turn, and the
 * screen stays on ActivityStackManager's stack until it is destroyed.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate, so it is null before then.
     */
    public MgApplication application;
    protected Context context;

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Empty by default; override it to attach listeners once views and data are ready.
     */
    protected void onBindListeners() {
    }

    /** Whether the screen closes on a swipe from its left edge. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /** Whether the screen slides out when it finishes. */
    protected boolean isExitAnimEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MgApplication) getApplication();
        context = this;
        // Registered before the subclass hooks run, so the screen is already on the stack while
        // they execute.
        ActivityStackManager.getInstance().pushActivity(this);
        initViews();
        initData();
        onBindListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the stack stops holding the screen as the
        // platform tears it down.
        ActivityStackManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is requested right after super.finish, where it replaces the default exit
        // animation.
        if (isExitAnimEnabled()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the shared header back button is handled here. A subclass that overrides onClick
        // must call super to keep it working.
        if (v.getId() == R.id.commont_head_back) {
            finish();
        }
    }

    public MgApplication getMgApplication() {
        return application;
    }

    public String getResString(int id) {
        return getResources().getString(id);
    }

    /** Whether the screen can still take results; a finishing one only when allowFinishing. */
    public boolean checkAlive(boolean allowFinishing) {
        // Example: a screen that is finishing but not yet destroyed returns true only when
        // allowFinishing is true. A destroyed screen always returns false.
        return !isDestroyed() && (allowFinishing || !isFinishing());
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showAuthDialog() {
        showDialog("请先完成身份认证后再使用该功能");
    }

    /** type 1: the feature needs the education office account bound. */
    public void showEduAuthDialog(int type) {
        showDialog("请先认证并绑定教务处账号后再使用该功能");
    }

    private void showDialog(String message) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", null).show();
    }
}
