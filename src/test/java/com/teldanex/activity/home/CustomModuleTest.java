/*
 * Drives the special-mode module screens, with schoolCode 26. Every test starts from the home
 * built by specialHome, whose seven plain modules and three grouped ones show as m1 to m7, 生活, 学习
 * and 自定义. openCustom taps 自定义 to start UserCustomModuleActivity for a result. The tests run that
 * screen separately and feed its outcome back to the home to check the reload.
 */
package com.teldanex.activity.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.teldanex.AppTest;
import com.teldanex.R;
import com.teldanex.activity.school.course.CourseActivity;
import com.teldanex.bean.PlugInBean;
import com.teldanex.net.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static com.teldanex.activity.home.HomeScreenTest.modules;
import static com.teldanex.activity.home.HomeScreenTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomModuleTest extends AppTest {

    HomeActivity home;

    @Before
    public void specialHome() throws Exception {
        apiData(QUIET_API);
        // Set before the home is built, so the modules are grouped as they load.
        AppConfig.schoolCode = 26;
        signIn("{'user':{},'home_bg':'','plugin':" + modules(7, "{'name':'课表','moduleCode':'101',"
                + "'clickAn':{'type':'in','data':'101'}}", "{'name':'成绩','moduleCode':'102'}",
                "{'name':'二手','moduleCode':'202'}") + "}");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    /**
     * Special-mode pages hold six modules, so page 1 is m7, 生活, 学习, 自定义, and position 3 is 自定义.
     */
    ShadowActivity.IntentForResult openCustom() {
        ((GridView) home.pluginAdapter.instantiateItem(new FrameLayout(home), 1)).performItemClick(null, 3, 3);
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /**
     * Coordinates are relative to the view the event is dispatched to, here the drag list itself;
     * meta state is 0.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void studyScreenShowsTheCachedStudyModules() {
        StudyModuleActivity study = Robolectric.buildActivity(StudyModuleActivity.class).setup().get();
        GridView grid = (GridView) study.findViewById(R.id.study_gridview);
        assertEquals("[课表, 成绩]", names(study.gridAdapter.getItems()).toString());
        grid.performItemClick(null, 0, 0);
        assertEquals(CourseActivity.class.getName(), shadowOf(study).getNextStartedActivity().getComponent().getClassName());
        study.findViewById(R.id.commont_head_back).performClick();
        assertTrue(study.isFinishing());
        // A null value removes the cached 课表 entry, so the rebuilt screen finds only 成绩.
        app.getCache().put("101", null);
        study = Robolectric.buildActivity(StudyModuleActivity.class).setup().get();
        assertEquals("[成绩]", names(study.gridAdapter.getItems()).toString());
    }

    @Test
    public void customScreenReordersRemovesAndAddsBackThenSaves() {
        ShadowActivity.IntentForResult request = openCustom();
        assertEquals(1, request.requestCode);
        UserCustomModuleActivity custom = Robolectric.buildActivity(UserCustomModuleActivity.class, request.intent).setup().get();
        // 自定义 is not offered for editing; saving appends it again.
        assertEquals("[m1, m2, m3, m4, m5, m6, m7, 生活, 学习]", names(custom.activeModules).toString());
        assertEquals(View.GONE, custom.emptyHint.getVisibility());

        View row = custom.dragList.getChildAt(0);
        View handle = row.findViewById(R.id.drag_item_image);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // Press on row 0's drag handle, move to the middle of row 2, release: m1 lands at index 2.
        touch(custom.dragList, MotionEvent.ACTION_DOWN, x, row.getTop() + row.getHeight() / 2f);
        touch(custom.dragList, MotionEvent.ACTION_MOVE, x, row.getTop() + row.getHeight() * 2.5f);
        touch(custom.dragList, MotionEvent.ACTION_UP, x, row.getTop() + row.getHeight() * 2.5f);
        assertEquals("[m2, m3, m1, m4, m5, m6, m7, 生活, 学习]", names(custom.activeModules).toString());
        touch(custom.dragList, MotionEvent.ACTION_DOWN, x, row.getTop() + row.getHeight() / 2f);
        // After a cancelled press, the first row still binds with its title visible.
        touch(custom.dragList, MotionEvent.ACTION_CANCEL, x, 0);
        View title = custom.dragAdapter.getView(0, null, custom.dragList).findViewById(R.id.drag_item_title_tv);
        assertEquals(View.VISIBLE, title.getVisibility());

        // Position 3 is bound afresh each time, so six clicks remove m4, m5, m6, m7, 生活 and 学习 as
        // each shifts into that place.
        for (int i = 0; i < 6; i++) {
            custom.dragAdapter.getView(3, null, custom.dragList).findViewById(R.id.drag_item_close_layout).performClick();
        }
        assertEquals("[m4, m5, m6, m7, 生活, 学习]", names(custom.removedModules).toString());
        assertEquals(View.VISIBLE, custom.emptyHint.getVisibility());
        custom.removeAdapter.setItems(custom.removedModules);
        assertEquals(6, custom.removeAdapter.getCount());
        // Position 4 of the removed list is 生活; adding it back appends it to the active list and
        // shrinks the removed list to five.
        custom.removeAdapter.getView(4, null, (ViewGroup) custom.findViewById(R.id.remove_list)).findViewById(R.id.add_module_layout).performClick();
        assertEquals("[m2, m3, m1, 生活]", names(custom.activeModules).toString());
        assertEquals(5, custom.removeAdapter.getCount());

        // Saving appends 自定义 after the active modules and writes both lists to the cache before
        // finishing with RESULT_OK.
        custom.findViewById(R.id.head_right).performClick();
        assertTrue(custom.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());
        assertEquals("[m2, m3, m1, 生活, 自定义]", names(JSON.parseArray(app.getCache().get("mudule"), PlugInBean.class)).toString());
        assertEquals("[m4, m5, m6, m7, 学习]", names(JSON.parseArray(app.getCache().get("removeModule"), PlugInBean.class)).toString());
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        // Five modules fit on one page of six after the reload.
        assertEquals(1, home.pluginAdapter.getCount());
        assertEquals("[m2, m3, m1, 生活, 自定义]", names(((com.teldanex.adapter.PluginGridAdapter) ((GridView)
                home.findViewById(R.id.home_gridview)).getAdapter()).getItems()).toString());
    }

    @Test
    public void backWithoutSavingChangesNothing() {
        ShadowActivity.IntentForResult request = openCustom();
        String saved = app.getCache().get("mudule");
        UserCustomModuleActivity custom = Robolectric.buildActivity(UserCustomModuleActivity.class, request.intent).setup().get();
        // Removing m1 and then going back writes nothing, so "removeModule" was never stored.
        custom.dragAdapter.getView(0, null, custom.dragList).findViewById(R.id.drag_item_close_layout).performClick();
        custom.findViewById(R.id.commont_head_back).performClick();
        assertTrue(custom.isFinishing());
        assertEquals(saved, app.getCache().get("mudule"));
        assertNull(app.getCache().get("removeModule"));
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result keeps the ten modules, 自定义 included.
        assertEquals(10, home.pluginAdapter.getPlugins().size());
    }
}
