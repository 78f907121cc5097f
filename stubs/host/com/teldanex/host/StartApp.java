package com.teldanex.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teldanex.MgApplication;
import com.teldanex.R;
import com.teldanex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine, where Robolectric is the Android host: the sign-in stand-in
 * fills the app's storage, the campus API stand-in answers, and MyApplication and MainActivity
 * come up from the manifest. Prints what the home screen shows and saves target/home.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        CampusApiStub.start();
        // AsyncTasks then run at once on the calling thread, not on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SignInStandIn.seed((MgApplication) RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued on the main looper, so posted view updates land before the views
        // are read.
        shadowOf(getMainLooper()).idle();
        Activity home = main.getCurrentActivity();
        System.out.println("title: " + text(home, R.id.head_title));
        System.out.println("date:  " + text(home, R.id.home_date));
        System.out.println("week:  " + text(home, R.id.home_week));
        System.out.println("alert: " + text(home, R.id.home_alert));
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        StringBuilder tiles = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            tiles.append(' ').append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.plugin_name)).getText());
        }
        System.out.println("tiles:" + tiles);
        View screen = main.getWindow().getDecorView();
        // Width and height come from the laid-out decor view, and createBitmap throws if either is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
