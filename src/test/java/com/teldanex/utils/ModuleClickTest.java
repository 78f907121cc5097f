/*
 * Exercises ActivityStackManager as the home screens use it: checkPlugIn gates a module on account
 * pattern, identity and authentication level; handleEvent routes in, out, outtitle and browser
 * events to screens, links or toasts; startActivityChecked gates screens on privileges; and push,
 * peek and finish keep the activity stack. Most tests sign in a user through screen(), parse
 * module and event beans from short JSON, then read each started intent once through started().
 * The manager is one shared instance, so its stack carries over between tests.
 */
package com.teldanex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.teldanex.AppTest;
import com.teldanex.R;
import com.teldanex.activity.BaseActivity;
import com.teldanex.activity.MainActivity;
import com.teldanex.activity.find.act.ActivitesActivity2;
import com.teldanex.activity.find.act.ActivitesActivity3;
import com.teldanex.activity.find.bazaar.BazaarActivity;
import com.teldanex.activity.find.bazaar.BazaarMineActivity;
import com.teldanex.activity.home.HomeActivity;
import com.teldanex.activity.home.StudyModuleActivity;
import com.teldanex.activity.home.UserCustomModuleActivity;
import com.teldanex.activity.school.course.CourseActivity;
import com.teldanex.activity.school.course.CourseImageActivity;
import com.teldanex.activity.web.HtmlActivity;
import com.teldanex.bean.EventBean;
import com.teldanex.bean.PlugInBean;
import com.teldanex.net.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModuleClickTest extends AppTest {

    static final ActivityStackManager manager = ActivityStackManager.getInstance();

    /**
     * Signs in the given user with no plugins and no home background and returns a set-up
     * StudyModuleActivity; the user fields passed here are what the checks and events below are
     * judged against.
     */
    BaseActivity screen(String user) {
        signIn("{'user':" + user + ",'plugin':[],'home_bg':''}");
        return Robolectric.buildActivity(StudyModuleActivity.class).setup().get();
    }

    static PlugInBean module(String json) {
        // Single quotes become double quotes so the JSON can be written inside Java strings; a
        // module text therefore can't hold a literal apostrophe.
        return JSON.parseObject(json.replace('\'', '"'), PlugInBean.class);
    }

    static EventBean event(String type, String data, String newdata) {
        // type and data are pasted into the JSON unescaped, so they must not contain quotes or
        // backslashes; newdata is set only when given, otherwise the bean keeps what parsing left
        // it.
        EventBean event = JSON.parseObject("{\"type\":\"" + type + "\",\"data\":\"" + data + "\"}", EventBean.class);
        if (newdata != null) {
            event.setNewdata(newdata);
        }
        return event;
    }

    Intent started() {
        // Each call removes the intent it returns, so null means nothing else was started since
        // the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    static String name(Class<?> screen) {
        return screen.getName();
    }

    @Test
    public void tapOnAHomeTileOpensItsScreenOnlyWhenTheChecksPass() {
        // The doubled backslashes reach the JSON as the pattern 2026\d+, which account 20250001
        // fails; the second tile has no pattern and routes by its clickAn, screen 101, not by its
        // moduleCode.
        signIn("{'user':{'account':'20250001'},'home_bg':'','plugin':[{'name':'课表','moduleCode':'101','regular':'2026\\\\d+',"
                + "'message':'仅限2026级','clickAn':{'type':'in','data':'101'}},{'name':'二手','moduleCode':'202',"
                + "'clickAn':{'type':'in','data':'101','dataId':'7'}}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        while (started() != null) ;
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        grid.performItemClick(null, 0, 0);
        assertEquals("仅限2026级", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // dataId 7 of the clickAn is passed on as the int extra id.
        grid.performItemClick(null, 1, 1);
        Intent intent = started();
        assertEquals(name(CourseActivity.class), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("id", 0));
    }

    @Test
    public void checksRunInOrderAndShowTheirMessages() {
        BaseActivity screen = screen("{'account':'a1','identity':2,'authed':0}");
        // Account a1 fails pattern b\d and identity 2 is also outside '1', yet the pattern's
        // message is shown: the pattern is checked first.
        assertFalse(manager.checkPlugIn(screen, module("{'regular':'b\\\\d','message':'账号不符','identity':'1'}")));
        assertEquals("账号不符", ShadowToast.getTextOfLatestToast());
        // Identity '13' leaves out 2, while '23' below lets the check reach authed, where 0 is
        // short of the required 1.
        assertFalse(manager.checkPlugIn(screen, module("{'identity':'13','authed':'1'}")));
        assertEquals("对不起，大学生暂不能使用该功能，敬请期待.", ShadowToast.getTextOfLatestToast());
        // Passing false suppresses the dialog; the check still fails.
        assertFalse(manager.checkPlugIn(screen, module("{'identity':'23','authed':'1'}"), false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(manager.checkPlugIn(screen, module("{'identity':'23','authed':'1'}")));
        assertEquals("请先完成身份认证后再使用该功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        screen = screen("{'authed':1}");
        // authed 1 without newEduAccount fails a module needing 2 and shows the bind-account
        // dialog; with newEduAccount set, the same level passes below.
        assertFalse(manager.checkPlugIn(screen, module("{'authed':'2'}")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先认证并绑定教务处账号后再使用该功能", shadowOf(dialog).getMessage());
        assertTrue(manager.checkPlugIn(screen("{'authed':1,'newEduAccount':'e1'}"), module("{'authed':'2'}")));
        // A passing check on a module with clickAn also starts its screen, here course screen 101.
        assertTrue(manager.checkPlugIn(screen("{'authed':2}"), module("{'authed':'2','clickAn':{'type':'in','data':'101'}}")));
        assertEquals(name(CourseActivity.class), started().getComponent().getClassName());
    }

    @Test
    public void inEventsRouteByScreenId() {
        BaseActivity screen = screen("{'account':'a1'}");
        assertTrue(manager.handleEvent(screen, event("in", "101", null), null));
        assertEquals(name(CourseActivity.class), started().getComponent().getClassName());
        // The key is the account plus _course_image, so for a1 it switches screen 101 to the
        // course image screen.
        app.getPreferences().edit().putBoolean("a1_course_image", true).commit();
        manager.handleEvent(screen, event("in", "101", null), null);
        assertEquals(name(CourseImageActivity.class), started().getComponent().getClassName());
        manager.handleEvent(screen, event("in", "555", null), null);
        assertEquals("敬请期待!", ShadowToast.getTextOfLatestToast());
        // A non-numeric id returns true and an empty one false, and neither starts a screen.
        assertTrue(manager.handleEvent(screen, event("in", "abc", null), null));
        assertFalse(manager.handleEvent(screen, event("in", "", null), null));
        assertNull(started());
    }

    @Test
    public void outEventsOpenLinksOrTheActivityScreens() {
        BaseActivity screen = screen("{}");
        // An out event with an http link starts HtmlActivity, which loads that link.
        manager.handleEvent(screen, event("out", "http://www.campus.example/a", null), null);
        Intent link = started();
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, link).setup().get();
        assertEquals("http://www.campus.example/a", shadowOf((WebView) html.findViewById(R.id.html_webview)).getLastLoadedUrl());
        // A link that is neither http nor https starts nothing.
        manager.handleEvent(screen, event("out", "ftp://www.campus.example/a", null), null);
        assertNull(started());
        EventBean plain = event("out", "http://www.campus.example/e", null);
        plain.setNewdata(null);
        // Without newdata the call returns false, yet the link still opens with the url extra.
        assertFalse(manager.handleEvent(screen, plain, null));
        assertEquals("http://www.campus.example/e", started().getStringExtra("url"));
        // newdata selects a target: non-numeric abc returns true and starts nothing; 201 opens
        // ActivitesActivity3, or ActivitesActivity2 for a user with admin '1'.
        assertTrue(manager.handleEvent(screen, event("out", "x", "abc"), null));
        assertNull(started());
        manager.handleEvent(screen, event("out", "x", "201"), null);
        assertEquals(name(ActivitesActivity3.class), started().getComponent().getClassName());
        manager.handleEvent(screen("{'admin':'1'}"), event("out", "x", "201"), null);
        assertEquals(name(ActivitesActivity2.class), started().getComponent().getClassName());
        // VERSION is static; from here on, 201 opens the event's link instead, and with data that
        // isn't a link, starts nothing.
        AppConfig.VERSION = "1.3.502";
        manager.handleEvent(screen, event("out", "https://www.campus.example/b", "201"), null);
        assertEquals("https://www.campus.example/b", started().getStringExtra("url"));
        manager.handleEvent(screen, event("out", "x", "201"), null);
        assertNull(started());
    }

    @Test
    public void outtitleAndBrowserEventsOpenTheLink() {
        BaseActivity screen = screen("{}");
        // The third argument of handleEvent becomes the title of the opened HtmlActivity.
        manager.handleEvent(screen, event("outtitle", "http://www.campus.example/c", null), "校园网");
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, started()).setup().get();
        assertEquals("校园网", text(html, R.id.head_title));
        // A browser event hands the link to an ACTION_VIEW intent instead of HtmlActivity.
        manager.handleEvent(screen, event("browser", "http://www.campus.example/d", null), null);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.campus.example/d", view.getDataString());
    }

    @Test
    public void specialModeGroupEntriesOpenTheirScreensAndTheLifeTab() throws Exception {
        apiData(QUIET_API);
        // With schoolCode 26, grid position 0 switches the main tab to BazaarActivity, 1 opens
        // StudyModuleActivity and 2 starts UserCustomModuleActivity for result with request code
        // 1.
        AppConfig.schoolCode = 26;
        signIn("{'user':{},'home_bg':'','plugin':[{'name':'课表','moduleCode':'101'},{'name':'二手','moduleCode':'202'}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The grid lives in the activity of the current tab, not in MainActivity itself.
        GridView grid = (GridView) main.getCurrentActivity().findViewById(R.id.home_gridview);
        grid.performItemClick(null, 1, 1);
        assertEquals(name(StudyModuleActivity.class), started().getComponent().getClassName());
        grid.performItemClick(null, 2, 2);
        // This start comes from main for a result, so it is read from main's shadow.
        ShadowActivity.IntentForResult custom = shadowOf((Activity) main).getNextStartedActivityForResult();
        assertEquals(name(UserCustomModuleActivity.class), custom.intent.getComponent().getClassName());
        assertEquals(1, custom.requestCode);
        grid.performItemClick(null, 0, 0);
        idle();
        assertTrue(main.getCurrentActivity() instanceof BazaarActivity);
    }

    @Test
    public void stackFinishesFromTheTop() {
        // The stack is shared by all tests, so it is emptied first.
        manager.finishAll();
        Activity first = Robolectric.buildActivity(CourseActivity.class).get();
        Activity second = Robolectric.buildActivity(CourseActivity.class).get();
        manager.pushActivity(first);
        manager.pushActivity(second);
        assertEquals(second, manager.peekActivity());
        // Finishing the top activity pops it, so peek returns the one below.
        manager.finishActivity(second);
        assertTrue(second.isFinishing());
        assertEquals(first, manager.peekActivity());
        manager.finishAll();
        assertTrue(first.isFinishing());
        // Finishing an activity no longer on the stack completes without error.
        manager.finishActivity(first);
    }

    @Test
    public void startActivityCheckedDeniesRoutesWithoutTheirPrivilege() {
        // privilege gives each route group a level: product 1 denies BazaarMineActivity with a
        // toast and starts nothing, while activity 2 allows ActivitesActivity2.
        BaseActivity screen = screen("{'privilege':{'activity':2,'product':1}}");
        Intent mine = new Intent(screen, BazaarMineActivity.class);
        assertFalse(manager.startActivityChecked(app, screen, mine));
        assertEquals("对不起，貌似你没有对应的权限哦~", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertTrue(manager.startActivityChecked(app, screen, new Intent(screen, ActivitesActivity2.class)));
        assertEquals(name(ActivitesActivity2.class), started().getComponent().getClassName());
        screen = screen("{'privilege':{'product':2}}");
        // With a request code and an Activity as starter, the screen is started for result with
        // that code.
        assertTrue(manager.startActivityChecked(app, screen, 5, mine));
        assertEquals(5, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertEquals(name(BazaarMineActivity.class), started().getComponent().getClassName());
        // When the starter is the application rather than an Activity, the call still returns true
        // but nothing is started.
        assertTrue(manager.startActivityChecked(app, app, 5, new Intent(screen, CourseActivity.class)));
        assertNull(started());
    }
}
