/*
 * A LinearLayout that inflates view_head into itself and exposes setters for its title and two
 * buttons. setBackListener and setRightButton both go through show, which attaches the listener
 * and makes the button visible. A button stays as the layout leaves it until one of them is
 * called.
 */
package com.teldanex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.R;

/**
 * The title bar: a back button and a right button, each shown once it has a listener.
 */
public class HeadView extends LinearLayout {

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_head, this);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.head_title)).setText(title);
    }

    public void setBackListener(OnClickListener listener) {
        show(findViewById(R.id.commont_head_back), listener);
    }

    public void setRightButton(String text, OnClickListener listener) {
        TextView button = (TextView) findViewById(R.id.head_right);
        button.setText(text);
        show(button, listener);
    }

    /**
     * Visibility follows the call, not the listener: a null listener still shows the button.
     */
    private void show(View button, OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
