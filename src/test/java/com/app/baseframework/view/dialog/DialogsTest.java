/*
 * Drives CreateDialog and ChooseItemDialog on Robolectric activities and records what their
 * listeners report in answers. Each test sets style, items, button types and names on the shared
 * CreateDialog and opens it with show(), which reads back the latest AlertDialog. click() taps a
 * button and idles the main looper, so posted dismissals and callbacks run before the asserts. An
 * entry is the behaviour string followed by the item list when one is passed, such as "yes [c,
 * b]".
 */
package com.app.baseframework.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.app.baseframework.R;
import com.app.baseframework.view.dialog.choosedialog.ChooseItemDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CreateDialog / BaseAchieveDialog and ChooseItemDialog as a screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Collects every listener call in order, and each test asserts the whole list.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * A fresh CreateDialog for each test instance, built on a live activity so that its dialogs
     * can be shown.
     */
    private final CreateDialog create = new CreateDialog(Robolectric.buildActivity(Activity.class).setup().get());

    { create.setICtrlDialogListener((behavior, items) -> answers.add(behavior + (items == null ? "" : " " + items))); }

    private AlertDialog show() {
        create.showDialog();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling runs whatever the click posted to the main looper, such as a dismissal, before the
     * test checks.
     */
    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes as many names from ok, more and no as there are button types, so the two counts always
     * match.
     */
    private void listDialog(String type, String... buttonTypes) {
        create.setDialogStyle(0, 0, "选择", null, type);
        create.setDialogListItems("a", "b", "c");
        create.setDialogBtnType(buttonTypes);
        create.setDialogBtnNames(Arrays.copyOf(new String[]{"ok", "more", "no"}, buttonTypes.length));
    }

    @Test
    public void buttonsReportYesAndYes2AndNegativeOnlyDismisses() {
        create.setDialogStyle(0, 0, "标题", "内容", null);
        create.setDialogBtnType(CreateDialog.POSITIVE, CreateDialog.NEUTRAL, CreateDialog.NEGATIVE);
        create.setDialogBtnNames("好", "再来", "不要");
        AlertDialog dialog = show();
        assertEquals("标题", shadowOf(dialog).getTitle().toString());
        assertEquals("内容", shadowOf(dialog).getMessage().toString());
        assertEquals("再来", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Positive reports "yes" and dismisses, neutral reports "yes2", and negative dismisses
        // without reporting, so answers end with two entries.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        click(show(), AlertDialog.BUTTON_NEUTRAL);
        dialog = show();
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("yes", "yes2"), answers);
    }

    @Test
    public void singleChoiceReportsTheChosenItem() {
        listDialog(CreateDialog.SINGLE_CHOICE, CreateDialog.POSITIVE);
        // Confirming without a choice reports "a", so item 0 starts out checked; after item 2 is
        // clicked, the confirm reports "c".
        click(show(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog dialog = show();
        shadowOf(dialog).clickOnItem(2);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("a", "c"), answers);
    }

    @Test
    public void singleChoiceWithoutButtonsReportsTheTappedItem() {
        listDialog(CreateDialog.SINGLE_CHOICE_NO_BTN, CreateDialog.POSITIVE);
        AlertDialog dialog = show();
        // The no-button type hides the configured positive button, and tapping an item reports it
        // at once.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        shadowOf(dialog).clickOnItem(1);
        assertEquals(Arrays.asList("b"), answers);
    }

    @Test
    public void multiChoiceReportsTheCheckedItems() {
        listDialog(CreateDialog.MULTI_CHOICE, CreateDialog.POSITIVE, CreateDialog.NEGATIVE);
        AlertDialog dialog = show();
        // Each click toggles an item: c on, a on, b on, a off. That leaves c and b, which are
        // reported in the order they were checked, not in list order.
        shadowOf(dialog).clickOnItem(2);
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(1);
        shadowOf(dialog).clickOnItem(0);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("yes [c, b]"), answers);
    }

    @Test
    public void baseDialogShowsConfirmAndCancel() {
        create.setBaseDialog("提示", "确认退出?");
        // The base dialog uses fixed labels, 取消 for negative and 确定 for positive, and its positive
        // button reports "yes".
        create.showBaseDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出?", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("yes"), answers);
    }

    @Test
    public void progressDialogClosesAndShowsAgain() {
        // Closing before any progress dialog exists must not fail.
        create.closeProgressDialog();
        create.setProgressUpdate(100, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        create.closeProgressDialog();
        // After a close, new updates open a second dialog instead of reusing the first, and its
        // progress comes from the last call's second argument, 20.
        create.setProgressUpdate(50, 0);
        create.setProgressUpdate(50, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals(20, second.getProgress());
    }

    @Test
    public void wrongButtonSetsShowAToastAndNoButtons() {
        create.setDialogStyle(0, 0, "t", "m", null);
        create.setDialogBtnType(CreateDialog.POSITIVE, CreateDialog.NEGATIVE);
        create.setDialogBtnNames("ok");
        // Two types with one name is a mismatch: the dialog shows without buttons, and a toast
        // names the mismatch.
        assertEquals(View.GONE, show().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("dialog按钮的类型和个数不匹配！", ShadowToast.getTextOfLatestToast());
        // Four matching types exceed the limit of three, which again gives no buttons and a
        // different toast.
        create.setDialogBtnType(CreateDialog.POSITIVE, CreateDialog.NEUTRAL, CreateDialog.NEGATIVE, CreateDialog.POSITIVE);
        create.setDialogBtnNames("1", "2", "3", "4");
        assertEquals(View.GONE, show().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("dialog按钮个数应该不大于3个！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseItemDialogReportsTheTappedItemAndCancelDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Items arrive as a JSON array of objects with a title, and each one becomes a row in
        // choose_container.
        ChooseItemDialog chooser = ChooseItemDialog.Companion.newInstance("[{\"title\":\"拍照\"},{\"title\":\"相册\"}]");
        chooser.setItemClickListener(item -> answers.add(item.getTitle()));
        chooser.show(activity.getSupportFragmentManager(), "choose");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = chooser.getDialog();
        LinearLayout items = dialog.findViewById(R.id.choose_container);
        assertEquals(2, items.getChildCount());
        // Tapping a row's button reports that row's title, then dismisses the dialog.
        items.getChildAt(1).findViewById(R.id.item_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("相册"), answers);
        assertFalse(dialog.isShowing());

        chooser = ChooseItemDialog.Companion.newInstance("[{\"title\":\"拍照\"}]");
        chooser.show(activity.getSupportFragmentManager(), "choose");
        shadowOf(Looper.getMainLooper()).idle();
        dialog = chooser.getDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel both dismisses the dialog and removes the fragment, so isAdded turns false.
        assertFalse(chooser.isAdded());
    }
}
