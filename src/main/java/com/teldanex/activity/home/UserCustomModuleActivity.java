/*
 * Lets the user edit the home module list read from the "mudule" cache. initData pulls the 自定义
 * entry out into customModule and shows the remaining modules in a drag-sortable list backed by
 * activeModules. A second list shows removedModules, read from the "removeModule" cache. The 确定
 * button runs SaveModuleClickListener, which writes both lists back; the back button finishes
 * without writing, so the cache keeps its previous contents.
 */
package com.teldanex.activity.home;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.teldanex.R;
import com.teldanex.activity.BaseActivity;
import com.teldanex.bean.PlugInBean;
import com.teldanex.utils.dragsort.DragAdapter;
import com.teldanex.utils.dragsort.DragListView;
import com.teldanex.utils.dragsort.ModuleRemoveAdapter;
import com.teldanex.view.HeadView;

import java.util.ArrayList;

public class UserCustomModuleActivity extends BaseActivity {

    private ListView removeList;
    private HeadView headView;
    DragListView dragList;
    DragAdapter dragAdapter;
    ModuleRemoveAdapter removeAdapter;
    /**
     * The 自定义 entry held aside so it is neither shown nor sorted; SaveModuleClickListener appends
     * it back at the end, and it stays null if the list has none.
     */
    PlugInBean customModule;
    RelativeLayout emptyHint;
    private ArrayList<PlugInBean> allModules = new ArrayList<PlugInBean>();
    ArrayList<PlugInBean> activeModules = new ArrayList<PlugInBean>();
    ArrayList<PlugInBean> removedModules = new ArrayList<PlugInBean>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_custom_module);
        emptyHint = (RelativeLayout) findViewById(R.id.not_contain_module);
        dragList = (DragListView) findViewById(R.id.drag_list);
        removeList = (ListView) findViewById(R.id.remove_list);
        headView = (HeadView) findViewById(R.id.headview);
        headView.setTitle("自定义");
        headView.setBackListener(this);
        headView.setRightButton("确定", new SaveModuleClickListener(this));
    }

    @Override
    protected void initData() {

        String modules = application.getCache().get("mudule");
        if (modules != null) {
            allModules = (ArrayList<PlugInBean>) JSON.parseArray(modules, PlugInBean.class);
        }
        // Only the first entry named 自定义 is removed, and the loop stops right after, so the
        // shifted indices are never revisited.
        for (int i = 0; i < allModules.size(); i++) {
            if ("自定义".equals(allModules.get(i).getName())) {
                customModule = allModules.get(i);
                allModules.remove(allModules.get(i));
                break;
            }
        }
        activeModules.addAll(allModules);
        dragAdapter = new DragAdapter(this, activeModules);
        dragAdapter.setListener(new DragModuleListener(this));
        dragList.setAdapter(dragAdapter);

        String removed = application.getCache().get("removeModule");
        if (removed != null) {
            removedModules = (ArrayList<PlugInBean>) JSON.parseArray(removed, PlugInBean.class);
        }
        removeAdapter = new ModuleRemoveAdapter(this, removedModules);
        removeList.setAdapter(removeAdapter);
        removeAdapter.setListener(new RemovedModuleListener(this));
        // An empty active list hides the drag list; emptyHint is shown only when removedModules is
        // non-empty.
        if (activeModules.size() == 0) {
            dragList.setVisibility(View.GONE);
        } else {
            dragList.setVisibility(View.VISIBLE);
        }
        if (removedModules.size() == 0) {
            emptyHint.setVisibility(View.GONE);
        } else {
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commont_head_back) {
            finish();
        }
    }

}
