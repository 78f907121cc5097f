/*
 * Builds the home screen: a date and teaching-week header, a countdown-alert line, and a paged
 * grid of module entries, 6 per page in special mode (schoolCode 26) and 9 otherwise. initData
 * sets the title, loads modules from the "mudule" cache or the "plugin" preference, sizes the
 * layout, reads the background config, registers a broadcast receiver and requests tips and
 * alerts. The module list lives in the plugins field and in PluginPagerAdapter, and is written
 * back to the "mudule" cache, which UserCustomModuleActivity edits and onActivityResult reloads.
 * onResume redraws the date and alert text and, when the day of month has changed since the last
 * draw, reloads user info and alerts.
 */
package com.teldanex.activity.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.teldanex.adapter.PluginGridAdapter;
import com.teldanex.R;
import com.teldanex.activity.BaseActivity;
import com.teldanex.net.AppConfig;
import com.teldanex.net.RequestParams;
import com.teldanex.net.ApiPoster;
import com.teldanex.bean.AlertBean;
import com.teldanex.bean.EventBean;
import com.teldanex.bean.PlugInBean;
import com.teldanex.bean.TipsBean;
import com.teldanex.bean.UserInfoBean;
import com.teldanex.utils.ClientInfo;
import com.teldanex.utils.DensityUtils;
import com.teldanex.utils.ScreenMetrics;
import com.teldanex.utils.DateUtils;
import com.teldanex.view.HeadView;
import com.teldanex.view.indicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

    private TextView dateText;
    private TextView weekText;
    private TextView alertText;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private HeadView headView;
    private RelativeLayout contentLayout;
    ImageView bgImage;
    /**
     * Set once in initData from schoolCode 26; it selects 6-item pages, the taller header weights
     * and the grouping of modules into 生活, 学习 and 自定义.
     */
    private boolean isSpecialMode;
    /**
     * Height handed to each page's grid adapter; the PluginPagerAdapter constructor fills it in
     * only when it gets a non-empty list, so otherwise it stays 0.
     */
    private int gridHeight = 0;
    /**
     * Module list currently shown; PluginItemClickListener saves it to the "mudule" cache before
     * opening the custom screen.
     */
    List<PlugInBean> plugins = null;
    PluginPagerAdapter pluginAdapter;
    /**
     * Request code for UserCustomModuleActivity; TipsActivity uses 1001, which onActivityResult
     * handles in its default branch.
     */
    static final int REQUEST_MODULES = 1;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home);
        headView = (HeadView) findViewById(R.id.headview);
        dateText = (TextView) findViewById(R.id.home_date);
        weekText = (TextView) findViewById(R.id.home_week);
        bgImage = (ImageView) findViewById(R.id.home_bg);
        alertText = (TextView) findViewById(R.id.home_alert);
        viewPager = (ViewPager) findViewById(R.id.home_viewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.home_indicator);
        contentLayout = (RelativeLayout) findViewById(R.id.home_content_layout);

    }

    @Override
    protected void initData() {
        // Must run before loadModules and setupBackground, which both branch on isSpecialMode.
        if (AppConfig.schoolCode == 26) {
            isSpecialMode = true;
        } else {
            isSpecialMode = false;
        }
        alertText.setOnClickListener(this);
        // 设置标题栏
        if (!TextUtils.isEmpty(application.getUserInfo().getAppName())) {
            headView.setTitle(application.getUserInfo().getAppName());
        } else {
            if (AppConfig.useSchoolName) {
                headView.setTitle(application.getUserInfo().getSchoolName());
            } else {
                headView.setTitle(getResString(R.string.app_name));
            }
        }
        // loadModules runs before loadTips, so pluginAdapter is already set when showTips matches
        // tip module codes against its list.
        loadModules();
        setupBackground();
        registerModuleReceiver();
        loadTips();
        loadAlerts();
    }

    /**
     * Fills plugins from the "mudule" cache when present, otherwise from the "plugin" preference,
     * and applies the special-mode grouping only in the preference path. A parse failure is
     * printed and leaves plugins as it was, so no adapter is set while it is still null. A cache
     * entry that fails to parse does not fall back to the preference.
     */
    private void loadModules() {
        // 先查缓存
        String cached = application.getCache().get("mudule");
        if (cached != null) {
            try {
                plugins = JSON.parseArray(cached, PlugInBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 再查配置缓存
            String plugin = application.getPrefs().getString("plugin", 0);
            if (!TextUtils.isEmpty(plugin)) {
                try {
                    plugins = JSON.parseArray(plugin, PlugInBean.class);
                    // Special mode caches each module accepted by isGroupedModule under its own
                    // module code; StudyModuleActivity reads 101 and 102 from there. Those modules
                    // are then removed from the top-level list and replaced by three group
                    // entries.
                    if (isSpecialMode) {
                        List<PlugInBean> groupedModules = new ArrayList<PlugInBean>();
                        for (int i = 0; i < plugins.size(); i++) {
                            if (isGroupedModule(plugins.get(i))) {
                                groupedModules.add(plugins.get(i));
                                application
                                        .getCache()
                                        .put(plugins.get(i).getModuleCode(),
                                                JSON.toJSONString(plugins.get(i)));
                            }
                        }
                        plugins.removeAll(groupedModules);
                        // The three group entries are appended after the remaining modules in the
                        // order 生活, 学习, 自定义, so 自定义 ends the list.
                        PlugInBean submodule_life = new PlugInBean();
                        submodule_life.setName("生活");
                        for (int i = 0; i < groupedModules.size(); i++) {
                            if ("202".equals(groupedModules.get(i).getModuleCode())) {
                                // 生活 takes the icon of module 202 if that module was grouped;
                                // otherwise it has no icon.
                                submodule_life.setIc(groupedModules.get(i).getIc());
                            }
                        }
                        plugins.add(submodule_life);
                        PlugInBean submodule_study = new PlugInBean();
                        submodule_study.setName("学习");
                        for (int i = 0; i < groupedModules.size(); i++) {
                            if ("101".equals(groupedModules.get(i).getModuleCode())) {
                                // 学习 gets an icon only if module 101 is among the grouped modules.
                                submodule_study
                                        .setIc("http://admin.campus.example/images/ic_home_syllabus_normal.png");
                            }
                        }
                        plugins.add(submodule_study);
                        PlugInBean submodule_custom = new PlugInBean();
                        submodule_custom.setName("自定义");
                        submodule_custom
                                .setIc("http://admin.campus.example/images/ic_home_add_normal.png");
                        plugins.add(submodule_custom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (plugins != null) {
            pluginAdapter = new PluginPagerAdapter(context, plugins);
            viewPager.setAdapter(pluginAdapter);
            pageIndicator.setViewPager(viewPager);
            // Writing the list back to "mudule" makes the next load take the cache path, so the
            // grouping is not applied a second time.
            application.getCache().put("mudule", JSON.toJSONString(plugins));
        }
    }

    /**
     * Splits the vertical space by layout weight, 0.5 header to 0.43 grid in special mode and 0.3
     * to 0.68 otherwise. It then applies the "home_bg" preference: a JSON object whose "img" URL
     * is loaded through BgImageCallback and whose "clickAn" JSON becomes an EventBean for
     * BgClickListener on the background image. Values of 10 characters or fewer are ignored, and a
     * parse error is printed and skips the remaining steps.
     */
    private void setupBackground() {
        if (isSpecialMode) {
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.43f));
        } else {
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.3f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.68f));
        }
        String config = application.getPrefs().getString("home_bg", 0);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                // 加载图片
                String bg = jsonObject.optString("img");
                if (!TextUtils.isEmpty(bg) && bg.length() > 10) {
                    ImageLoader.getInstance().loadImage(bg, new BgImageCallback(this));
                }
                // 监听动作
                String eventJson = jsonObject.optString("clickAn");
                if (!TextUtils.isEmpty(eventJson) && eventJson.length() > 10) {
                    EventBean event = JSON.parseObject(eventJson, EventBean.class);
                    if (event != null) {
                        bgImage.setOnClickListener(new BgClickListener(this, event));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isExitAnimEnabled() {
        return false;
    }

    @Override
    protected void onBindListeners() {
    }

    private void loadTips() {
        RequestParams params = new RequestParams();
        // The stored id is keyed per school code; when present it is sent as lastId, otherwise the
        // request goes without it.
        String lastId = application.getPrefs().getString("tips_id" + AppConfig.schoolCode, 0);
        if (!TextUtils.isEmpty(lastId))
            params.put("lastId", lastId);
        // The reply reaches showTips through HomeTipsCallback, and only when the list is
        // non-empty.
        ApiPoster.postForTips("http://api.campus.example:9527/index.php?r=config/Tips", params.build(),
                TipsBean.class, new HomeTipsCallback(this));
    }

    /**
     * Type-2 tips carry a module code in data. It is rewritten to the 1-based position of that
     * module within the first page (6 or 9 items), and tips whose module is not on that page are
     * dropped, as are all of them when there are no modules. Example: if the third plugin has code
     * 203, data 203 becomes 3.
     */
    void showTips(List<TipsBean> tipsList) {
        for (Iterator<TipsBean> iterator = tipsList.iterator(); iterator.hasNext(); ) {
            TipsBean tips = iterator.next();
            if (tips.getType() == 2) {
                int position = 0;
                for (int i = 1; pluginAdapter != null && i <= pluginAdapter.getPlugins().size(); i++) {
                    if (isSpecialMode) {
                        if (i > 6) {
                            break;
                        }
                    } else {
                        if (i > 9) {
                            break;
                        }
                    }
                    if (String.valueOf(tips.getData())
                            .equals(pluginAdapter.getPlugins().get(i - 1).getModuleCode())) {
                        position = i;
                        break;
                    }
                }
                if (position != 0) {
                    tips.setData(position);
                } else {
                    iterator.remove();
                }
            }
        }
        // While tips remain, the navigation bar is hidden and TipsActivity shows them;
        // onActivityResult restores the low-profile flag when request 1001 returns.
        if (tipsList.size() > 0) {
            setUiVisibility(false);
            ArrayList<TipsBean> mList = new ArrayList<TipsBean>();
            mList.addAll(tipsList);
            Intent intent = new Intent(context, TipsActivity.class);
            intent.putExtra("tips", mList);
            // This is the pager's current height in pixels, which is 0 before the first layout
            // pass.
            intent.putExtra("height", viewPager.getHeight());
            startActivityForResult(intent, 1001);
        }
    }

    // 加载提醒
    final void loadAlerts() {
        // Posts an empty parameter set; AlertCallback handles the reply.
        ApiPoster.postForAlerts("http://api.campus.example:9527/index.php?r=course/remind/TGlzdA",
                new RequestParams().build(), AlertBean.class, new AlertCallback(this));
    }

    /**
     * Shows the first entry of the static AlertActivity.alerts list. It falls back to the
     * add-alert prompt when the list is null or empty, or when the first entry has a negative day
     * count. Day 0 shows today's content. A positive count enlarges only its digits: for content
     * 考试 and 12 days the text is 离考试还有12天, and the 40sp span covers offsets 5 to 7.
     */
    final void updateAlertText() {
        alertText.setText("点击添加倒计时提醒");
        if (AlertActivity.alerts != null) {
            if (AlertActivity.alerts.size() > 0) {
                AlertBean alert = AlertActivity.alerts.get(0);
                if (alert.getDay() == 0) {
                    alertText.setText("今天：" + alert.getContent());
                } else if (alert.getDay() > 0) {
                    int textSize = DensityUtils.spToPx(context, 40);
                    String content = "离" + alert.getContent() + "还有";
                    int numberLen = String.valueOf(alert.getDay()).length();
                    Spannable ss = new SpannableString(content + alert.getDay() + "天");
                    ss.setSpan(new AbsoluteSizeSpan(textSize), content.length(),
                            content.length() + numberLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    alertText.setText(ss);
                }
            }
        }
    }

    /**
     * Day of month last drawn by updateDate; 0 means nothing has been drawn yet, which keeps the
     * first onResume from counting as a new day.
     */
    int lastDay = 0;

    @Override
    protected void onResume() {
        super.onResume();
        Calendar calendar = Calendar.getInstance();
        // 检测日期: before updateDate stores today
        boolean newDay = lastDay != 0 && calendar.get(Calendar.DAY_OF_MONTH) != lastDay;
        updateDate();
        updateAlertText();
        // Because the adapter returns POSITION_NONE, this rebuilds every page and picks up changes
        // to the shared list.
        if (pluginAdapter != null) {
            // 数据改变时刷新
            pluginAdapter.notifyDataSetChanged();
        }
        if (newDay) {
            // 重新加载用户信息和提醒
            loadUserInfo();
            loadAlerts();
        }
    }

    // 更新日期
    final void updateDate() {
        // Returns early when the day is unchanged, so the date and week text are redrawn at most
        // once per day of month. The date reads like 3月5日 followed by the weekday name. Two 40sp
        // spans enlarge the month and day digits: start is the month's digit count, and end skips
        // the 月 character. For 3月5日 the spans cover 0 to 1 and 2 to 3; for 12月25日 they cover 0 to
        // 2 and 3 to 5.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day == lastDay) {
            return;
        }
        lastDay = day;
        int month = calendar.get(Calendar.MONTH) + 1;
        StringBuffer date = new StringBuffer().append(month).append("月").append(day).append("日")
                .append("  ").append(DateUtils.getWeekDayName(calendar));
        int start = 2;
        if (month < 10) {
            start = 1;
        }
        int end = start + 3;
        if (day < 10) {
            end = start + 2;
        }
        int textSize = DensityUtils.spToPx(context, 40);
        Spannable ss = new SpannableString(date.toString());
        ss.setSpan(new AbsoluteSizeSpan(textSize), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(textSize), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateText.setText(ss);
        UserInfoBean user = application.getUserInfo();
        // A week number of 0 or below shows 放假中. Otherwise the span from offset 1 to size enlarges
        // the week digits, one digit below 10 and two from 10 up, so 第12教学周 enlarges 12.
        if (user.getWeek() <= 0) {
            weekText.setText("放假中");
        } else {
            int size = 2;
            if (user.getWeek() >= 10) {
                size = 3;
            }
            ss = new SpannableString("第" + user.getWeek() + "教学周");
            ss.setSpan(new AbsoluteSizeSpan(textSize), 1, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            weekText.setText(ss);
        }
    }

    // 加载用户信息（含周次）
    final void loadUserInfo() {
        // Sends the client info; UserInfoCallback handles the reply.
        RequestParams params = new RequestParams();
        params.put("client", ClientInfo.getClientInfo());

        ApiPoster.post("http://api.campus.example:9527/index.php?r=user/identification/UserInfo",
                params.build(), UserInfoBean.class, new UserInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.home_alert) {
            startActivity(new Intent(context, AlertActivity.class));
        }
    }

    /**
     * Created with the activity; registered in initData and unregistered in onDestroy before the
     * superclass teardown.
     */
    private BroadcastReceiver moduleReceiver = new NotifyReceiver(this);

    private void registerModuleReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldanex.NEW_NOTIFICATION_ACTION");
        registerReceiver(moduleReceiver, filter);
    }

    private void unregisterModuleReceiver() {
        if (moduleReceiver != null)
            unregisterReceiver(moduleReceiver);
    }

    @Override
    protected void onDestroy() {
        unregisterModuleReceiver();
        super.onDestroy();
    }

    /**
     * Pages the module list into grids of 6 or 9 items, inflating one GridView per page. The page
     * count is the ceiling of list size over page size, and it is 0 for a null or empty list.
     */
    class PluginPagerAdapter extends PagerAdapter {

        /**
         * Exposes the outer activity to PluginItemClickListener, which starts screens and reaches
         * the cache through it.
         */
        final HomeActivity homeActivity = HomeActivity.this;
        private int pageCount = 0;
        private List<PlugInBean> plugins;

        public PluginPagerAdapter(Context ctx, List<PlugInBean> items) {
            this.plugins = items;
            if (items != null && items.size() > 0) {
                if (isSpecialMode) {
                    // Ceiling division: 13 items make 3 pages of 6, or 2 pages of 9.
                    pageCount = items.size() / 6;
                    if (items.size() % 6 != 0) {
                        pageCount += 1;
                    }
                } else {
                    pageCount = items.size() / 9;
                    if (items.size() % 9 != 0) {
                        pageCount += 1;
                    }
                }
                // Grid height is the screen height minus the status bar, the title bar and 272dp,
                // and it is written to the activity field shared by all pages.
                gridHeight = application.getScreenHeight()
                        - ScreenMetrics.statusBarHeight
                        - ScreenMetrics.titleBarHeight
                        - DensityUtils.dpToPx(context, 272.0F);
            }
        }

        /**
         * Replaces the list and recomputes the page count with integer ceiling division, e.g. 10
         * items at 9 per page gives (10 + 8) / 9 = 2. Callers follow it with notifyDataSetChanged.
         */
        public void setPlugins(List<PlugInBean> plugins) {
            this.plugins = plugins;
            int perPage = isSpecialMode ? 6 : 9;
            pageCount = (plugins.size() + perPage - 1) / perPage;
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup group, int position) {
            // Inflated without a parent and added to the container by hand; destroyItem removes it
            // again.
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_plugin, null);
            GridView gridView = (GridView) view.findViewById(R.id.home_gridview);
            PluginGridAdapter adapter = new PluginGridAdapter(context);
            adapter.setHeight(gridHeight);
            gridView.setAdapter(adapter);
            if (plugins != null && plugins.size() > 0) {
                int endIndex;
                int startIndex;
                if (isSpecialMode) {
                    startIndex = position * 6;
                    endIndex = Math.min((position + 1) * 6, plugins.size());
                } else {
                    startIndex = position * 9;
                    endIndex = Math.min((position + 1) * 9, plugins.size());
                }
                // subList gives a view on plugins for the range [start, end), so with 13 items and
                // 9 per page, page 1 shows indices 9 to 12.
                adapter.setItems(plugins.subList(startIndex, endIndex));
            }
            // The listener gets this page's own grid adapter, so a click position counts within
            // the page, not the whole list.
            gridView.setOnItemClickListener(new PluginItemClickListener(this, adapter));
            group.addView(view);
            return view;
        }

        public List<PlugInBean> getPlugins() {
            return this.plugins;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged, so new slices and a new page count take effect.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their root view, which is the object instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup group, int position, Object object) {
            group.removeView((View) object);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_MODULES is the request code PluginItemClickListener uses for
        // UserCustomModuleActivity. Any result, including a plain back, reloads from "mudule".
        switch (requestCode) {
            // 自定义模块刷新界面用
            case REQUEST_MODULES:
                String cached = application.getCache().get("mudule");
                if (cached != null) {
                    try {
                        plugins = JSON.parseArray(cached, PlugInBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The adapter exists here because this request is only started from its grid
                    // click listener; on a parse failure the previous list is passed back.
                    pluginAdapter.setPlugins(plugins);
                    pluginAdapter.notifyDataSetChanged();
                }
                break;

            default:
                // Reached for TipsActivity's 1001 and any other code; it restores the low-profile
                // flag that showTips replaced.
                setUiVisibility(true);
                break;
        }
    }

    /**
     * Both calls replace the pager's whole system UI flag set: true dims the bars with low
     * profile, and false hides the navigation bar.
     */
    void setUiVisibility(boolean visible) {
        if (visible) {
            viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * True for module codes 101, 102, 103, 201 and 202, the ones folded into group entries in
     * special mode.
     */
    private boolean isGroupedModule(PlugInBean plugInBean) {
        if ("101".equals(plugInBean.getModuleCode()) || "102".equals(plugInBean.getModuleCode())
                || "202".equals(plugInBean.getModuleCode())
                || "201".equals(plugInBean.getModuleCode())
                || "103".equals(plugInBean.getModuleCode())) {
            return true;
        }
        return false;
    }

}
