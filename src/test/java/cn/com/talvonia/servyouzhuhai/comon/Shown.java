/*
 * Helpers the view tests share. Host is a themed AppCompat screen for popups and dialogs. texts
 * walks a view tree depth first and returns, in child order, the text of each TextView that is
 * shown and not empty. idle runs the work queued on the main looper.
 */
package cn.com.talvonia.servyouzhuhai.comon;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the comon view tests share: the texts a view shows, a plain screen to host popups and
 * dialogs, and running the main looper.
 */
public class Shown {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme is set before super.onCreate because AppCompatActivity needs an AppCompat
            // theme when it is created.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    public static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * isShown also checks every ancestor, so text under a hidden parent is left out. Buttons
     * extend TextView, so their labels are collected too.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static void idle() {
        // Runs queued main-looper tasks, such as a posted dialog show, so a test can check the
        // result right after the call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
