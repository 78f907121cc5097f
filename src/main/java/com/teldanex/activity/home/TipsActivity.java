/*
 * Overlay screen that walks through a list of tips passed in the intent, one per tap, with current
 * as the index into the list. initData reads the list and the grid height, sizes the grid
 * placeholder to that height and shows the first tip. Each click advances current. The last click
 * stores the highest tip id under a key per school in ConfigPrefs and returns RESULT_OK.
 */
package com.teldanex.activity.home;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldanex.R;
import com.teldanex.activity.BaseActivity;
import com.teldanex.bean.TipsBean;
import com.teldanex.net.AppConfig;

import java.util.List;

/**
 * Shows the tips it is handed one at a time over the home screen; a type-2 tip marks the tile at
 * its position in the module grid, which is "height" high. A tap moves on, and after the last tip
 * the newest tip's id is stored, so the next tips request asks only for newer ones.
 */
public class TipsActivity extends BaseActivity {

    /**
     * Used both for the columns across the screen width and for the rows down the grid height.
     */
    private static final int COLUMNS = 3;
    private TextView contentText;
    private View marker;
    private List<TipsBean> tips;
    private int current;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_tips);
        contentText = (TextView) findViewById(R.id.tips_content);
        marker = findViewById(R.id.tips_marker);
        findViewById(R.id.tips_layout).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // The list must hold at least one tip, because showTip reads index 0 straight away.
        tips = (List<TipsBean>) getIntent().getSerializableExtra("tips");
        findViewById(R.id.tips_grid).getLayoutParams().height = getIntent().getIntExtra("height", 0);
        showTip();
    }

    private void showTip() {
        TipsBean tip = tips.get(current);
        contentText.setText(tip.getContent());
        marker.setVisibility(tip.getType() == 2 ? View.VISIBLE : View.GONE);
        if (tip.getType() == 2) {
            int width = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            int height = getIntent().getIntExtra("height", 0) / COLUMNS;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // Example: data 5 on a screen 1080 pixels wide gives width 360. Column (5-1)%3 = 1
            // gives leftMargin 360, and row (5-1)/3 = 1 gives topMargin of one tile height.
            params.leftMargin = (tip.getData() - 1) % COLUMNS * width;
            params.topMargin = (tip.getData() - 1) / COLUMNS * height;
            marker.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Pre-increment: with three tips, the third click makes current 3 and falls through to
        // finishing.
        if (++current < tips.size()) {
            showTip();
            return;
        }
        // Takes the largest id rather than the last one, so the stored value does not depend on
        // list order. With ids 3, 7, 5 it stores "7".
        int newest = 0;
        for (TipsBean tip : tips) {
            newest = Math.max(newest, tip.getId());
        }
        application.getPrefs().putString("tips_id" + AppConfig.schoolCode, String.valueOf(newest));
        setResult(Activity.RESULT_OK);
        finish();
    }
}
