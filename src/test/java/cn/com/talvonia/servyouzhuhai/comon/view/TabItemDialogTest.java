/*
 * Checks the tab-editing dialog fragment: it lists the tabs stored under a key, marks the selected
 * one, lets the user reorder them by long press and drag, and saves the new order on close.
 * Touches are built as MotionEvents and sent to the RecyclerView, each followed by looper time so
 * the drag handling can react. The second test recreates the activity and expects the fragment
 * manager to bring the dialog back under its tag with the same tabs.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.Shown;
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.bean.TabItemBean;
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog.TabItemDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.preferences.TabItemPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabItemDialogTest {

    /**
     * Drag-save and tab-click callbacks in order, kept across both dialogs opened in one test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Opens the dialog for the home key with position 1 selected; saved comes from the drag
     * listener and click n from the item listener.
     */
    private TabItemDialog open(Shown.Host host) {
        TabItemDialog dialog = new TabItemDialog("home");
        dialog.setSelectedPos(1);
        dialog.setTabDragListener(() -> events.add("saved"));
        dialog.setTabItemClickListener((adapter, view, position) -> events.add("click " + position));
        dialog.show(host.getSupportFragmentManager(), "tabs");
        Shown.idle();
        return dialog;
    }

    /**
     * Tab names as persisted under home, read back to check the saved order.
     */
    private static List<String> saved() {
        List<String> names = new ArrayList<>();
        for (TabItemBean bean : TabItemPreferences.INSTANCE.getTabItemList("home")) {
            names.add(bean.getName());
        }
        return names;
    }

    /**
     * Sends one touch at the item's vertical middle and at the given fraction of its width, then
     * lets 100 ms pass so the drag helper reacts.
     */
    private static void touch(RecyclerView list, int action, View at, float across) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() * across, at.getTop() + at.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void draggedOrderIsSavedOnCloseAndReloadedAndAClickReportsTheTab() {
        TabItemPreferences.INSTANCE.setTabItemList("home", Arrays.asList(new TabItemBean("推荐"), new TabItemBean("办税"),
                new TabItemBean("查询"), new TabItemBean("互动")));
        Shown.Host host = Shown.host();
        TabItemDialog dialog = open(host);
        RecyclerView list = dialog.getDialog().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("编辑栏目", "推荐", "办税", "查询", "互动"), Shown.texts(dialog.getDialog().getWindow().getDecorView()));
        // Position 1 was selected, so the second row's tv_choose view is marked selected.
        assertTrue(list.getChildAt(1).findViewById(R.id.tv_choose).isSelected());

        // long press on the first tab, then drag it over the third
        View first = list.getChildAt(0);
        touch(list, MotionEvent.ACTION_DOWN, first, 0.5f);
        first.performLongClick();
        // Moving to 75% across the second and then the third item carries the first tab past both,
        // giving 办税, 查询, 推荐, 互动.
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(1), 0.75f);
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(2), 0.75f);
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(2), 0.75f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // then another tab is picked up and dropped where it was: the first move still counts
        View last = list.getChildAt(3);
        touch(list, MotionEvent.ACTION_DOWN, last, 0.5f);
        last.performLongClick();
        touch(list, MotionEvent.ACTION_MOVE, last, 0.6f);
        touch(list, MotionEvent.ACTION_UP, last, 0.6f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The left title icon closes the dialog; the changed order is saved and the drag listener
        // fires once.
        dialog.getDialog().findViewById(R.id.iv_left_title).performClick();
        Shown.idle();
        assertEquals(Arrays.asList("办税", "查询", "推荐", "互动"), saved());
        assertEquals(Arrays.asList("saved"), events);

        // Reopening reads the saved order back; clicking the third row must report position 2 and
        // dismiss the dialog without another save.
        dialog = open(host);
        list = dialog.getDialog().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("编辑栏目", "办税", "查询", "推荐", "互动"), Shown.texts(dialog.getDialog().getWindow().getDecorView()));
        list.getChildAt(2).performClick();
        Shown.idle();
        // closed without a drag: nothing saved again
        assertEquals(Arrays.asList("saved", "click 2"), events);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aRecreatedScreenShowsTheDialogAgainWithTheSameTabs() {
        TabItemPreferences.INSTANCE.setTabItemList("home", Arrays.asList(new TabItemBean("推荐"), new TabItemBean("办税")));
        // A full activity controller is used so recreate rebuilds the activity, and its fragment
        // manager can restore the dialog by tag.
        ActivityController<Shown.Host> screen = Robolectric.buildActivity(Shown.Host.class).setup();
        open(screen.get());
        screen.recreate();
        Shown.idle();
        TabItemDialog dialog = (TabItemDialog) screen.get().getSupportFragmentManager().findFragmentByTag("tabs");
        assertEquals(Arrays.asList("编辑栏目", "推荐", "办税"), Shown.texts(dialog.getDialog().getWindow().getDecorView()));
    }
}
