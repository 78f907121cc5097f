/*
 * Builds the home screen from seeded sign-in data and checks what it shows. home() seeds the user,
 * module list and background JSON, then builds and idles a HomeActivity. modules() makes numbered
 * module entries, page() builds the grid of one pager page, and names() reduces modules to names
 * for compact asserts; CustomModuleTest uses modules and names too.
 */
package com.teldanex.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.teldanex.AppTest;
import com.teldanex.R;
import com.teldanex.activity.MainActivity;
import com.teldanex.activity.web.HtmlActivity;
import com.teldanex.adapter.PluginGridAdapter;
import com.teldanex.bean.PlugInBean;
import com.teldanex.host.SignInStandIn;
import com.teldanex.net.AppConfig;
import com.teldanex.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTest {

    /** count modules with codes 301, 302, ... and the given extra entries after them. */
    static String modules(int count, String... extra) {
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            list.add("{'name':'m" + i + "','moduleCode':'" + (300 + i) + "','clickAn':{'type':'in','data':'999'}}");
        }
        for (String module : extra) {
            list.add(module);
        }
        // toString joins the entries with ", " inside brackets, so modules(2) gives the m1 entry
        // with code 301 and the m2 entry with code 302, valid JSON once the quotes are turned.
        // Every entry opens 999 on click.
        return list.toString();
    }

    HomeActivity home(String user, String plugin, String homeBg) {
        signIn("{'user':" + user + ",'plugin':" + plugin + ",'home_bg':" + homeBg + "}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    static List<PlugInBean> page(HomeActivity home, int position) {
        // instantiateItem builds a fresh GridView for that page in a throwaway container, so the
        // items read are what the adapter would show there.
        GridView grid = (GridView) home.pluginAdapter.instantiateItem(new FrameLayout(home), position);
        return ((PluginGridAdapter) grid.getAdapter()).getItems();
    }

    static List<String> names(List<PlugInBean> modules) {
        List<String> names = new ArrayList<String>();
        for (PlugInBean module : modules) {
            names.add(module.getName());
        }
        return names;
    }

    @Test
    public void startShowsTheSeededModulesInTabZero() throws Exception {
        // The default seed, with MainActivity hosting the home as its current screen.
        SignInStandIn.seed(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        HomeActivity home = (HomeActivity) main.getCurrentActivity();
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        // The first page holds nine modules, the first being 通知, and the stored week 14 is shown.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("通知", ((PlugInBean) grid.getAdapter().getItem(0)).getName());
        assertEquals("第14教学周", text(home, R.id.home_week));
    }

    @Test
    public void titleComesFromAppNameThenSchoolNameThenAppName() {
        assertEquals("我的校园", text(home("{'appName':'我的校园','schoolName':'示范大学'}", "[]", "''"), R.id.head_title));
        // Without appName the title falls back to 校园助手, or to the school name once useSchoolName
        // is set.
        assertEquals("校园助手", text(home("{'schoolName':'示范大学'}", "[]", "''"), R.id.head_title));
        AppConfig.useSchoolName = true;
        assertEquals("示范大学", text(home("{'schoolName':'示范大学'}", "[]", "''"), R.id.head_title));
    }

    @Test
    public void dateAndWeekLinesEnlargeTheirNumbers() {
        HomeActivity home = home("{'week':12}", "[]", "''");
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        Spanned date = (Spanned) ((android.widget.TextView) home.findViewById(R.id.home_date)).getText();
        // The date reads month, day and weekday, with the month and the day enlarged by size
        // spans; week 0 reads 放假中 instead of a week number.
        assertEquals(month + "月" + day + "日  " + DateUtils.getWeekDayName(now), date.toString());
        AbsoluteSizeSpan[] spans = date.getSpans(0, date.length(), AbsoluteSizeSpan.class);
        assertEquals(String.valueOf(month), date.subSequence(date.getSpanStart(spans[0]), date.getSpanEnd(spans[0])).toString());
        assertEquals(String.valueOf(day), date.subSequence(date.getSpanStart(spans[1]), date.getSpanEnd(spans[1])).toString());
        Spanned week = (Spanned) ((android.widget.TextView) home.findViewById(R.id.home_week)).getText();
        AbsoluteSizeSpan number = week.getSpans(0, week.length(), AbsoluteSizeSpan.class)[0];
        assertEquals("第12教学周", week.toString());
        assertEquals("12", week.subSequence(week.getSpanStart(number), week.getSpanEnd(number)).toString());
        assertEquals("第5教学周", text(home("{'week':5}", "[]", "''"), R.id.home_week));
        assertEquals("放假中", text(home("{'week':0}", "[]", "''"), R.id.home_week));
    }

    @Test
    public void modulesPageByNineAndAreCached() {
        HomeActivity home = home("{}", modules(10), "''");
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        // Ten modules need two pages at nine a page: nine, then m10 alone.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(9, page(home, 0).size());
        assertEquals("[m10]", names(page(home, 1)).toString());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // The indicator sits below the pager, not over the grid.
        assertTrue(home.findViewById(R.id.home_indicator).getTop() >= pager.getBottom());
        // The cache keeps all ten, not only the first page.
        assertEquals(10, JSON.parseArray(app.getCache().get("mudule"), PlugInBean.class).size());
    }

    @Test
    public void cachedModuleListIsUsedAsItIs() {
        app.getCache().put("mudule", modules(2));
        AppConfig.schoolCode = 26;
        HomeActivity home = home("{}", modules(12), "''");
        // A cached list wins over the signed-in one and is shown as it stands, with no grouping
        // even in special mode and no merging with the twelve.
        assertEquals("[m1, m2]", names(home.pluginAdapter.getPlugins()).toString());
    }

    @Test
    public void specialModeGroupsModulesSixToAPage() throws Exception {
        apiData(QUIET_API);
        AppConfig.schoolCode = 26;
        String grouped = "{'name':'课表','moduleCode':'101'},{'name':'成绩','moduleCode':'102'},"
                + "{'name':'通讯录','moduleCode':'103'},{'name':'活动','moduleCode':'201'},"
                + "{'name':'二手','moduleCode':'202','ic':'http://x.example/202.png'}";
        HomeActivity home = home("{}", modules(5, grouped), "''");
        List<PlugInBean> shown = home.pluginAdapter.getPlugins();
        // The five grouped codes collapse into 生活 and 学习 after the plain modules, and 自定义 closes
        // the list.
        assertEquals("[m1, m2, m3, m4, m5, 生活, 学习, 自定义]", names(shown).toString());
        // 生活 takes the icon of 202, the grouped module that has one; 学习 still gets a non-null
        // icon.
        assertEquals("http://x.example/202.png", shown.get(5).getIc());
        assertNotNull(shown.get(6).getIc());
        assertEquals(2, home.pluginAdapter.getCount());
        // Special-mode pages hold six, so the first page is m1 to m5 and 生活.
        assertEquals(6, page(home, 0).size());
        assertEquals("[学习, 自定义]", names(page(home, 1)).toString());
        for (String code : new String[]{"101", "102", "103", "201", "202"}) {
            // Each grouped module is cached as its own JSON under its module code.
            assertEquals(code, JSON.parseObject(app.getCache().get(code), PlugInBean.class).getModuleCode());
        }
        assertEquals(names(shown), names(JSON.parseArray(app.getCache().get("mudule"), PlugInBean.class)));
        // Clearing the cached list makes the next home regroup from the sign-in data; with only 成绩
        // grouped, the entry at index 2 has no icon.
        app.getCache().put("mudule", null);
        assertNull(home("{}", modules(1, "{'name':'成绩','moduleCode':'102'}"), "''").pluginAdapter.getPlugins().get(2).getIc());
    }

    @Test
    public void backgroundShowsItsImageAndDispatchesItsClick() throws Exception {
        File image = File.createTempFile("home_bg", ".png");
        FileOutputStream out = new FileOutputStream(image);
        // An 8x8 PNG written to a temp file gives the loader a real local image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        HomeActivity home = home("{}", modules(1), "{'img':'file://" + image.getPath()
                + "','clickAn':{'type':'outtitle','data':'http://www.campus.example/news'}}");
        // The image loads off the main thread, so the test idles every 20 ms for up to five
        // seconds until a drawable appears.
        for (long end = System.currentTimeMillis() + 5000; home.bgImage.getDrawable() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertNotNull(home.bgImage.getDrawable());
        home.bgImage.performClick();
        // An outtitle click opens HtmlActivity with the URL as the "url" extra.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.campus.example/news", started.getStringExtra("url"));

        // A clickAn given as a string rather than an object leaves no click listener, and a
        // missing file leaves no image.
        HomeActivity plain = home("{}", modules(1), "{'img':'file:///a','clickAn':'{}'}");
        assertFalse(plain.bgImage.hasOnClickListeners());
        assertNull(plain.bgImage.getDrawable());
    }

    @Test
    public void notificationBroadcastRefreshesModulePagesUntilDestroyed() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        signIn("{'user':{},'plugin':" + modules(3) + ",'home_bg':''}");
        HomeActivity home = controller.setup().get();
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        // The name is changed behind the adapter's back, so only the broadcast makes it show.
        home.plugins.get(0).setName("新通知");
        app.sendBroadcast(new Intent("com.teldanex.NEW_NOTIFICATION_ACTION"));
        idle();
        GridView redrawn = (GridView) home.findViewById(R.id.home_gridview);
        // The refresh rebuilds the page, so the grid is a new view.
        assertTrue(redrawn != grid);
        assertEquals("新通知", ((PlugInBean) redrawn.getAdapter().getItem(0)).getName());
        controller.pause().stop().destroy();
        // Destroying the home must unregister the receiver, or the receiver would outlive the
        // screen.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
