/*
 * Routes a tap on a home grid item to its screen, taking the item from the tapped page's own grid
 * adapter. In special mode the 学习 and 自定义 group entries open StudyModuleActivity and
 * UserCustomModuleActivity. A 生活 entry switches MainActivity to tab 1, and every other item goes
 * to ActivityStackManager.checkPlugIn.
 */
package com.teldanex.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.teldanex.adapter.PluginGridAdapter;
import com.teldanex.activity.MainActivity;
import com.teldanex.net.AppConfig;
import com.teldanex.bean.PlugInBean;
import com.teldanex.utils.ActivityStackManager;

class PluginItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity.PluginPagerAdapter pagerAdapter;
    private final PluginGridAdapter adapter;

    PluginItemClickListener(HomeActivity.PluginPagerAdapter pagerAdapter, PluginGridAdapter adapter) {
        this.pagerAdapter = pagerAdapter;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the page slice held by this grid's adapter, not the full module list.
        PlugInBean bean = adapter.getItems().get(position);
        // 学习 and 自定义 open their screens only when schoolCode is 26, in place of checkPlugIn.
        if (AppConfig.schoolCode==26 && ("学习".equals(bean.getName()) ||"自定义".equals(bean.getName()))){
            if ("学习".equals(bean.getName())){
                Intent intent = new Intent(pagerAdapter.homeActivity.getApplicationContext(),StudyModuleActivity.class);
                pagerAdapter.homeActivity.startActivity(intent);
            }
            if ("自定义".equals(bean.getName())){
                // The shown list is saved to "mudule" before opening, so the custom screen edits
                // exactly this list.
                pagerAdapter.homeActivity.application.getCache().put("mudule", JSON.toJSONString(pagerAdapter.homeActivity.plugins));
                Intent intent = new Intent(pagerAdapter.homeActivity.getApplicationContext(),UserCustomModuleActivity.class);
                // Started for a result so HomeActivity reloads the list from the cache when the
                // custom screen closes.
                pagerAdapter.homeActivity.startActivityForResult(intent, HomeActivity.REQUEST_MODULES);
            }
        }
        else if ("生活".equals(bean.getName()))
            MainActivity.selectTab(1);
        else
            ActivityStackManager.getInstance().checkPlugIn(pagerAdapter.homeActivity, bean);
    }
}
