/*
 * Opens the app's popups and small dialogs on a host activity and checks what they display and
 * where clicks go. Popup windows are found through the application shadow's latest popup. The wait
 * helper runs the main looper's clock forward so delayed work finishes. The tests cover the
 * certified-details dialog, the dimming drop-down list, the plain and editable spinners, and the
 * two photo sheets. They also check whether the status bar gets a tint view, which depends on the
 * translucent flag.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.baseframework.base.BaseApplication;
import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.Shown;
import cn.com.talvonia.servyouzhuhai.comon.statusbar.StatusBarColorManager;
import cn.com.talvonia.servyouzhuhai.comon.statusbar.StatusBarUtil;
import cn.com.talvonia.servyouzhuhai.comon.view.popupwindow.PopupDataBean;
import cn.com.talvonia.servyouzhuhai.comon.view.popupwindow.PopupWindowUtil;
import cn.com.talvonia.servyouzhuhai.comon.view.spinner.CommonSpinner;
import cn.com.talvonia.servyouzhuhai.comon.view.spinner.EditSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    /**
     * Latest PopupWindow shown anywhere in the app as tracked by Robolectric; each test reads it
     * right after the action that opens one.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(BaseApplication.app).getLatestPopupWindow();
    }

    /**
     * Runs the paused main looper forward by the given time, so posted work that is due within it,
     * such as animations and delayed filtering, gets run.
     */
    private static void wait(int millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void certifiedDialogShowsDetailsAndItsValidityButtonAsksForTheCheck() {
        Shown.Host host = Shown.host();
        List<String> asked = new ArrayList<>();
        // The setters return the dialog so they chain; the content must appear verbatim, line
        // break included.
        CertificationedDialog dialog = new CertificationedDialog(host).setContent("您已完成实名认证。\n姓名:张三")
                .setOnDateValidityClickListener(() -> asked.add("validity"));
        dialog.show();
        assertTrue(Shown.texts(dialog.getWindow().getDecorView()).contains("您已完成实名认证。\n姓名:张三"));
        // The validity button calls the listener and closes the dialog.
        dialog.findViewById(R.id.btn_certificationed_validity).performClick();
        assertEquals(Arrays.asList("validity"), asked);
        assertFalse(dialog.isShowing());

        // Reopened, the confirm button closes it without calling the validity listener, so the
        // count stays at one.
        dialog.show();
        dialog.findViewById(R.id.btn_certificationed_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, asked.size());
    }

    @Test
    public void dropDownListDimsTheScreenAndAClickReachesTheListenerAndCloses() {
        Shown.Host host = Shown.host();
        List<String> clicked = new ArrayList<>();
        // Anchored on the decor view; the listener gets the row position and that row's data,
        // whose id is recorded.
        PopupWindowUtil.INSTANCE.show(host, host.getWindow().getDecorView(), Arrays.asList(
                new PopupDataBean("扫一扫", "scan", R.drawable.ic_edit_delete, "scan"),
                new PopupDataBean("消息", "message", R.drawable.ic_edit_delete, "message")),
                (view, position, data) -> clicked.add(position + ":" + data.getId()));
        PopupWindow popup = latestPopup();
        // Time is run forward before checking that the popup shows and the window alpha is dimmed
        // to 0.4.
        wait(400);
        assertTrue(popup.isShowing());
        assertEquals(0.4f, host.getWindow().getAttributes().alpha, 0.01f);
        assertEquals(Arrays.asList("扫一扫", "消息"), Shown.texts(popup.getContentView()));

        ((ViewGroup) popup.getContentView().findViewById(R.id.rv_popup)).getChildAt(1).performClick();
        wait(400);
        assertEquals(Arrays.asList("1:message"), clicked);
        assertFalse(popup.isShowing());
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0.01f);
    }

    @Test
    public void commonSpinnerListsItsItemsAndPutsThePickInTheField() {
        Shown.Host host = Shown.host();
        // The hint stays in the field until an item is picked.
        CommonSpinner<String> spinner = new CommonSpinner<>(host, "请选择证件类型", Arrays.asList("居民身份证", "护照"));
        List<String> picked = new ArrayList<>();
        spinner.setSpinner_ClickListener(picked::add);
        host.setContentView(spinner);
        Shown.idle();
        assertEquals("请选择证件类型", spinner.getText());

        // The arrow image opens the popup, whose content view is itself the ListView with both
        // items.
        spinner.findViewById(R.id.common_iv).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 picks the second item, which must go into the field and to the listener, and
        // the popup must close.
        list.performItemClick(null, 1, 1);
        assertEquals("护照", spinner.getText());
        assertEquals(Arrays.asList("护照"), picked);
        assertFalse(popup.isShowing());
    }

    @Test
    public void editSpinnerOffersItemsStartingWithTheTextAndTakesThePick() {
        Shown.Host host = Shown.host();
        EditSpinner edit = new EditSpinner(host, null, null);
        // Starts with empty text and five candidate codes.
        edit.initData("", Arrays.asList("44010", "440105", "440106", "4401", "51"));
        List<String> picked = new ArrayList<>();
        edit.setSpinner_ClickListener(picked::add);
        host.setContentView(edit);
        Shown.idle();

        // Focus alone opens the suggestions, and with empty text all five are offered.
        edit.requestFocus();
        PopupWindow popup = latestPopup();
        ListView list = (ListView) popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals(5, list.getAdapter().getCount());

        // Typing 44010 leaves, after the delay, 440105 and 440106, since 44010 equals the text,
        // and 4401 and 51 do not start with it.
        edit.setText("44010");
        wait(300);
        // the prefix matches, but not the text itself
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("440105", list.getAdapter().getItem(0));
        // Position 1 is 440106, which must replace the text and reach the listener.
        list.performItemClick(null, 1, 1);
        assertEquals("440106", edit.getText().toString());
        assertEquals(Arrays.asList("440106"), picked);

        // Text 9 matches no item, so the popup must close.
        edit.setText("9");
        wait(300);
        assertFalse(popup.isShowing());
    }

    @Test
    public void pictureAndImageSheetsHandEachButtonToTheListener() {
        Shown.Host host = Shown.host();
        List<Integer> ids = new ArrayList<>();
        // One listener is given every button of the sheet; each click records the view id in
        // order.
        TakePictureWindow picture = new TakePictureWindow(host, v -> ids.add(v.getId()));
        picture.onShow();
        View root = latestPopup().getContentView();
        assertTrue(picture.isShowing());
        for (int id : new int[]{R.id.btn_take_photo, R.id.btn_choose_photo, R.id.btn_cancel}) {
            root.findViewById(id).performClick();
        }
        // The image sheet's save and QR buttons follow; the final list shows all five ids arrived
        // in click order, the first sheet's cancel included.
        new TakeImageWindow(host, v -> ids.add(v.getId())).onShow();
        root = latestPopup().getContentView();
        for (int id : new int[]{R.id.btn_save_image, R.id.btn_parser_qr_code}) {
            root.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(R.id.btn_take_photo, R.id.btn_choose_photo, R.id.btn_cancel,
                R.id.btn_save_image, R.id.btn_parser_qr_code), ids);
    }

    /**
     * Finds a direct child of the decor view with a plain red background, which is how the tint
     * view is recognised; null if there is none.
     */
    private static View tintView(Shown.Host host) {
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getBackground() instanceof ColorDrawable && ((ColorDrawable) child.getBackground()).getColor() == Color.RED) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void statusBarIsTintedOnlyWhenTranslucent() {
        Shown.Host host = Shown.host();
        // Passing true sets the translucent status flag on the window as soon as the manager is
        // built.
        StatusBarColorManager manager = new StatusBarColorManager(host, true);
        assertTrue((host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // Setting the color must add a visible red view exactly as tall as the status bar.
        manager.setStatusBarColor(Color.RED);
        View tint = tintView(host);
        assertEquals(View.VISIBLE, tint.getVisibility());
        assertEquals(StatusBarUtil.getInstance().getStatusBarHeight(host), tint.getLayoutParams().height);

        Shown.Host other = Shown.host();
        // Without translucency the flag stays clear and no red child is added to the decor view.
        new StatusBarColorManager(other, false).setStatusBarColor(Color.RED);
        assertEquals(0, other.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertNull(tintView(other));
    }
}
