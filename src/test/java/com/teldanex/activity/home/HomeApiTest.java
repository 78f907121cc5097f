/*
 * Checks the parts of the home screen fed by the campus API: tips, the reminder line and the
 * teaching week. Each case writes API data with apiData before building a home, because the home
 * reads it during setup. api() puts the term start 14 days back and remind() dates one reminder
 * relative to today, so the expected counts hold on any day.
 */
package com.teldanex.activity.home;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.teldanex.AppTest;
import com.teldanex.R;
import com.teldanex.bean.TipsBean;
import com.teldanex.net.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeApiTest extends AppTest {

    static String api(String tips, String reminds) {
        // The reload test expects week 3 from a term start fourteen days back.
        return "{'termStart':'" + LocalDate.now().minusDays(14) + "','user':{'schoolName':'示范大学'},'tips':" + tips
                + ",'reminds':" + reminds + "}";
    }

    static String remind(String content, int days) {
        return "[{'content':'" + content + "','date':'" + LocalDate.now().plusDays(days) + "'}]";
    }

    HomeActivity home() {
        // The stored week, 14, shows until something reloads it; ten modules fill a first page of
        // nine.
        signIn("{'user':{'week':14},'plugin':" + HomeScreenTest.modules(10) + ",'home_bg':''}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    @Test
    public void tipsOpenOverTheHomeScreenAndAreAskedForOnce() throws Exception {
        apiData(api("[{'id':1,'type':1,'content':'a'},{'id':2,'type':2,'data':303,'content':'b'},"
                + "{'id':3,'type':2,'data':399,'content':'c'}]", "[]"));
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        // Tips go to TipsActivity with request code 1001. Tip 3 is dropped because no module has
        // code 399, and tip 2's data 303 becomes 3, m3's place on the first page.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        @SuppressWarnings("unchecked")
        List<TipsBean> tips = (List<TipsBean>) request.intent.getSerializableExtra("tips");
        assertEquals(2, tips.size());
        assertEquals(3, tips.get(1).getData());
        // The pager hides the navigation while tips are open and returns to low profile once the
        // result comes back.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, pager.getSystemUiVisibility());

        TipsActivity tipsScreen = Robolectric.buildActivity(TipsActivity.class, request.intent).setup().get();
        assertEquals("a", text(tipsScreen, R.id.tips_content));
        assertEquals(View.GONE, tipsScreen.findViewById(R.id.tips_marker).getVisibility());
        // Each tap shows the next tip, and the marker shows only for the module tip; a tap on the
        // last tip finishes with RESULT_OK and stores its id, "2".
        tipsScreen.findViewById(R.id.tips_layout).performClick();
        assertEquals("b", text(tipsScreen, R.id.tips_content));
        assertEquals(View.VISIBLE, tipsScreen.findViewById(R.id.tips_marker).getVisibility());
        tipsScreen.findViewById(R.id.tips_layout).performClick();
        assertTrue(tipsScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tipsScreen).getResultCode());
        assertEquals("2", app.getPrefs().getString("tips_id0", 0));

        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, pager.getSystemUiVisibility());
        // only tip 3 is newer than the stored id, and its module is not on the first page
        assertNull(shadowOf(home()).getNextStartedActivityForResult());
    }

    @Test
    public void specialModeTipsPassOverTheGroupEntries() throws Exception {
        apiData(api("[{'id':1,'type':2,'data':302,'content':'a'},{'id':2,'type':2,'data':306,'content':'b'}]", "[]"));
        AppConfig.schoolCode = 26;
        // substring(1) drops the leading '[' so 生活 comes first. 302's m2 is then third on the
        // first page of six, and 306's m6 falls on page two.
        app.getCache().put("mudule", "[{'name':'生活'}," + HomeScreenTest.modules(6, "{'name':'自定义'}").substring(1));
        ShadowActivity.IntentForResult request = shadowOf(home()).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        @SuppressWarnings("unchecked")
        List<TipsBean> tips = (List<TipsBean>) request.intent.getSerializableExtra("tips");
        assertEquals(1, tips.size());
        assertEquals(3, tips.get(0).getData());
    }

    @Test
    public void moduleTipsAreDroppedWhenThereAreNoModules() throws Exception {
        apiData(api("[{'id':1,'type':2,'data':303,'content':'a'}]", "[]"));
        // There is no plugin key, so there are no modules and the only tip, a module tip, is
        // dropped.
        signIn("{'user':{},'home_bg':''}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void failedTipsRequestHidesTheNavigation() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tips request fails: the navigation stays hidden and no tips
        // screen opens.
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeActivity home = home();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, home.findViewById(R.id.home_viewpager).getSystemUiVisibility());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void alertShowsTheFirstReminderAndOpensTheReminders() throws Exception {
        apiData(api("[]", remind("考试", 0)));
        // A reminder for today reads as 今天, a future one counts down with its number enlarged, and
        // a past one or none falls back to the add prompt.
        assertEquals("今天：考试", text(home(), R.id.home_alert));
        apiData(api("[]", remind("考试", 12)));
        HomeActivity home = home();
        Spanned alert = (Spanned) ((android.widget.TextView) home.findViewById(R.id.home_alert)).getText();
        assertEquals("离考试还有12天", alert.toString());
        AbsoluteSizeSpan number = alert.getSpans(0, alert.length(), AbsoluteSizeSpan.class)[0];
        assertEquals("12", alert.subSequence(alert.getSpanStart(number), alert.getSpanEnd(number)).toString());
        home.findViewById(R.id.home_alert).performClick();
        assertEquals(AlertActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        apiData(api("[]", remind("考试", -1)));
        assertEquals("点击添加倒计时提醒", text(home(), R.id.home_alert));
        apiData(api("[]", "[]"));
        assertEquals("点击添加倒计时提醒", text(home(), R.id.home_alert));
    }

    @Test
    public void newDayReloadsTheWeekAndTheReminders() throws Exception {
        apiData(api("[]", remind("考试", 5)));
        signIn("{'user':{'week':14},'plugin':[],'home_bg':''}");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        HomeActivity home = controller.get();
        assertEquals("第14教学周", text(home, R.id.home_week));
        assertEquals("离考试还有5天", text(home, R.id.home_alert));

        apiData(api("[]", remind("放假", 9)));
        // day % 28 + 1 always gives 1 to 28 and never today's day of month (28 gives 1, 29 gives
        // 2), so the resume sees a new day.
        home.lastDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 28 + 1;
        // Pausing and resuming triggers the reload, which recomputes the week from the term start
        // and fetches the reminders again.
        controller.pause().resume();
        idle();
        assertEquals("第3教学周", text(home, R.id.home_week));
        assertEquals(3, app.getUserInfo().getWeek());
        assertEquals("离放假还有9天", text(home, R.id.home_alert));
    }
}
