/*
 * Checks how SMGPushManager and the app's push handlers bind the signed-in user's alias, show
 * messages as notifications and route taps. tap sends a UMessage with custom JSON through
 * PushAgent, fires the notification's content intent and returns the activity that intent started,
 * or null. Tests then check that target, or build PushActivity from it to drive the company and
 * person switch dialog. The Bureau supplies users and companies and records switches and resent
 * messages. For Getui, the test runs each started SMGGetuiIntentService by hand.
 */
package cn.com.talvonia.servyouzhuhai.comon.push;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.Stand;
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.message.MessageActivity;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.Shown;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack;
import cn.com.talvonia.smgpush.SMGPushManager;
import cn.com.talvonia.smgpush.getui.SMGGetuiIntentService;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.example.servyouappzhuhai.R;
import com.igexin.sdk.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import taxserver.Bureau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push as the app's start sets it up (Umeng, PushUtil's handlers), and the Getui variant. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * All three are read from the app object, so every test here works on the same PushAgent,
     * NotificationManager and Bureau.
     */
    private final Application app = (Application) BaseApplication.app;
    private final Bureau bureau = Stand.server().bureau;
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Bureau.User certifiedUser() {
        // A user with a name and id number; the alias test contrasts this with a user that has
        // neither. Only the user name is unique; every such user has the same phone.
        return bureau.addUser("push" + System.nanoTime(), "pw", "13800000000", "张三", "440402199001011234");
    }

    private Set<String> aliases() {
        // SMGPushManager's alias type is the key into PushAgent's alias sets; the result is null
        // until an alias of that type exists.
        return PushAgent.getInstance(app).aliases.get(SMGPushManager.INSTANCE.getALIAS_TYPE());
    }

    /** The push service sends a message with this custom content; the user taps its notification. */
    private Intent tap(String custom) {
        // Waits for the device token so the message comes after registration is done.
        Stand.await(() -> SMGPushManager.INSTANCE.getDeviceToken() != null);
        // Earlier notifications are cleared so entry 0 is this message's notification.
        notifications.cancelAll();
        UMessage message = new UMessage();
        message.title = "税务提醒";
        message.text = "您有一条新消息";
        message.custom = custom;
        PushAgent.getInstance(app).receive(message);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        try {
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Idling runs the work the tap queued before the started activity is read; null means
        // nothing was started.
        Shown.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String url(String qysbh) throws Exception {
        // The URL holds the {DZSWJ_TGC} placeholder, which the handler replaces with the token.
        // qysbh is added only when a company is given.
        JSONObject custom = new JSONObject().put("type", "url").put("url", Stand.baseUrl() + "/notice?tgc={DZSWJ_TGC}");
        return (qysbh == null ? custom : custom.put("qysbh", qysbh)).toString();
    }

    private static void assertWebPage(Intent opened) {
        assertEquals(TaxWebActivity.class.getName(), opened.getComponent().getClassName());
        // The page must get the URL with the signed-in user's token in place of the placeholder,
        // and the fixed title "消息详情".
        assertEquals(Stand.baseUrl() + "/notice?tgc=" + UserManager.getInstance().getToken(), opened.getStringExtra("url"));
        assertEquals("消息详情", opened.getStringExtra("title"));
    }

    private static TextView dialogView(int id) {
        // Reads from the newest dialog, so each call sees the dialog of the PushActivity built
        // last.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void signingInBindsTheCertifiedUserAndSigningOutUnbinds() {
        Bureau.User user = certifiedUser();
        Stand.signIn(user);
        // Binding happens after sign-in, so the test waits until the user id is in the alias set;
        // logout must remove it again.
        Stand.await(() -> aliases() != null && aliases().contains(user.yhid));

        UserInfoManager.getInstance().onLogout();
        Stand.await(() -> !aliases().contains(user.yhid));
    }

    @Test
    public void aMessageIsShownAsTheAppsNotification() {
        tap("");
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("税务提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一条新消息", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification keeps the message's title and text and is posted on the "push" channel.
        assertEquals("push", shown.getChannelId());
    }

    @Test
    public void tappingATxMessageShowsItWithoutLogin() {
        Intent opened = tap("{\"type\":\"tx\",\"data\":\"您的发票已开具\"}");
        // The tx message's data is shown by MessageActivity built from the tapped intent, with no
        // sign-in.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        assertTrue(Shown.texts(screen.getWindow().getDecorView()).containsAll(List.of("消息详情", "您的发票已开具")));
    }

    @Test
    public void tappingAUrlMessageOpensThePageWithTheTokenOrTheLogin() throws Exception {
        // Before sign-in a URL message opens the login screen; after sign-in the same message
        // opens the page.
        assertEquals(LoginActivity.class.getName(), tap(url(null)).getComponent().getClassName());

        Stand.signIn(certifiedUser());
        assertWebPage(tap(url(null)));
    }

    @Test
    public void aMessageForAnotherCompanySwitchesToItOnYes() throws Exception {
        Bureau.User user = certifiedUser();
        bureau.addCompany(user, "甲公司", "91440400AAAAAAAA1");
        JSONObject other = bureau.addCompany(user, "乙公司", "91440400BBBBBBBB2");
        Stand.signIn(user);
        // The first company is selected, so a message for the second one brings up the switch
        // dialog naming that company.
        UserInfoManager.getInstance().saveSelectCompany(UserInfoManager.getInstance().onGetCompanyList().get(0));

        Intent opened = tap(url(other.getString("shxydm")));
        PushActivity screen = Robolectric.buildActivity(PushActivity.class, opened).setup().get();
        assertEquals("该条消息为[乙公司]的消息，是否切换企业并阅读消息？", dialogView(R.id.tv_alert_content).getText().toString());
        dialogView(R.id.tv_alert_confirm).performClick();
        Stand.await(screen::isFinishing);

        // Confirming switches the server identity and the local selection, opens the page and
        // resends messages for the new company.
        assertEquals("91440400BBBBBBBB2", user.identityCompany);
        assertEquals("91440400BBBBBBBB2", UserInfoManager.getInstance().onGetSelectedCompany().shxydm);
        assertWebPage(shadowOf(app).getNextStartedActivity());
        Stand.await(() -> bureau.resentMessages.contains(user.yhm + "/91440400BBBBBBBB2"));
    }

    @Test
    public void gettuiDeliversToTheAppsCallbackThroughItsIntentService() {
        List<String> got = new ArrayList<>();
        // The handler records each message as "what obj". The test expects what 1 with the client
        // id, 2 with true, 3 for the alias bind and 0 for the payload.
        SMGPushManager.INSTANCE.initGETUIPush(true, app, msg -> got.add(msg.what + " " + msg.obj));
        Bureau.User user = certifiedUser();
        Stand.signIn(user);
        PushManager.getInstance().receive(app, "您的发票已开具".getBytes(StandardCharsets.UTF_8));
        runGetuiService();
        assertTrue(got.containsAll(List.of("1 " + PushManager.getInstance().getClientid(app), "2 true", "3 绑定别名成功", "0 您的发票已开具")));
        assertTrue(PushManager.getInstance().aliases.contains(user.yhid));

        UserInfoManager.getInstance().onLogout();
        runGetuiService();
        assertTrue(got.contains("3 解绑别名成功"));
        assertFalse(PushManager.getInstance().aliases.contains(user.yhid));
    }

    private void runGetuiService() {
        // Each service start in the queue is run through create and startCommand until none is
        // left, so callbacks arrive in start order.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(SMGGetuiIntentService.class, start).create().startCommand(0, 1);
        }
    }

    // ---- rules and branches ----

    @Test
    public void withoutConsentPushOnlyPreInitialisesAndAnUncertifiedUserIsNotBound() throws Exception {
        // Without consent, Getui starts no service and the Umeng callback gets neither a token nor
        // a failure within the sleep and idle.
        SMGPushManager.INSTANCE.initGETUIPush(false, app, null);
        assertNull(shadowOf(app).getNextStartedService());
        List<String> results = new ArrayList<>();
        SMGPushManager.INSTANCE.initUMPush(false, app, "key", "secret", null, new ISMGPushRegisterCallBack() {
            public void iSuccess(String token) {
                results.add(token);
            }

            public void iFailure(String code, String msg) {
                results.add(msg);
            }
        }, null, null);
        Thread.sleep(300);
        Shown.idle();
        assertEquals(List.of(), results);

        Bureau.User certified = certifiedUser();
        Stand.signIn(certified);
        Stand.await(() -> aliases() != null && aliases().contains(certified.yhid));
        // A user with no name or id number signs in after the certified one. The alias set must
        // stay exactly the certified user's id, so the uncertified user is never bound.
        Bureau.User uncertified = bureau.addUser("push" + System.nanoTime(), "pw", "13900000000", null, null);
        Stand.signIn(uncertified);
        Shown.idle();
        assertEquals(Set.of(certified.yhid), aliases());
    }

    @Test
    public void setTagsKeepsTheNewSetWhereItSharesOldTags() {
        Stand.await(() -> SMGPushManager.INSTANCE.getDeviceToken() != null);
        // The second setTags call keeps "zhuhai" and replaces "person" with "company"; the stored
        // tags must equal the second set.
        SMGPushManager.INSTANCE.setTags(app, "", Set.of("zhuhai", "person"));
        Shown.idle();
        SMGPushManager.INSTANCE.setTags(app, "", Set.of("zhuhai", "company"));
        Shown.idle();
        List<String> tags = new ArrayList<>();
        PushAgent.getInstance(app).getTagManager().getTags((ok, list) -> tags.addAll(list));
        Shown.idle();
        assertEquals(Set.of("zhuhai", "company"), Set.copyOf(tags));
    }

    @Test
    public void urlMessagesForTheSelectedOrAnUnknownCompanyOrWithoutUrl() throws Exception {
        Bureau.User user = certifiedUser();
        JSONObject company = bureau.addCompany(user, "甲公司", "91440400AAAAAAAA1");
        Stand.signIn(user);
        UserInfoManager.getInstance().saveSelectCompany(UserInfoManager.getInstance().onGetCompanyList().get(0));

        // A message whose qysbh is the selected company's gsnsrsbh opens the page directly. An
        // unknown qysbh, or a URL message with no URL, starts nothing.
        assertWebPage(tap(url(company.getString("gsnsrsbh"))));
        assertNull(tap(url("91440400UNKNOWN00")));
        assertNull(tap("{\"type\":\"url\"}"));
    }

    @Test
    public void aPersonalMessageWhileActingForACompanySwitchesBackToThePerson() throws Exception {
        Bureau.User user = certifiedUser();
        bureau.addCompany(user, "甲公司", "91440400AAAAAAAA1");
        Stand.signIn(user);
        TaxCompanyBean selected = UserInfoManager.getInstance().onGetCompanyList().get(0);
        UserInfoManager.getInstance().saveSelectCompany(selected);
        // Setting identityCompany on the server makes the user act for the company, so a message
        // without qysbh asks to switch back to the person.
        user.identityCompany = selected.shxydm;

        PushActivity screen = Robolectric.buildActivity(PushActivity.class, tap(url(null))).setup().get();
        assertEquals("该条消息为[张三(实名)]个人的消息，是否切换个人身份并阅读消息？", dialogView(R.id.tv_alert_content).getText().toString());
        dialogView(R.id.tv_alert_confirm).performClick();
        Stand.await(screen::isFinishing);

        // Confirming clears both the server identity and the local selection before the page
        // opens.
        assertNull(user.identityCompany);
        assertNull(UserInfoManager.getInstance().onGetSelectedCompany());
        assertWebPage(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aDeclinedOrRefusedSwitchChangesNothing() throws Exception {
        Bureau.User user = certifiedUser();
        bureau.addCompany(user, "甲公司", "91440400AAAAAAAA1");
        JSONObject other = bureau.addCompany(user, "乙公司", "91440400BBBBBBBB2");
        Stand.signIn(user);
        UserInfoManager.getInstance().saveSelectCompany(UserInfoManager.getInstance().onGetCompanyList().get(0));
        Intent opened = tap(url(other.getString("shxydm")));

        // Both screens are built from the same tapped intent. Cancel only finishes the screen.
        PushActivity declined = Robolectric.buildActivity(PushActivity.class, opened).setup().get();
        dialogView(R.id.tv_alert_cancel).performClick();
        assertTrue(declined.isFinishing());

        // The company is removed from the user, so confirming fails with "未找到绑定的企业". The identity
        // and selection stay as they were, and no page is started.
        user.companies.remove(other);
        PushActivity refused = Robolectric.buildActivity(PushActivity.class, opened).setup().get();
        dialogView(R.id.tv_alert_confirm).performClick();
        Stand.await(refused::isFinishing);
        assertEquals("未找到绑定的企业", ShadowToast.getTextOfLatestToast());

        assertNull(user.identityCompany);
        assertEquals("91440400AAAAAAAA1", UserInfoManager.getInstance().onGetSelectedCompany().shxydm);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
