/*
 * Base class that starts each test from a reset state. startApi restores the static settings,
 * drops any campus data file chosen by an earlier test, starts CampusApiStub and runs AsyncTask
 * work on the calling thread. Tests then seed a user with signIn, pick API data with apiData, and
 * call idle to run the main-looper work their screens post.
 */
package com.teldanex;

import android.app.Activity;
import android.widget.TextView;

import com.teldanex.activity.home.AlertActivity;
import com.teldanex.host.CampusApiStub;
import com.teldanex.host.SignInStandIn;
import com.teldanex.net.AppConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common ground of the tests: the campus API stand-in answers, requests run at once, and the
 * build-wide settings are back at their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Campus API data with no tips and no reminders. */
    protected static final String QUIET_API = "{'termStart':'2026-09-07','user':{},'tips':[],'reminds':[]}";

    protected MgApplication app;

    @Before
    public void startApi() throws Exception {
        app = (MgApplication) RuntimeEnvironment.getApplication();
        // Statics survive between tests in one JVM, so each is put back before the stub starts.
        AppConfig.schoolCode = 0;
        AppConfig.useSchoolName = false;
        AppConfig.VERSION = "1.3.600";
        AlertActivity.alerts = null;
        System.clearProperty("campus.api.data");
        CampusApiStub.start();
        // Runnable::run executes each AsyncTask body at once on the calling thread instead of on a
        // pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Single quotes stand for double ones. */
    protected void signIn(String json) {
        SignInStandIn.seed(app, json);
    }

    protected static void apiData(String json) throws Exception {
        File file = File.createTempFile("campus-api", ".json");
        file.deleteOnExit();
        // Every single quote becomes a double quote, so the data itself cannot contain one.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("campus.api.data", file.getPath());
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper; without it, posted callbacks never run.
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
