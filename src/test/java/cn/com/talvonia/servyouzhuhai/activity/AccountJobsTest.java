/*
 * Drives the account screens against TaxServer and asserts both what the screens show and what the
 * server's bureau recorded. Each test gets users from bureau.addUser or Acts.signedIn, walks
 * screens with Acts.click, Acts.type and Acts.next, and waits for asynchronous answers with
 * Stand.await. It covers password login and sign-out from the My tab, login by mobile and ID
 * number, the login gate on My-tab entries, the About screen, cancelling an account by SMS code
 * and QR-code login.
 */
package cn.com.talvonia.servyouzhuhai.activity;

import android.content.Intent;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.Stand;
import cn.com.talvonia.servyouzhuhai.activity.main.MainActivity;
import cn.com.talvonia.servyouzhuhai.activity.about.imps.AboutActivity;
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps.CancelAccountActivity;
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps.ScanNewLoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps.ScanNewLoginInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.Shown;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import taxserver.Bureau;
import taxserver.TaxServer;

import static cn.com.talvonia.servyouzhuhai.activity.Acts.click;
import static cn.com.talvonia.servyouzhuhai.activity.Acts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and sign-out, cancel account, QR login, About and the My tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit makes a new instance for each test method, so this runs Stand.server() once per test.
     */
    private final TaxServer server = Stand.server();

    private static String shown(ActivityController<MainActivity> tab, int id) {
        return Acts.text(tab.get(), id);
    }

    @Test
    public void loginFromTheMyTabKeepsTheAccountAndSignOutClearsIt() {
        // Unique names come from nanoTime. Adding 1e9 before the second modulo keeps the phone
        // digits non-negative: if nanoTime % 1e9 is 42, then (42 + 1e9) % 1e9 is 42 and the phone
        // is "1342".
        Bureau.User user = server.bureau.addUser("login" + System.nanoTime(), "secret", "13" + (System.nanoTime() % 1000000000L + 1000000000L) % 1000000000L, "李四", "440101199001011234");
        user.authorizeNum = 3;
        ActivityController<MainActivity> tab = Acts.myTab();
        assertEquals("未登录", shown(tab, R.id.tv_my_name));
        click(tab.get(), R.id.btn_my_login);
        LoginActivity login = Acts.next(tab.get(), LoginActivity.class);

        type(login, R.id.et_login_account, user.yhm);
        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.btn_login);
        // The wrong password must show the error dialog and leave the app logged out; dialogText
        // also closes the dialog so the retry can click.
        assertEquals("账号或密码错误", Acts.dialogText());
        assertFalse(UserInfoManager.getInstance().onGetLoginStatus());

        type(login, R.id.et_login_password, "secret");
        click(login, R.id.btn_login);
        Stand.await(login::isFinishing);
        // bureau.tokens maps each issued token to its user id, so this proves the token the app
        // kept is the one the server gave this user.
        assertEquals(user.yhid, server.bureau.tokens.get(UserInfoManager.getInstance().onGetTCG()));
        assertEquals(user.yhid, UserInfoManager.getInstance().getUserID());
        // Login must fill both user managers with the same token.
        assertEquals(UserInfoManager.getInstance().onGetTCG(), UserManager.getInstance().getToken());
        assertEquals("secret", UserInfoManager.getInstance().getLoginRequestData().getPassword());

        // Pausing and resuming makes the My tab show the new login state, as the note on
        // Acts.myTab says.
        tab.pause().resume();
        assertEquals("李四", shown(tab, R.id.tv_my_name));
        assertEquals("已认证", shown(tab, R.id.div_my_cert));
        assertEquals("正常", shown(tab, R.id.div_my_validity));
        // The to-do count comes from a later request, so it is polled until it shows the
        // authorizeNum of 3 set above.
        Stand.await(() -> "3".equals(shown(tab, R.id.div_my_todo)));

        // While logged in, the same button signs out; afterwards the name goes back to "未登录" and
        // the to-do count is cleared.
        click(tab.get(), R.id.btn_my_login);
        assertFalse(UserInfoManager.getInstance().onGetLoginStatus());
        assertFalse(UserManager.getInstance().isLoginStatus());
        assertEquals("未登录", shown(tab, R.id.tv_my_name));
        assertEquals("", shown(tab, R.id.div_my_todo));
    }

    @Test
    public void loginByMobileAndByIdNumber() {
        Bureau.User user = Acts.signedIn("王五");
        // Acts.signedIn leaves the user logged in, so the test logs out first; each loop pass
        // builds a fresh LoginActivity, logs in with the mobile number and then the ID number, and
        // logs out again.
        UserInfoManager.getInstance().onLogout();
        for (String account : new String[]{user.sjh, user.zjhm}) {
            LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.et_login_account, account);
            type(login, R.id.et_login_password, user.password);
            click(login, R.id.btn_login);
            Stand.await(login::isFinishing);
            assertEquals(user.yhid, UserInfoManager.getInstance().getUserID());
            UserInfoManager.getInstance().onLogout();
        }
    }

    @Test
    public void myTabAsksLoggedOutUsersToLogInFirst() {
        ActivityController<MainActivity> tab = Acts.myTab();
        // Logged out, person info goes to LoginActivity, but About opens directly.
        click(tab.get(), R.id.div_my_person_info);
        Acts.next(tab.get(), LoginActivity.class);
        click(tab.get(), R.id.div_my_about);
        Acts.next(tab.get(), AboutActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndShares() {
        Acts.signedIn(null);
        ActivityController<MainActivity> tab = Acts.myTab();
        click(tab.get(), R.id.div_my_about);
        AboutActivity about = Acts.next(tab.get(), AboutActivity.class);
        assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        click(about, R.id.tax_title_right);
        // The share goes through a chooser, which carries the ACTION_SEND intent as EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http"));
    }

    @Test
    public void cancelAccountNeedsTheCodeThenSignsOut() {
        Bureau.User user = Acts.signedIn("赵六");
        ActivityController<MainActivity> tab = Acts.myTab();
        click(tab.get(), R.id.div_my_cancel_account);
        CancelAccountActivity cancel = Acts.next(tab.get(), CancelAccountActivity.class);
        type(cancel, R.id.et_cancel_mobile, user.sjh);
        click(cancel, R.id.btn_cancel_sms);
        // The code exists only once the server has stored it for this mobile number; the button
        // must then be disabled.
        Stand.await(() -> server.bureau.smsCodes.containsKey(user.sjh));
        assertFalse(cancel.findViewById(R.id.btn_cancel_sms).isEnabled());

        // Types a code that cannot match the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(cancel, R.id.et_cancel_code, "000000".equals(server.bureau.smsCodes.get(user.sjh)) ? "111111" : "000000");
        click(cancel, R.id.btn_confirm);
        // Confirming opens a dialog whose confirm button must be clicked before the request goes
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        assertEquals("验证码错误", Acts.dialogText());
        // A wrong code leaves the account on the server; the right code below removes it and logs
        // the app out.
        assertTrue(server.bureau.users.containsKey(user.yhid));

        type(cancel, R.id.et_cancel_code, server.bureau.smsCodes.get(user.sjh));
        click(cancel, R.id.btn_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        Stand.await(cancel::isFinishing);
        assertFalse(server.bureau.users.containsKey(user.yhid));
        assertFalse(UserInfoManager.getInstance().onGetLoginStatus());
    }

    @Test
    public void qrLoginOfTheAppAndOfTheWeb() {
        ScanNewLoginInterceptor interceptor = new ScanNewLoginInterceptor();
        // The app's QR link carries the id encrypted with Bureau.AES_KEY, and the server's
        // scanLogins is later keyed by the plain "QR-7".
        String app = "https://etax.example/qr?qrCodeId=" + new DefaultAES().encryptHex("QR-7", Bureau.AES_KEY);
        String web = "https://etax.example/login?uuid=U-9&t=1700000000";
        assertTrue(interceptor.fit(app));
        assertTrue(interceptor.fit(web));
        // A uuid on another path without t, and a bare digit string, must both be rejected.
        assertFalse(interceptor.fit("https://etax.example/page?uuid=U-9"));
        assertFalse(interceptor.fit("913100007178"));

        Shown.Host host = Shown.host();
        // Logged out, handling a QR link starts LoginActivity instead of the scan screen.
        interceptor.doAction(host, app);
        Acts.next(host, LoginActivity.class);

        Bureau.User user = Acts.signedIn("钱七");
        interceptor.doAction(host, app);
        ScanNewLoginActivity screen = Acts.next(host, ScanNewLoginActivity.class);
        assertEquals(host.getString(R.string.tip_scan_login_app), ((TextView) screen.findViewById(R.id.tv_scan_login_tip)).getText().toString());
        // The scan screen sends its scan request on opening; the test waits for it before
        // confirming.
        Stand.await(() -> server.lastCall(Bureau.API + "/scan/login") != null);
        click(screen, R.id.btn_scan_login_confirm);
        Stand.await(screen::isFinishing);
        assertEquals(user.yhid, server.bureau.scanLogins.get("QR-7"));

        // The web link shows the web tip and also calls the web scan endpoint, recording the uuid
        // "U-9" against the signed-in user.
        interceptor.doAction(host, web);
        screen = Acts.next(host, ScanNewLoginActivity.class);
        assertEquals(host.getString(R.string.tip_scan_login_web), ((TextView) screen.findViewById(R.id.tv_scan_login_tip)).getText().toString());
        click(screen, R.id.btn_scan_login_confirm);
        Stand.await(screen::isFinishing);
        assertEquals(user.yhid, server.bureau.scanLogins.get("U-9"));
        assertNotNull(server.lastCall(Bureau.API + "/scan/web"));
    }
}
