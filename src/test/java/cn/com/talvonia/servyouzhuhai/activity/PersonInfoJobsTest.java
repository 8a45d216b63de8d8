/*
 * Drives the person-info screen and its four edit screens through Robolectric against the
 * in-process TaxServer from Stand.server(). Each test signs a Bureau.User in, opens the screen
 * from the My tab with personInfo(), and edits a field. It then checks two things: the text the
 * screen shows after Acts.back returns from the edit screen, and the field on the server-side user
 * object. Request counts come from calls(), which filters the server's recorded calls by path; the
 * tests use it to show that a rejected confirm sends nothing.
 */
package cn.com.talvonia.servyouzhuhai.activity;

import android.view.View;
import android.widget.RadioButton;

import cn.com.talvonia.servyouzhuhai.Stand;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.modifyaddress.imps.ModifyAddressActivity;
import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.imps.ModifyMailboxActivity;
import cn.com.talvonia.servyouzhuhai.activity.modifymobile.select.ModifyMobileSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.imps.PersonInfoActivity;
import cn.com.talvonia.servyouzhuhai.activity.resetpassword.imps.ResetPasswordActivity;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import taxserver.Bureau;
import taxserver.TaxServer;

import static cn.com.talvonia.servyouzhuhai.activity.Acts.click;
import static cn.com.talvonia.servyouzhuhai.activity.Acts.text;
import static cn.com.talvonia.servyouzhuhai.activity.Acts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Person info and its mailbox, address, mobile and password changes; opened from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoJobsTest {

    /**
     * Each test instance gets this server from Stand.server(); server.calls,
     * server.bureau.smsCodes and server.lastCall are read below to see what the app sent.
     */
    private final TaxServer server = Stand.server();

    /**
     * Opens the person-info screen by clicking its row on the My tab. The method returns only once
     * the user-name field is non-empty, so callers never assert against a screen whose account
     * data has not arrived yet.
     */
    private static PersonInfoActivity personInfo() {
        android.app.Activity host = Acts.myTab().get();
        click(host, R.id.div_my_person_info);
        PersonInfoActivity info = Acts.next(host, PersonInfoActivity.class);
        Acts.idle(300);
        Stand.await(() -> !text(info, R.id.div_person_user_name).isEmpty());
        return info;
    }

    /**
     * Counts recorded calls whose path equals Bureau.API plus the given suffix exactly, so a
     * suffix of "/person/modify" matches no other endpoint; the long count is narrowed to int.
     */
    private int calls(String path) {
        return (int) server.calls.stream().filter(call -> call.path.equals(Bureau.API + path)).count();
    }

    /**
     * The mailbox and address are set on the server-side user before the screen opens, so the
     * screen can only show them if it loads them from the server.
     */
    @Test
    public void personInfoShowsTheAccount() {
        Bureau.User user = Acts.signedIn("孙一");
        user.yx = "sun@example.cn";
        user.zz = "广州市天河区";
        PersonInfoActivity info = personInfo();
        assertEquals(user.yhm, text(info, R.id.div_person_user_name));
        assertEquals(user.sjh, text(info, R.id.div_person_mobile));
        assertEquals("孙一", text(info, R.id.div_person_cert_name));
        assertEquals("sun@example.cn", text(info, R.id.div_person_mailbox));
        assertEquals("广州市天河区", text(info, R.id.div_person_address));
    }

    @Test
    public void mailboxIsSavedAndShownBackUnchangedIsNotSent() {
        Bureau.User user = Acts.signedIn("周二");
        user.yx = "old@example.cn";
        PersonInfoActivity info = personInfo();
        click(info, R.id.div_person_mailbox);
        ModifyMailboxActivity mailbox = Acts.next(info, ModifyMailboxActivity.class);
        assertEquals("old@example.cn", text(mailbox, R.id.et_menu_item_content));
        // Takes the modify-call count before confirming, so the equality check below proves that
        // confirming an unchanged mailbox sends no request and keeps the screen open.
        int sent = calls("/person/modify");
        click(mailbox, R.id.btn_confirm);
        assertFalse(mailbox.isFinishing());
        assertEquals(sent, calls("/person/modify"));

        type(mailbox, R.id.et_menu_item_content, "new@example.cn");
        click(mailbox, R.id.btn_confirm);
        Stand.await(mailbox::isFinishing);
        // Acts.back hands the finished edit screen back to info, so the next assertion reads what
        // info shows after the return.
        Acts.back(info, mailbox);
        assertEquals("new@example.cn", text(info, R.id.div_person_mailbox));
        assertEquals("new@example.cn", user.yx);
    }

    @Test
    public void addressIsSavedAndShownBackEmptyIsNotSent() {
        // A null name is passed here; the test only needs an account whose address starts empty.
        Bureau.User user = Acts.signedIn(null);
        PersonInfoActivity info = personInfo();
        click(info, R.id.div_person_address);
        ModifyAddressActivity address = Acts.next(info, ModifyAddressActivity.class);
        // Confirming with the address box still empty must leave the modify-call count as it was.
        int sent = calls("/person/modify");
        click(address, R.id.btn_confirm);
        assertEquals(sent, calls("/person/modify"));

        type(address, R.id.et_menu_item_content, "珠海市香洲区");
        click(address, R.id.btn_confirm);
        Stand.await(address::isFinishing);
        Acts.back(info, address);
        assertEquals("珠海市香洲区", text(info, R.id.div_person_address));
        assertEquals("珠海市香洲区", user.zz);
    }

    /**
     * Types the new mobile and asks for its code, then waits until the bureau holds a code for
     * that number, so the caller can read the code from smsCodes.
     */
    private ModifyMobileSelectActivity newMobile(PersonInfoActivity info, String mobile) {
        click(info, R.id.div_person_mobile);
        ModifyMobileSelectActivity modify = Acts.next(info, ModifyMobileSelectActivity.class);
        type(modify, R.id.et_modify_new_mobile, mobile);
        click(modify, R.id.btn_modify_new_sms);
        Stand.await(() -> server.bureau.smsCodes.containsKey(mobile));
        return modify;
    }

    @Test
    public void mobileIsChangedWithCodesToTheOldAndTheNewMobile() {
        Bureau.User user = Acts.signedIn("吴三");
        String old = user.sjh;
        // The new number keeps every character of the old one after the first three, for example
        // 13800001111 becomes 18800001111.
        String mobile = "188" + old.substring(3);
        PersonInfoActivity info = personInfo();
        ModifyMobileSelectActivity modify = newMobile(info, mobile);
        assertEquals(old, text(modify, R.id.tv_modify_old_mobile));
        click(modify, R.id.btn_modify_old_sms);
        Stand.await(() -> server.bureau.smsCodes.containsKey(old));

        // The new-mobile code gets an "x" prefix so it cannot match. The expected dialog and the
        // unchanged user.sjh show that one wrong code blocks the change even when the old-mobile
        // code is right.
        type(modify, R.id.et_modify_old_code, server.bureau.smsCodes.get(old));
        type(modify, R.id.et_modify_new_code, "x" + server.bureau.smsCodes.get(mobile));
        click(modify, R.id.btn_confirm);
        assertEquals("验证码错误", Acts.dialogText());
        assertEquals(old, user.sjh);

        // After the idle, a fresh code for the old mobile is requested and awaited. Both codes are
        // then read again from smsCodes, not reused from the failed attempt.
        Acts.idle(100000);
        click(modify, R.id.btn_modify_old_sms);
        Stand.await(() -> server.bureau.smsCodes.containsKey(old));
        type(modify, R.id.et_modify_old_code, server.bureau.smsCodes.get(old));
        type(modify, R.id.et_modify_new_code, server.bureau.smsCodes.get(mobile));
        click(modify, R.id.btn_confirm);
        Stand.await(modify::isFinishing);
        Acts.back(info, modify);
        assertEquals(mobile, text(info, R.id.div_person_mobile));
        assertEquals(mobile, user.sjh);
    }

    @Test
    public void mobileIsChangedAfterAFaceCheck() {
        Bureau.User user = Acts.signedIn("郑四");
        String mobile = "177" + user.sjh.substring(3);
        PersonInfoActivity info = personInfo();
        ModifyMobileSelectActivity modify = newMobile(info, mobile);
        ((RadioButton) modify.findViewById(R.id.rb_modify_by_ctid)).setChecked(true);
        assertEquals(View.GONE, modify.findViewById(R.id.ll_modify_old_code).getVisibility());
        type(modify, R.id.et_modify_new_code, server.bureau.smsCodes.get(mobile));
        click(modify, R.id.btn_confirm);
        Stand.await(modify::isFinishing);
        assertEquals(mobile, user.sjh);
        // The regex replaces the whole request body with the zjhm value it captures, for example
        // {"zjhm":"4401","a":1} becomes 4401. If there is no match the body is left as it is and
        // the assertion fails.
        assertEquals(user.zjhm, server.lastCall(Bureau.API + "/ctid/token").body.replaceAll(".*\"zjhm\":\"(\\w+)\".*", "$1"));
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOne() {
        Bureau.User user = Acts.signedIn(null);
        // The saved login request lets the last assertion prove that a successful change also
        // replaces the locally stored password.
        LoginRequestBean login = new LoginRequestBean();
        login.setUsername(user.yhm);
        login.setPassword(user.password);
        UserInfoManager.getInstance().saveLoginRequestData(login);
        PersonInfoActivity info = personInfo();
        click(info, R.id.div_person_modify_password);
        ResetPasswordActivity reset = Acts.next(info, ResetPasswordActivity.class);
        // The new and confirm passwords differ here, and only a toast results. A second attempt
        // uses a matching confirmation with the wrong old password and gets the server's dialog
        // instead. That order shows the mismatch is caught before anything is checked against the
        // old password.
        type(reset, R.id.et_old_password, "wrong");
        type(reset, R.id.et_new_password, "n3w");
        type(reset, R.id.et_confirm_password, "n3w!");
        click(reset, R.id.btn_confirm);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.et_confirm_password, "n3w");
        click(reset, R.id.btn_confirm);
        assertEquals("原密码错误", Acts.dialogText());
        assertFalse(reset.isFinishing());

        // Only the correct old password finishes the screen; user.password and the stored login
        // request must both then read "n3w".
        type(reset, R.id.et_old_password, user.password);
        click(reset, R.id.btn_confirm);
        Stand.await(reset::isFinishing);
        assertEquals("n3w", user.password);
        assertEquals("n3w", UserInfoManager.getInstance().getLoginRequestData().getPassword());
    }
}
