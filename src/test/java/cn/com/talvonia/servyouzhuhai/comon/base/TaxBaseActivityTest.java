/*
 * Tests TaxBaseActivity and BaseSearchActivity through two small subclasses that record what the
 * base hands them. TitledScreen builds a title bar with two tagged buttons and keeps each tag
 * passed to onMenuClick. SearchScreen keeps each query passed to onSearchBtnClick. The tests click
 * the base's views and call its controller methods (loading popup, toast, dialog, open and finish
 * activity), then read the effects through Robolectric shadows and Shown.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.Shown;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.view.SearchTagView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaxBaseActivityTest {

    /** A screen as the app's screens use the base: a title, a close button and a share button. */
    public static class TitledScreen extends TaxBaseActivity {
        /**
         * Tags in click order, so the first click's tag is at index 0.
         */
        final List<String> menus = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // The layout is set before the title calls; the first test checks that this content
            // still shows under the title bar.
            setContentView(R.layout.layout_take_picture);
            onShowCenterTitle(R.string.app_name);
            // The left button carries "MENU_CLOSE", which the base answers by finishing the
            // screen. The right button's "SHARE" leaves it open.
            onShowTitleButton(R.drawable.ic_edit_delete, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
            onShowTitleButton(R.drawable.ic_edit_delete, TitleDirect.RIGHT, TitleType.IMG, "SHARE");
        }

        @Override
        public void onMenuClick(String tag) {
            // The tag is recorded before super runs, so it is kept even when super finishes the
            // screen.
            menus.add(tag);
            super.onMenuClick(tag);
        }
    }

    public static class SearchScreen extends BaseSearchActivity {
        final List<String> searched = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public View getContentView() {
            // An empty layout, so the base's search bar, tag list and loading views are the only
            // views the test finds.
            return new LinearLayout(this);
        }

        @Override
        public void init() {
        }

        @Override
        public void initView(View contentView) {
        }

        @Override
        public void onSearchBtnClick(String searchContent) {
            searched.add(searchContent);
        }
    }

    @Test
    public void titleButtonsHandTheirTagToOnMenuClickAndCloseCloses() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
        assertTrue(Shown.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.app_name)));
        // the screen's own layout is under the title bar
        assertTrue(screen.findViewById(R.id.btn_take_photo).isShown());

        // Right button first: "SHARE" is recorded and the screen stays open. Then the left
        // button's "MENU_CLOSE" becomes entry 1 and finishes it.
        screen.findViewById(R.id.tax_title_right).performClick();
        assertEquals("SHARE", screen.menus.get(0));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tax_title_left).performClick();
        assertEquals("MENU_CLOSE", screen.menus.get(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void controllerCallsShowLoadingToastDialogAndSwitchScreens() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
        // The loading view is a PopupWindow tracked on the application's shadow; calling with
        // false must hide that same latest popup.
        screen.iShowLoading(true);
        assertTrue(shadowOf(BaseApplication.app).getLatestPopupWindow().isShowing());
        screen.iShowLoading(false);
        assertFalse(shadowOf(BaseApplication.app).getLatestPopupWindow().isShowing());

        screen.iShowToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // The dialog is checked only after idle, so the test holds whether the base shows it at
        // once or posts it. Its decor view must hold the resource's text.
        screen.iShowDialog(R.string.view_cert_title);
        Shown.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.view_cert_title)));
        // The cast picks the overload that takes any object, here a plain message string.
        screen.iShowDialog((Object) "网络异常");
        Shown.idle();
        assertTrue(Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络异常"));

        Bundle bundle = new Bundle();
        bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", "a@b.cn");
        // The bundle's extra must reach the started intent under the same key. Request code 2305
        // makes this a start for result, and the shadow reports that code.
        screen.openActivity(AcSwitchBean.obtain().addActivity(SearchScreen.class).addBundle(bundle).addRequestCode(2305));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2305, started.requestCode);
        assertEquals(SearchScreen.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("a@b.cn", started.intent.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"));

        Intent result = new Intent().putExtra("ACTIVITY_INTENT_TRANS_FIRST", "c@d.cn");
        // The result code and intent given to finishActivity must be the ones the shadow reports
        // after finishing.
        screen.finishActivity(AcFinishBean.obtain().addResultCode(10011).addResultIntent(result));
        assertTrue(screen.isFinishing());
        assertEquals(10011, shadowOf(screen).getResultCode());
        assertEquals("c@d.cn", shadowOf(screen).getResultIntent().getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"));
    }

    @Test
    public void searchMakesATagShowsLoadingAndSearchesAndEmptyInputToasts() {
        SearchScreen screen = Robolectric.buildActivity(SearchScreen.class).setup().get();
        // A click with empty input only toasts "请输入关键字" and never reaches onSearchBtnClick.
        screen.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.searched.isEmpty());

        ((EditText) screen.findViewById(R.id.search_edit)).setText(" 发票 ");
        screen.findViewById(R.id.search_btn).performClick();
        assertEquals("发票", screen.searched.get(0));
        LinearLayout tags = screen.findViewById(R.id.tag_container);
        assertEquals("发票", ((SearchTagView) tags.getChildAt(0)).getText().toString());
        assertTrue(tags.isShown());
        assertTrue(screen.findViewById(R.id.loading_layout).isShown());
        assertFalse(screen.findViewById(R.id.container_layout).isShown());

        // tapping the tag starts a new query
        tags.performClick();
        assertEquals("", ((TextView) screen.findViewById(R.id.search_edit)).getText().toString());
        assertTrue(screen.findViewById(R.id.normal_search_layout).isShown());

        // The back button's id comes from the banner module's R class.
        screen.findViewById(cn.com.talvonia.banner.R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
