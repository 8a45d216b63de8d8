package cn.com.talvonia.servyouzhuhai.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.Stand;
import cn.com.talvonia.servyouzhuhai.comon.Shown;
import cn.com.talvonia.servyouzhuhai.activity.main.MainActivity;

import android.support.design.widget.TabLayout;

import com.example.servyouappzhuhai.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import taxserver.Bureau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screens' tests share: a new account on the stand-in, the main screen's My tab,
 * following a screen to the one it starts and handing results back.
 */
public class Acts {

    private static int accounts;

    /** A new account (certified when xm is given), signed in as the login does. */
    public static Bureau.User signedIn(String xm) {
        String id = String.format("%09d", (System.nanoTime() / 1000 + ++accounts) % 1000000000L);
        Bureau.User user = Stand.server().bureau.addUser("acts" + id, "pw" + id, "13" + id, xm,
                xm == null ? null : "44010119900101" + id.substring(5));
        Stand.signIn(user);
        return user;
    }

    /** The main screen, as the app starts it, on its My tab; pause().resume() shows it anew. */
    public static ActivityController<MainActivity> myTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = main.get().findViewById(R.id.main_tabs);
        assertEquals("我的", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        Shown.idle();
        return main;
    }

    /** The screen `from` has just started, created from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result to the screen that started it. */
    public static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** What the view shows: a TextView's text, or a MenuItemView row's right text. */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        TextView text = view instanceof TextView ? (TextView) view : view.findViewById(R.id.tv_menu_item_content);
        return String.valueOf(text.getText());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        Shown.idle();
    }

    /** Runs the main looper for ms (delayed posts included). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The text of the message dialog shown last, once one is shown; then it is closed. */
    public static String dialogText() {
        Stand.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_alert_content);
        String text = String.valueOf((content != null ? content : (TextView) dialog.findViewById(R.id.tv_certificationed_content)).getText());
        dialog.dismiss();
        return text;
    }
}
