/*
 * Robolectric tests that drive the home tab's app grid, the dynamic-layout edit screen and the
 * main screen's tabs through real views. Each test starts the test server with Stand.server() and
 * serves layouts published through DynamicRoutes.get(). It waits with Stand.await while frame()
 * runs the main looper, finds rows by their exact text with item(), and checks started intents,
 * stored layouts, saved grids or evaluated JavaScript. Several tests publish changed layouts, so
 * restoreServerLayouts republishes the defaults after each one.
 */
package cn.com.talvonia.dynamiclayout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.page.CustomItemDragAndSwipeCallback;
import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;
import cn.com.talvonia.dynamiclayout.page.NineGridDataPreferences;
import cn.com.talvonia.servyouzhuhai.Stand;
import cn.com.talvonia.servyouzhuhai.activity.main.MainActivity;
import cn.com.talvonia.servyouzhuhai.activity.search.imps.SearchMainActivity;
import cn.com.talvonia.servyouzhuhai.comon.Shown;
import cn.com.talvonia.servyouzhuhai.fragment.web.TaxWebFragment;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.crypt.AESCrypt;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.web.WebNewActivity;
import com.app.baseframework.web.x5web.X5JavaScriptInterface;
import com.chad.library.adapter.base.BaseViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import taxserver.DynamicRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "my apps" grid on the home tab, its edit screen and the main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAppsTest {

    /**
     * Runs after every test, pass or fail, so layouts one test published never reach the next
     * test's server.
     */
    @After
    public void restoreServerLayouts() throws Exception {
        DynamicRoutes.get().publish(DynamicRoutes.defaultLayouts());
    }

    /** Lays out the pending views. */
    public static void frame() {
        // Advances the paused main looper's clock by 100 ms and runs every task due by then, so
        // posted layout passes and short delays finish; loops of it stand in for longer motion
        // such as a fling.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** The main screen, once the server's "my apps" layout (with 发票领用) shows. */
    public static MainActivity start() {
        Stand.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // await polls the condition, and the frame() inside it lets posted UI updates run between
        // polls, which the layout answer needs before the grid can show it.
        Stand.await(() -> {
            frame();
            return Shown.texts(main.findViewById(com.example.servyouappzhuhai.R.id.home_apps)).contains("发票领用");
        });
        return main;
    }

    /** The row of a list or grid that shows name. */
    public static View item(View root, String name) {
        // Matches the whole text exactly, so 我要 would not find 我要查询. The row returned is the
        // ancestor whose parent is the RecyclerView, so name must be shown inside one.
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Searches depth-first in child order and the first match wins, so a caller passes the
        // root of the list it means; returns null when nothing matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = item(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns item names in list order, so assertions compare order as well as content.
     */
    static List<String> names(List<DynamicLayoutContentBean> items) {
        List<String> names = new ArrayList<>();
        for (DynamicLayoutContentBean item : items) {
            names.add(item.getItemName());
        }
        return names;
    }

    @Test
    public void homeGridShowsTheServerLayoutAndRoutesTaps() throws Exception {
        MainActivity main = start();
        // The first request carries timestamp 1, the area tag and the package name as appid. After
        // the answer, the timestamp stored under area-zhuhai- (the key built from tags {area:
        // zhuhai}) equals the server's, and three layouts are current.
        JSONObject sent = DynamicRoutes.get().lastRequest;
        assertEquals("1", sent.getString("timestamp"));
        assertEquals("zhuhai", sent.getJSONObject("tags").getString("area"));
        assertEquals(main.getPackageName(), sent.getString("appid"));
        assertEquals(DynamicRoutes.get().timestamp(), DynamicUtil.getTimestamp("area-zhuhai-"));
        assertEquals(3, DynamicUtil.getCurrentDynamicDataList().size());

        View grid = main.findViewById(com.example.servyouappzhuhai.R.id.home_apps);
        ShadowActivity shadow = shadowOf(main);
        // A web app opens WebNewActivity with url and title extras; a local asset page uses the
        // same url extra.
        item(grid, "我要查询").performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://etax.example/app/html/wycx.html", web.getStringExtra("url"));
        assertEquals("我要查询", web.getStringExtra("title"));

        item(grid, "办税指南").performClick();
        assertEquals("file:///android_asset/apps/guide.html", shadow.getNextStartedActivity().getStringExtra("url"));

        // 更多 opens the edit screen for a result with request code 102, naming the my_apps grid as
        // its data id.
        item(grid, "更多").performClick();
        ShadowActivity.IntentForResult more = shadow.getNextStartedActivityForResult();
        assertEquals(DynamicPageEditActivity.class.getName(), more.intent.getComponent().getClassName());
        assertEquals(102, more.requestCode);
        assertEquals("my_apps", more.intent.getStringExtra(DynamicPageEditActivity.DYNAMIC_KEY_DATAID));
    }

    @Test
    public void nextStartShowsTheCacheAndTakesANewServerLayout() throws Exception {
        start();
        // The timestamp the first start stored; the second start must send this one.
        String cached = DynamicRoutes.get().timestamp();
        JSONArray layouts = DynamicRoutes.defaultLayouts();
        JSONObject myApps = layouts.getJSONObject(0);
        // The third my_apps item is renamed 发票查验 and the third layout is removed, so the current
        // list drops from 3 to 2.
        myApps.getJSONArray("items").getJSONObject(2).put("itemName", "发票查验");
        layouts.remove(2);
        DynamicRoutes.get().publish(layouts);

        // A second MainActivity stands for the next launch and reads what the first one stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View grid = main.findViewById(com.example.servyouappzhuhai.R.id.home_apps);
        Stand.await(() -> {
            frame();
            return Shown.texts(grid).contains("发票查验");
        });
        assertEquals(cached, DynamicRoutes.get().lastRequest.getString("timestamp"));
        assertFalse(Shown.texts(grid).contains("发票领用"));
        // The removed layout leaves only an empty string under its key, LayoutKey plus
        // _query_services.
        assertEquals("", PreferencesUtil.getString(DynamicUtil.LayoutKey + "_query_services"));
        assertEquals(2, DynamicUtil.getCurrentDynamicDataList().size());
    }

    @Test
    public void editAddRemoveDragFixedSaveAndTheHomeGridReloads() {
        MainActivity main = start();
        item(main.findViewById(com.example.servyouappzhuhai.R.id.home_apps), "更多").performClick();
        ShadowActivity.IntentForResult more = shadowOf(main).getNextStartedActivityForResult();
        DynamicPageEditActivity edit = Robolectric.buildActivity(DynamicPageEditActivity.class, more.intent).setup().get();
        frame();
        LinearLayout icons = edit.findViewById(R.id.llAppIcons);
        assertEquals(4, icons.getChildCount());
        TabLayout tabs = edit.findViewById(R.id.tab_layout);
        assertEquals("办税服务", tabs.getTabAt(0).getText());
        assertEquals("查询服务", tabs.getTabAt(1).getText());
        RecyclerView all = edit.findViewById(R.id.section_recyclerView);

        // not editing: a tap opens the app (here an activity class)
        item(all, "服务搜索").performClick();
        assertEquals(SearchMainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // Edit mode shows the tvCompeted button and the edit title; the drag list then holds the
        // grid's apps without 更多.
        edit.findViewById(R.id.tvEdit).performClick();
        frame();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tvCompeted).getVisibility());
        assertEquals("我的应用编辑", ((TextView) edit.findViewById(R.id.tv_center_title)).getText().toString());
        RecyclerView drag = edit.findViewById(R.id.rvDrag);
        @SuppressWarnings("unchecked")
        List<DynamicLayoutContentBean> mine = ((com.chad.library.adapter.base.BaseQuickAdapter<DynamicLayoutContentBean, ?>) drag.getAdapter()).getData();
        assertEquals(List.of("我要办税", "我要查询", "发票领用", "办税指南"), names(mine));
        // the fixed item has no remove button, and refuses to move
        View fixed = item(drag, "我要办税");
        assertEquals(View.GONE, fixed.findViewById(R.id.add_delete_section_layout).getVisibility());
        assertEquals("1", fixed.getTag(R.id.drag_item_editable));

        // Removing an app from the grid flips its button in the full list to +, so it can be added
        // back.
        item(drag, "我要查询").findViewById(R.id.add_delete_section_layout).performClick();
        frame();
        assertEquals(List.of("我要办税", "发票领用", "办税指南"), names(mine));
        TextView queryButton = item(all, "我要查询").findViewById(R.id.add_delete_section_btn);
        assertEquals("+", queryButton.getText().toString());
        // Three apps are left, and these four make 7, the cap; 服务搜索 as an eighth is refused with a
        // toast, and the list stays at 7.
        for (String name : new String[]{"申报缴税", "社保缴费", "纳税记录", "我要查询"}) {
            item(all, name).findViewById(R.id.add_delete_section_layout).performClick();
            frame();
        }
        assertEquals(7, mine.size());
        item(all, "服务搜索").findViewById(R.id.add_delete_section_layout).performClick();
        assertEquals("已达7个上限，无法继续添加", ShadowToast.getTextOfLatestToast());
        assertEquals(7, mine.size());

        // Built over the drag list's own adapter, so moves can be driven without touch gestures.
        CustomItemDragAndSwipeCallback<DynamicLayoutContentBean, BaseViewHolder> callback =
                new CustomItemDragAndSwipeCallback<>((com.chad.library.adapter.base.BaseItemDraggableAdapter<DynamicLayoutContentBean, BaseViewHolder>) drag.getAdapter());
        RecyclerView.ViewHolder first = drag.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = drag.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder third = drag.findViewHolderForAdapterPosition(2);
        // A move onto position 0, the fixed 我要办税, is refused; a move between two editable apps is
        // allowed.
        assertFalse(callback.onMove(drag, second, first));
        assertTrue(callback.onMove(drag, third, second));
        // onMoved from 2 to 1 swaps the two apps: [我要办税, 发票领用, 办税指南, …] becomes [我要办税, 办税指南, 发票领用,
        // …].
        callback.onMoved(drag, third, 2, second, 1, 0, 0);
        assertEquals(List.of("我要办税", "办税指南", "发票领用", "申报缴税", "社保缴费", "纳税记录", "我要查询"), names(mine));

        // The done button sets the result DYNAMIC_KEY_EDIT_FINISH and saves the grid with 更多
        // appended as the eighth item, whose order of 7 equals its index.
        edit.findViewById(R.id.tvCompeted).performClick();
        assertEquals(DynamicPageEditActivity.DYNAMIC_KEY_EDIT_FINISH, shadowOf(edit).getResultCode());
        DynamicLayoutBean saved = NineGridDataPreferences.INSTANCE.getNineGrid();
        assertEquals(List.of("我要办税", "办税指南", "发票领用", "申报缴税", "社保缴费", "纳税记录", "我要查询", "更多"), names(saved.getItems()));
        assertEquals(7, saved.getItems().get(7).getOrder());
        // Once the grid is saved and edit mode is left, back closes the screen.
        edit.onBackPressed();
        assertTrue(edit.isFinishing());

        // Handing the result to MainActivity reloads the home grid in the saved order.
        shadowOf(main).receiveResult(more.intent, DynamicPageEditActivity.DYNAMIC_KEY_EDIT_FINISH, null);
        frame();
        List<String> shown = Shown.texts(main.findViewById(com.example.servyouappzhuhai.R.id.home_apps));
        assertEquals(List.of("我要办税", "办税指南", "发票领用", "申报缴税", "社保缴费", "纳税记录", "我要查询", "更多"), shown);
    }

    @Test
    public void editScreenBranches() {
        Stand.server();
        DynamicUtil.initDynamicLocalData(org.robolectric.RuntimeEnvironment.getApplication(), "dynamic_layout.json");
        // a saved grid keeps only the apps still offered
        DynamicLayoutBean grid = DynamicUtil.getDynamicLayoutByDataId("my_apps");
        DynamicLayoutContentBean gone = new com.google.gson.Gson().fromJson("{\"itemID\":\"999\",\"itemName\":\"已下线\"}", DynamicLayoutContentBean.class);
        grid.getItems().add(0, gone);
        NineGridDataPreferences.INSTANCE.saveNineGrid(grid);
        Intent intent = new Intent().putExtra(DynamicPageEditActivity.DYNAMIC_KEY_DATAID, "my_apps");
        DynamicPageEditActivity edit = Robolectric.buildActivity(DynamicPageEditActivity.class, intent).setup().get();
        frame();
        // The app 999 added at the head of the saved grid is not among the three icons.
        assertEquals(3, ((LinearLayout) edit.findViewById(R.id.llAppIcons)).getChildCount());

        // back while editing drops the changes and stays
        edit.findViewById(R.id.tvEdit).performClick();
        frame();
        RecyclerView drag = edit.findViewById(R.id.rvDrag);
        item(drag, "我要查询").findViewById(R.id.add_delete_section_layout).performClick();
        edit.onBackPressed();
        frame();
        // Back while editing leaves edit mode instead of finishing: the drag area hides and no
        // result is set. On re-entering edit mode, the removed 我要查询 is back.
        assertFalse(edit.isFinishing());
        assertEquals(View.GONE, edit.findViewById(R.id.llDrag).getVisibility());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        edit.findViewById(R.id.tvEdit).performClick();
        frame();
        assertTrue(item(drag, "我要查询") != null);

        // opened by its route without a data id, back still leaves
        DynamicPageEditActivity bare = Robolectric.buildActivity(DynamicPageEditActivity.class).setup().get();
        bare.onBackPressed();
        assertTrue(bare.isFinishing());

        // a grid without a fixed app, emptied: the "more" placeholder gives way to the app added next
        DynamicLayoutBean unfixed = DynamicUtil.getDynamicLayoutByDataId("my_apps");
        unfixed.getItems().removeIf(app -> "101".equals(app.getItemID()));
        NineGridDataPreferences.INSTANCE.saveNineGrid(unfixed);
        DynamicPageEditActivity emptied = Robolectric.buildActivity(DynamicPageEditActivity.class, intent).setup().get();
        frame();
        emptied.findViewById(R.id.tvEdit).performClick();
        frame();
        RecyclerView mine = emptied.findViewById(R.id.rvDrag);
        for (String name : new String[]{"我要查询", "办税指南"}) {
            item(mine, name).findViewById(R.id.add_delete_section_layout).performClick();
            frame();
        }
        item(emptied.findViewById(R.id.section_recyclerView), "纳税记录").findViewById(R.id.add_delete_section_layout).performClick();
        frame();
        emptied.findViewById(R.id.tvCompeted).performClick();
        // Only 纳税记录 comes before 更多 in the save, so the two removals emptied the list and 更多 is
        // still appended last.
        assertEquals(List.of("纳税记录", "更多"), names(NineGridDataPreferences.INSTANCE.getNineGrid().getItems()));
    }

    @Test
    public void aFlingAcrossSectionsRunsOnAndTheTabsFollow() throws Exception {
        Stand.server();
        JSONArray layouts = DynamicRoutes.defaultLayouts();
        // A copy of the third layout, renamed more_services and 更多服务, is added and listed in the
        // my_apps layout's dataIDs, so the edit screen gets one more section.
        layouts.put(new JSONObject(layouts.getJSONObject(2).toString()).put("dataID", "more_services").put("title", "更多服务"));
        layouts.getJSONObject(0).getJSONArray("dataIDs").put("more_services");
        DynamicRoutes.get().publish(layouts);
        start();
        Intent intent = new Intent().putExtra(DynamicPageEditActivity.DYNAMIC_KEY_DATAID, "my_apps");
        DynamicPageEditActivity edit = Robolectric.buildActivity(DynamicPageEditActivity.class, intent).setup().get();
        frame();
        RecyclerView all = edit.findViewById(R.id.section_recyclerView);
        // A fling at 1500 px/s, then 40 frames, 4 seconds of looper time, so the scroll runs out.
        all.fling(0, 1500);
        for (int i = 0; i < 40; i++) {
            frame();
        }
        // The list has reached its end, and the tabs have followed to the third one, at index 2.
        assertFalse(all.canScrollVertically(1));
        assertEquals(2, ((TabLayout) edit.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void aClosedHomeTabTakesNoLaterLayout() throws Exception {
        Stand.server();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup grid = controller.get().findViewById(com.example.servyouappzhuhai.R.id.home_apps);
        Stand.await(() -> {
            frame();
            return Shown.texts(grid).contains("发票领用");
        });
        // The grid's child before the screen is destroyed, kept to check that it is never rebuilt.
        View shown = grid.getChildAt(0);
        controller.pause().stop().destroy();

        JSONArray layouts = DynamicRoutes.defaultLayouts();
        layouts.getJSONObject(0).getJSONArray("items").getJSONObject(2).put("itemName", "发票查验");
        DynamicRoutes.get().publish(layouts);
        java.util.HashMap<String, Object> tags = new java.util.HashMap<>();
        tags.put("area", "zhuhai");
        // A layout request made after the destroy stores the renamed item, yet the destroyed
        // screen's grid keeps its single original child.
        DynamicUtil.requestDynamicData(DynamicUtil.NetRequestType.release, controller.get().getPackageName(), "1.0", tags);
        Stand.await(() -> names(DynamicUtil.getDynamicLayoutByDataId("my_apps").getItems()).contains("发票查验"));
        assertEquals(1, grid.getChildCount());
        assertTrue(shown == grid.getChildAt(0));
    }

    @Test
    public void aLayoutRequestsListenerHearsItsOwnTag() throws Exception {
        Stand.server();
        // Built by hand with its own tag, the layout path and an AES-encrypted body with an empty
        // timestamp; the parse listener passes on only the data object, or null when the text is
        // not such JSON.
        NetRequest request = NetRequest.obtain();
        request.setTag("MY_REQUEST");
        request.setBaseUrl(Stand.baseUrl());
        request.setMethodUrl(DynamicRoutes.LAYOUT_PATH);
        request.setBody(AESCrypt.getInstance().encrypt(DynamicRoutes.LAYOUT_KEY, "{\"tags\":{\"area\":\"zhuhai\"},\"timestamp\":\"\"}"));
        request.setParseListener(text -> {
            try {
                return new JSONObject(text).getJSONObject("data").toString();
            } catch (Exception e) {
                return null;
            }
        });
        List<String> heard = new ArrayList<>();
        DynamicUtil.checkViewUpdate(request, new INetResultListener() {
            @Override
            public void iResultStart(String tag) {
            }

            @Override
            public void iResultSuccess(NetResponse netResponse, String tag) {
                heard.add(tag);
            }

            @Override
            public void iResultFailure(NetException e, String tag) {
                heard.add("failure");
            }
        });
        // The listener hears exactly one outcome, success, under the request's own tag.
        // DynamicUtil still records the tag area-zhuhai- built from the body's tags and stores the
        // server's timestamp under it.
        Stand.await(() -> !heard.isEmpty());
        assertEquals(List.of("MY_REQUEST"), heard);
        assertEquals("area-zhuhai-", DynamicUtil.tag);
        assertEquals(DynamicRoutes.get().timestamp(), DynamicUtil.getTimestamp("area-zhuhai-"));
    }

    @Test
    public void mainScreenTabsHomeWebAndMy() {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(com.example.servyouappzhuhai.R.id.main_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        main.findViewById(com.example.servyouappzhuhai.R.id.home_search).performClick();
        assertEquals(SearchMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Selecting tab 1 moves the pager to page 1, whose TaxWebFragment loads the base url plus
        // WEB_TAB_PAGE on the system view behind its X5 WebView.
        tabs.getTabAt(1).select();
        frame();
        assertEquals("办税大厅", tabs.getTabAt(1).getText());
        TaxWebFragment web = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaxWebFragment) {
                web = (TaxWebFragment) fragment;
            }
        }
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(com.example.servyouappzhuhai.R.id.main_viewpager)).getCurrentItem());
        WebView page = web.webUtil.getWebView().getView();
        assertEquals(Stand.baseUrl() + MainActivity.WEB_TAB_PAGE, shadowOf(page).getLastLoadedUrl());

        // the tab's page asks for a scan and gets the scanner's answer
        ((X5JavaScriptInterface) shadowOf(page).getJavascriptInterface("SMGNative")).exec("cb-scan", "scanCode", "{\"resultType\":\"sendToWeb\"}", "", "");
        frame();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // 36866 and SCAN_CONTENT are ScanResultManager's RESULT_CODE and extra key. The evaluated
        // script must carry A1B2 as the argument on cb-scan and scanCode, and it is also the
        // message shown if the assertion fails.
        shadowOf(main).receiveResult(scan.intent, 36866, new Intent().putExtra("SCAN_CONTENT", "A1B2"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().contains("\"callbackId\":\"cb-scan\",\"type\":\"scanCode\",\"argument\":\"A1B2\""));

        // and a file it chooses
        Uri[][] chosen = new Uri[1][];
        // The chrome client takes the chooser, and a RESULT_OK result with a data Uri reaches the
        // callback as a one-item array.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null));
        Uri file = Uri.parse("content://media/external/file/7");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        // back goes back in the tab's page first, then closes the app
        shadowOf(page).pushEntryToHistory("https://etax.example/a");
        shadowOf(page).pushEntryToHistory("https://etax.example/b");
        main.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
