/*
 * Tests the search screen over the "my apps" layouts that MyAppsTest.start() caches, and the
 * search history that LocalStorageUtil stores. search() types a keyword, presses the button and
 * lets a frame run. history() reads the stored names back in stored order. One test follows a hit
 * into the web screen, then edits the history through the list's delete icons. The other checks
 * the cap of ten entries and the warning shown when nothing is cached.
 */
package cn.com.talvonia.servyouzhuhai.activity.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.MyAppsTest;
import cn.com.talvonia.servyouzhuhai.activity.main.MainActivity;
import cn.com.talvonia.servyouzhuhai.activity.search.bean.HistoryItem;
import cn.com.talvonia.servyouzhuhai.activity.search.imps.SearchMainActivity;
import cn.com.talvonia.servyouzhuhai.comon.Shown;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;

import com.app.baseframework.web.WebNewActivity;
import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching the cached "my apps" layouts, with the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

    /**
     * MyAppsTest.frame() runs after the click so the results or warning views are updated before
     * the caller asserts.
     */
    static void search(SearchMainActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
        MyAppsTest.frame();
    }

    /**
     * Names come back in the order LocalStorageUtil stores them, newest first as the tests below
     * show.
     */
    static List<String> history() {
        List<String> names = new ArrayList<>();
        for (HistoryItem item : LocalStorageUtil.getSearchHistory()) {
            names.add(item.getItemName());
        }
        return names;
    }

    @Test
    public void searchFindsCachedAppsAndKeepsHistory() {
        MainActivity main = MyAppsTest.start();
        main.findViewById(R.id.home_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The search screen is built from the intent the home search button started, so it gets
        // the same extras the app would pass.
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class, open).setup().get();

        search(activity, "发票");
        View results = activity.findViewById(R.id.tools_container);
        assertTrue(results.isShown());
        List<String> found = Shown.texts(results);
        assertTrue(found.contains("发票领用"));
        assertFalse(found.contains("我要查询"));
        // Clicking the 发票领用 result starts WebNewActivity with that app's URL in the "url" extra.
        MyAppsTest.item(results, "发票领用").performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://etax.example/app/html/fply.html", web.getStringExtra("url"));

        search(activity, "社保");
        search(activity, "发票");
        // Searching 发票, then 社保, then 发票 again leaves two entries with 发票 first: a repeated
        // keyword moves to the front and is not added twice.
        assertEquals(List.of("发票", "社保"), history());

        search(activity, "个税");
        TextView warn = activity.findViewById(R.id.warn_text);
        assertTrue(warn.isShown());
        assertEquals("没有找到与“个税”相关的工具", warn.getText().toString());

        // an empty box shows the history, newest first
        ((EditText) activity.findViewById(R.id.search_edit)).setText("");
        MyAppsTest.frame();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(list.isShown());
        // The first row shows the 搜索历史 header and the keywords follow, newest first.
        assertEquals(List.of("搜索历史", "个税", "发票", "社保"), Shown.texts(list));

        MyAppsTest.item(list, "发票").findViewById(R.id.delete_icon).performClick();
        MyAppsTest.frame();
        assertEquals(List.of("个税", "社保"), history());
        assertEquals(List.of("搜索历史", "个税", "社保"), Shown.texts(list));

        // Child 0 is the first row, with the header text; its delete icon clears the whole history
        // and leaves the list with no text.
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        MyAppsTest.frame();
        assertEquals(List.of(), history());
        assertEquals(List.of(), Shown.texts(list));
    }

    @Test
    public void historyKeepsTenAndAnEmptyCacheShowsTheErrorView() {
        SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
        // After eleven searches, k1 to k11, only ten remain: the newest, k11, comes first and the
        // oldest, k1, is dropped.
        for (int i = 1; i <= 11; i++) {
            search(activity, "k" + i);
        }
        List<String> kept = history();
        assertEquals(10, kept.size());
        assertEquals("k11", kept.get(0));
        assertFalse(kept.contains("k1"));
        // nothing cached: the error view, not a crash
        assertTrue(activity.findViewById(R.id.warn_text).isShown());
        assertFalse(activity.findViewById(R.id.tools_layout).isShown());
    }
}
