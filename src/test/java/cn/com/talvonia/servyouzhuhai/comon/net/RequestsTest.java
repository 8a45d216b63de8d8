/*
 * Runs the common layer's request classes against the TaxServer from Stand.server(). Its Bureau
 * holds users, companies, codes and records that tests set up and read back. Before each test,
 * signIn fixes the device id, adds a new user with one company, signs that user in and saves the
 * company as selected, so company requests have one to use. Most tests read results through
 * Stand.answer, whose list starts with "success" or "failure" followed by the parsed object or
 * message. Requests with no listener are started directly, and the test waits with Stand.await for
 * a saved preference or Bureau record.
 */
package cn.com.talvonia.servyouzhuhai.comon.net;

import cn.com.talvonia.servyouzhuhai.Stand;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.VATInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.request.*;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckNoticeBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ConfirmTaxpayerBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.DeviceIdBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.RealNameInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.DeviceIDUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.base.BaseApplication;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.main.MainActivity;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.CommonUtilKt;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;
import com.example.servyouappzhuhai.R;

import kotlin.Unit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cinfsec.CertDevice;
import taxserver.Bureau;
import taxserver.TaxServer;

import static cn.com.talvonia.servyouzhuhai.Stand.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The requests of the common layer, each against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * Each test instance takes the server from Stand.server(), and the Bureau field reads from it.
     */
    private final TaxServer server = Stand.server();
    private final Bureau bureau = server.bureau;
    private Bureau.User user;
    private TaxCompanyBean company;

    @Before
    public void signIn() throws Exception {
        // ANDROID_ID is given a fixed value before any request, so anything reading it sees the
        // same value throughout the test.
        Settings.Secure.putString(BaseApplication.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        int n = bureau.users.size();
        // n is the current user count, so the name, phone and id number are new each time. With 3
        // users they are "user3", "13900000003" and "440101199001000003".
        user = bureau.addUser("user" + n, "pw", "139" + String.format("%08d", n), "张三", "440101199001" + String.format("%06d", n));
        // The credit code ends in nanoTime mod 100000000 with no padding, so its length can vary.
        JSONObject json = bureau.addCompany(user, "珠海测试有限公司", "91440400MA" + System.nanoTime() % 100000000);
        Stand.signIn(user);
        // The company JSON from the Bureau is turned into a TaxCompanyBean by Gson and saved as
        // the selected company.
        company = (TaxCompanyBean) JsonUtil.getClazzByGson(json.toString(), TaxCompanyBean.class);
        UserInfoManager.getInstance().saveSelectCompany(company);
    }

    @Test
    public void personInfoIsReadAndItsChangesSaved() {
        // The value is set on the Bureau's user directly, so the first read shows what the request
        // returns unchanged.
        user.yx = "old@tax.cn";
        assertEquals("old@tax.cn", ((PersonInfoBean) answer(new RequestPersonInfo("PERSON_INFO")).get(1)).getYx());

        // Mailbox and address are changed by two separate requests; the read that follows must
        // show both, plus the unchanged user name.
        assertEquals("success", answer(new RequestModifyInfo("MODIFY_MAILBOX").setMailbox("new@tax.cn")).get(0));
        assertEquals("success", answer(new RequestModifyInfo("MODIFY_ADDRESS").setAddress("珠海市香洲区")).get(0));
        PersonInfoBean info = (PersonInfoBean) answer(new RequestPersonInfo("PERSON_INFO")).get(1);
        assertEquals("new@tax.cn", info.getYx());
        assertEquals("珠海市香洲区", info.getZz());
        assertEquals(user.yhm, info.getYhm());
    }

    @Test
    public void mobileIsChangedWithTheCodesSentToBothNumbers() {
        String oldMobile = user.sjh;
        String newMobile = "13700000001";
        // No code has been sent yet, so "000000" for both numbers is refused. sendCode then
        // returns the codes the Bureau expects, and the change updates user.sjh.
        List<Object> refused = answer(new RequestModifyMobile("MODIFY_MOBILE", "1", oldMobile, "000000", newMobile, "000000"));
        assertEquals("[failure, 验证码错误]", refused.toString());

        String oldCode = bureau.sendCode(oldMobile);
        String newCode = bureau.sendCode(newMobile);
        assertEquals("success", answer(new RequestModifyMobile("MODIFY_MOBILE", "1", oldMobile, oldCode, newMobile, newCode)).get(0));
        assertEquals(newMobile, user.sjh);
    }

    @Test
    public void realNamePhoneIsUpdatedWithTheCodeItSends() {
        // The code is sent through the request itself and then read from the Bureau's smsCodes. A
        // wrong code fails with the server's message before the right one succeeds.
        assertEquals("success", answer(new RequestSendCodeRealNameUpdate("SMS_CODE", user.zjhm, "13600000002")).get(0));
        String code = bureau.smsCodes.get("13600000002");
        assertEquals("[failure, 更新手机号码失败]", answer(new RequestUpdateRealName("UPDATE_REAL_NAME_INFO", "13600000002", user.zjhm, "bad")).toString());
        assertEquals("success", answer(new RequestUpdateRealName("UPDATE_REAL_NAME_INFO", "13600000002", user.zjhm, code)).get(0));
        assertEquals("13600000002", user.sjh);
    }

    @Test
    public void certificationAndIdValidityAreRead() {
        ConfirmCert confirm = (ConfirmCert) answer(new RequestCertConfirm("IS_CERT_CONFIRMED")).get(1);
        assertEquals("Y", confirm.isSmyh);
        assertEquals("张三", confirm.xm);

        // The validity date set on the user must come back with yxbz "Y".
        user.zjyxqz = "2020-01-01";
        DateValidityBean validity = (DateValidityBean) answer(new RequestDataValidity("DATE_VALIDITY")).get(1);
        assertEquals("2020-01-01", validity.zjyxqz);
        assertEquals("Y", validity.yxbz);

        assertEquals("Y", ((cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckRealNameBean) answer(new RequestCheckRealName("REAL_NAME")).get(1)).getFlag());
        // The phone lookup answers with a list of RealNameInfoBean, while the card lookup answers
        // with a map read by the key "sjhm".
        List<?> byPhone = (List<?>) answer(new RequestRealNameInfo("REAL_NAME_INFO", user.sjh)).get(1);
        assertEquals(user.zjhm, ((RealNameInfoBean) byPhone.get(0)).getZJHM());
        assertEquals(user.sjh, ((Map<?, ?>) answer(new RequestUserInfoByCardNum("BY_CARD", user.zjhm)).get(1)).get("sjhm"));
    }

    @Test
    public void deviceIsCheckedForLoginRiskAndRecorded() {
        // The order matters: the risk check is TRUE before the device is recorded and FALSE after.
        // In between, the query must return the id DeviceIDUtil gives for this app.
        assertEquals(Boolean.TRUE, answer(new RequestCheckLoginRisk("RISK", user.yhm)).get(1));
        answer(new RequestUpdateDeviceId("DEVICE", user.yhm));
        String deviceId = DeviceIDUtil.INSTANCE.getDeviceID(BaseApplication.app);
        assertEquals(deviceId, ((DeviceIdBean) answer(new RequestQueryDeviceId("QUERY_DEVICE")).get(1)).getDevice_id());
        assertEquals(Boolean.FALSE, answer(new RequestCheckLoginRisk("RISK", user.yhm)).get(1));
        assertEquals("Y", ((Map<?, ?>) answer(new RequestCheckAllow("ALLOW", user.yhm)).get(1)).get("sfyx"));
    }

    @Test
    public void companyRequestsUseTheSelectedCompany() {
        // The Bureau lists company ids that need confirmation; putting the selected company there
        // makes the answer "Y".
        bureau.taxpayersToConfirm.add(company.getCompanyId());
        assertEquals("Y", ((ConfirmTaxpayerBean) answer(new RequestConfirmTaxpayer("CONFIRM")).get(1)).getNeedConfirm());

        // VAT figures are keyed by the company's gszdjxh and come back as ynse.
        bureau.vatDeclared.put(company.gszdjxh, "1200.00");
        assertEquals("1200.00", ((VATInfo) answer(new RequestDeclare("VAT_INFO", company.gszdjxh)).get(1)).ynse);

        // Both switches send the TCG token. Changing to the company sets the user's
        // identityCompany to its shxydm, and changing back to the person clears it to null.
        assertEquals("success", answer(new RequestChangeCompany("CHANGE_COMPANY", UserInfoManager.getInstance().onGetTCG(), company.qybdid)).get(0));
        assertEquals(company.shxydm, user.identityCompany);
        assertEquals("success", answer(new RequestChangePerson("CHANGE_PERSON", UserInfoManager.getInstance().onGetTCG())).get(0));
        assertEquals(null, user.identityCompany);
    }

    @Test
    public void messagesAreCountedAndResent() {
        // The counts are tz 2 and tx 3, so the saved total is "5" and the tx count is "3". The
        // request has no listener, so the test waits on the preference.
        user.messages.put("tz", 2);
        user.messages.put("tx", 3);
        new RequestCountMessage().startRequest();
        Stand.await(() -> "5".equals(PreferencesUtil.getString("message_count_total")));
        assertEquals("3", PreferencesUtil.getString("message_count_tx"));

        new RequestResendAppMessage().startRequest();
        // A resend is recorded as "user name/company id" for the selected company.
        Stand.await(() -> bureau.resentMessages.contains(user.yhm + "/" + company.getCompanyId()));
    }

    @Test
    public void noticeAgreementAndDomainComeFromTheServer() throws Exception {
        bureau.notices.add(new JSONObject().put("title", "系统维护").put("nr", "今晚维护").put("yxbz", "Y"));
        assertEquals("系统维护", ((CheckNoticeBean) answer(new RequestCheckNotice("NOTICE")).get(1)).getTitle());
        // a notice sent as one object, and no notice at all
        List<Object> single = new ArrayList<>();
        // iResultSuccess is called directly with a single JSON object instead of the server's
        // list, to show that an object is parsed too.
        new RequestCheckNotice("NOTICE").setOnResponseListener(new RequestBase.OnResponseListener() {
            public void onSuccess(String tag, Object object) { single.add(object); }
            public void onFailure(String tag, Object object) { single.add("failure"); }
        }).iResultSuccess(new NetResponse<>("{\"title\":\"停机公告\"}"), "NOTICE");
        assertEquals("停机公告", ((CheckNoticeBean) single.get(0)).getTitle());
        // With no notices, the request ends as a failure.
        bureau.notices.clear();
        assertEquals("[failure, ]", answer(new RequestCheckNotice("NOTICE")).toString());

        // Agreement type "02" fails until doSaveAgreement records it as "user id/02"; after that
        // the query succeeds.
        assertEquals("[failure, 未签订协议]", answer(new RequestQueryAgreement("AGREEMENT", "02", user.yhid)).toString());
        NetMethods.doSaveAgreement("02", user.yhid, "SAVE", null);
        Stand.await(() -> bureau.agreements.contains(user.yhid + "/02"));
        assertEquals("success", answer(new RequestQueryAgreement("AGREEMENT", "02", user.yhid)).get(0));

        // The domain check writes the switch flag, login expiry and service URL into ConstantValue
        // and the domain into LocalStorageUtil. SERVICE_URL is the domain followed by
        // SERVICE_PATH.
        bureau.servicePre = Stand.baseUrl();
        bureau.canSwitch = "N";
        bureau.loginExpireTime = 600;
        new RequestCheckDomain("DOMAIN").startRequest();
        Stand.await(() -> ConstantValue.LOGIN_EXPIRE_TIME == 600);
        assertFalse(ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH);
        assertEquals(Stand.baseUrl(), LocalStorageUtil.getDomain());
        assertEquals(Stand.baseUrl() + ConstantValue.SERVICE_PATH, ConstantValue.SERVICE_URL);
    }

    @Test
    public void eTaxDocumentsOpenOnePerResume() throws Exception {
        bureau.eTaxDocs.clear();
        // The type "1" document opens at once, with #DZSWJ_TGC# in its URL replaced by the TCG
        // token. The type "2" document waits for the next resume and shows as a dialog.
        bureau.eTaxDocs.add(new JSONObject().put("url", Stand.baseUrl() + "/app/html/doc.html?t=#DZSWJ_TGC#").put("title", "电子税务文书").put("type", "1"));
        bureau.eTaxDocs.add(new JSONObject().put("url", Stand.baseUrl() + "/app/html/notice.html").put("title", "请阅读办税提醒").put("type", "2"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("success", answer(new RequestCompanyETaxDoc(activity)).get(0));
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaxWebActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(Stand.baseUrl() + "/app/html/doc.html?t=" + UserInfoManager.getInstance().onGetTCG(), first.getStringExtra("url"));

        // Pause then resume brings up the non-cancelable dialog, whose content is the document
        // title; confirming it opens that document's URL.
        controller.pause().resume();
        TalvoniaAlertDialog dialog = (TalvoniaAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请阅读办税提醒", ((TextView) dialog.findViewById(R.id.tv_alert_content)).getText().toString());
        assertFalse(dialog.isCancelable());
        dialog.findViewById(R.id.tv_alert_confirm).performClick();
        assertEquals(Stand.baseUrl() + "/app/html/notice.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void certificateTypesAreFetchedAndKept() {
        // before any fetch the types come from the app's assets
        assertEquals(1, CertificateUtil.getCertificateTypeListOfBind().size());
        assertEquals(5, CertificateUtil.getAllCertificateList().size());
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // A one-element array lets the Kotlin callback set the flag; it returns Unit.INSTANCE
        // because the callback must return Unit.
        boolean[] done = {false};
        CommonUtilKt.requestCertInfo(activity, () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        Stand.await(() -> done[0]);
        // After the fetch, the lists come from the server: the face list starts with mapping code
        // "201", the bind list has 3 types, and country "344" can be looked up by id.
        assertEquals("201", CertificateUtil.getCertificateTypeListOfFace().get(0).getMappingCode());
        assertEquals(3, CertificateUtil.getCertificateTypeListOfBind().size());
        assertEquals("中国香港", CertificateUtil.findCountryById("344").getGjhdqmc());
    }

    @Test
    public void waitingInvoiceItemsAreSignedWithTheCertificateAndSentBack() throws Exception {
        // The waiting list is keyed by the certificate key id for this company and id number. It
        // has one entry with an empty item list and one with two items.
        String keyId = CertDevice.keyId(company.shxydm, user.zjhm);
        bureau.invoiceWaiting.put(keyId, new JSONArray("[{\"bllx\":\"31\",\"zyxxlb\":[]},"
                + "{\"bllx\":\"01\",\"zyxxlb\":[{\"wjbs\":\"F1\",\"zy\":\"a1\"},{\"wjbs\":\"F2\",\"zy\":\"b2\"}]}]"));
        // Both preferences are keyed by the company's shxydm; they are set here so the request
        // signs.
        PreferencesUtil.putString("invoice_cert_sign_sm3_" + company.shxydm, "SM3");
        PreferencesUtil.putString("invoice_need_cert_sign_" + company.shxydm, "Y");
        // The count of signed lists before the request, so the wait ends only when a new one
        // arrives.
        int sent = bureau.invoiceSigns.size();
        new RequestInvoiceCertSign().startRequest();
        Stand.await(() -> bureau.invoiceSigns.size() > sent);
        // The list fetch must send the key id in its JSON body.
        assertEquals(keyId, new JSONObject(server.lastCall(Bureau.API + "/invoice/sign/list").body).getString("keyid"));
        // The signed list keeps the entry order and the empty list. Each item keeps its wjbs and
        // gains the certificate serial number and a lowercase hex signature of at least 100
        // characters.
        JSONArray signed = new JSONArray(bureau.invoiceSigns.get(sent));
        assertEquals(0, signed.getJSONObject(0).getJSONArray("zyxxlb").length());
        JSONArray items = signed.getJSONObject(1).getJSONArray("zyxxlb");
        assertEquals(2, items.length());
        for (int i = 0; i < 2; i++) {
            JSONObject item = items.getJSONObject(i);
            assertEquals(i == 0 ? "F1" : "F2", item.getString("wjbs"));
            assertEquals(CertDevice.serialNumber(company.shxydm, user.zjhm), item.getString("certSn"));
            assertTrue(item.getString("qm").matches("[0-9a-f]{100,}"));
        }
    }

    /** Each kind of answer reports a refusal as a failure with the server's message. */
    @Test
    public void refusalsReachTheListenerAsFailures() {
        // the list envelope
        bureau.users.remove(user.yhid);
        // Once the user is removed, the list answer carries "用户不存在" as its message.
        assertEquals("[failure, 用户不存在]", answer(new RequestModifyInfo("MODIFY_MAILBOX").setMailbox("x@tax.cn")).toString());
        // a parser answer (code other than 0000)
        List<Object> declare = answer(new RequestDeclare("VAT_INFO", "unknown"));
        // Here the failure's second element is a NetException that holds the server's message.
        assertEquals("未查询到申报信息", ((NetException) declare.get(1)).getMsgInfo());
        // an AES-hex certification answer
        assertEquals("[failure, 该手机号未实名认证]", answer(new RequestRealNameInfo("REAL_NAME_INFO", "13000000000")).toString());
        // no login at all: no request is made
        UserInfoManager.getInstance().onLogout();
        // After logout the request reports the generic service error.
        assertEquals("[failure, 服务异常，请稍后再试]", answer(new RequestPersonInfo("PERSON_INFO")).toString());
    }
}
