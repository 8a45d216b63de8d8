/*
 * Starts the app the way the manifest launches it and checks the first screen in Robolectric at a
 * fixed 360x640dp xhdpi size. The test asserts that the Application is TaxApplication and starts
 * TaxServer before the launcher activity, so the activity's first requests reach it. It then
 * collects the visible texts with the recursive helper, prints them, and renders the decor view to
 * a PNG. Last, it waits for the version check to reach the server and checks that neither a dialog
 * nor a toast follows.
 */
package cn.com.talvonia.servyouzhuhai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.baseframework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.app.TaxApplication;
import taxserver.TaxServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README runs it: the manifest's Application, the server stand-in on
 * loopback, then the launcher activity. Prints the first screen's texts and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * Walks the tree depth-first in child order and appends each shown, non-empty TextView's text
     * to out, which it also returns. isShown is false if the view or any ancestor is not visible.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void startOpensTheLauncherScreen() throws Exception {
        assertTrue(BaseApplication.app instanceof TaxApplication);
        TaxServer server = Stand.server();
        // The launcher is read from the package manager's launch intent rather than named here, so
        // the class check at the end tests the manifest.
        Intent launch = BaseApplication.app.getPackageManager().getLaunchIntentForPackage(BaseApplication.app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and becoming visible, so the
        // decor view is laid out before it is measured below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(root, new ArrayList<>());
        System.out.println("First screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // Width and height come from the layout pass under the configured qualifiers; NATIVE
        // graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if target does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        assertEquals(cn.com.talvonia.servyouzhuhai.activity.main.MainActivity.class, activity.getClass());
        assertTrue(texts.contains(activity.getString(com.example.servyouappzhuhai.R.string.app_name)));
        // the update check runs silently: the installed version is the newest
        Stand.await(() -> server.lastCall("/app/version.json") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }
}
