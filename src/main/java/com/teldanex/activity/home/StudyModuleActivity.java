/*
 * Shows the 学习 group as a grid of at most two modules, the ones HomeActivity caches under codes
 * 101 and 102 in special mode. initViews sets up the title bar and grid. initData reads and parses
 * the two cache entries, skipping any that are absent, sizes the grid like the home pager and
 * binds StudyItemClickListener. The title bar's back button finishes the activity.
 */
package com.teldanex.activity.home;

import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.teldanex.adapter.PluginGridAdapter;
import com.teldanex.R;
import com.teldanex.activity.BaseActivity;
import com.teldanex.bean.PlugInBean;
import com.teldanex.utils.DensityUtils;
import com.teldanex.utils.ScreenMetrics;
import com.teldanex.view.HeadView;

import java.util.ArrayList;
import java.util.List;

public class StudyModuleActivity extends BaseActivity{
    
    private HeadView headView;
    private GridView studyGrid;
    PluginGridAdapter gridAdapter;
    private int gridHeight = 0;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_study_module);
        headView = (HeadView) findViewById(R.id.headview);
        headView.setTitle("学习");
        headView.setBackListener(this);
        studyGrid = (GridView) findViewById(R.id.study_gridview);
    }

    @Override
    protected void initData() {
        PlugInBean timetable,course;
        List<PlugInBean> studyModuleList = new ArrayList<PlugInBean>();
        // The grid order follows these reads: 101 first, then 102.
        String modTimeTable = application.getCache().get("101");
        if (modTimeTable != null) {
            timetable = JSON.parseObject(modTimeTable, PlugInBean.class);
            studyModuleList.add(timetable);
        }
        
        String modCourse = application.getCache().get("102");
        if (modCourse != null) {
            course = JSON.parseObject(modCourse, PlugInBean.class);
            studyModuleList.add(course);
        }
        gridAdapter = new PluginGridAdapter(context);
        studyGrid.setAdapter(gridAdapter);
        // Same height formula as the home pager: screen height minus the status bar, the title bar
        // and 272dp.
        gridHeight = application.getScreenHeight()
                - ScreenMetrics.statusBarHeight
                - ScreenMetrics.titleBarHeight
                - DensityUtils.dpToPx(context, 272.0F);
        gridAdapter.setHeight(gridHeight);
        gridAdapter.setItems(studyModuleList);
        
        bindItemClick();
    }

    private void bindItemClick() {
        studyGrid.setOnItemClickListener(new StudyItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled here.
        if (v.getId() == R.id.commont_head_back) {
            finish();
        }
    }
}
