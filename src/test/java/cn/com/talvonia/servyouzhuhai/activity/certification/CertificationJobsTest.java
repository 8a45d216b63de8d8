/*
 * Exercises the real-name certification flows end to end with Robolectric against the in-process
 * TaxServer. Each flow opens from the My tab, the person-info screen or a directly built activity,
 * and runs through the select, card, face, validity, photo and SMS screens. Two helpers do most of
 * the steps: confirmBySms completes the shared SMS step, and finishedWith walks each finished
 * screen's result code back to the screen that opened it. The tests assert on the Bureau.User
 * fields, the ActsRoutes record of supplemented ID numbers, and what UserInfoManager stores
 * locally. One test swaps a server route through reflection and puts it back in a finally block.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RadioButton;

import cn.com.talvonia.servyouzhuhai.Stand;
import cn.com.talvonia.servyouzhuhai.activity.Acts;
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps.CardCertActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.certbind.CertBindActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.imps.DateValidityActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.imps.PeopleDetailActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.update.imps.CertUpdateActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.update.imps.CtrlCertUpdateImp;
import cn.com.talvonia.servyouzhuhai.activity.certification.update.imps.SupplementIDPhotoResultActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps.ImagePickerActivity;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.imps.PersonInfoActivity;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.BaseApplication;
import com.example.servyouappzhuhai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import taxserver.ActsRoutes;
import taxserver.Bureau;
import taxserver.TaxServer;

import static cn.com.talvonia.servyouzhuhai.activity.Acts.click;
import static cn.com.talvonia.servyouzhuhai.activity.Acts.text;
import static cn.com.talvonia.servyouzhuhai.activity.Acts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name status, ID validity, the certification methods, real-name phone, ID photo and SMS
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {

    /**
     * This test class's TaxServer; server.bureau.smsCodes maps a mobile number to the code last
     * issued for it.
     */
    private final TaxServer server = Stand.server();

    /**
     * The support FileProvider keeps, for the JVM, the folders of the first test that used it;
     * each test here (the camera) and after it gets the folders of its own sandbox.
     */
    @Before
    @After
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        // sCache is a private static field, so it is read with get(null) after setAccessible;
        // clearing the map makes the next FileProvider use build its folders again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Waits for from to finish and hands its result on, then checks what `to` got. */
    private static void finishedWith(int code, Activity from, Activity to) {
        Stand.await(from::isFinishing);
        // The result code is read from the finishing screen's shadow before Acts.back passes it
        // on.
        assertEquals(code, shadowOf(from).getResultCode());
        Acts.back(to, from);
    }

    /** The SMS step: the code sent to mobile is entered and confirmed. */
    private SmsConfirmActivity confirmBySms(Activity from, String mobile) {
        return confirmBySms(Acts.next(from, SmsConfirmActivity.class), mobile);
    }

    private SmsConfirmActivity confirmBySms(SmsConfirmActivity sms, String mobile) {
        // Any earlier code for this mobile is dropped first. The await below then passes only once
        // a new code is issued for this request, and not at once on a stale one.
        server.bureau.smsCodes.remove(mobile);
        type(sms, R.id.et_smsconfirm_phone, mobile);
        click(sms, R.id.btn_smsconfirm_sms);
        Stand.await(() -> server.bureau.smsCodes.containsKey(mobile));
        type(sms, R.id.et_smsconfirm_sms, server.bureau.smsCodes.get(mobile));
        click(sms, R.id.btn_confirm);
        return sms;
    }

    /**
     * Checks the given radio and presses next. The cast assumes the caller passed a
     * CertSelectActivity; any other activity throws ClassCastException.
     */
    private static CertSelectActivity choose(Activity select, int radio) {
        ((RadioButton) select.findViewById(radio)).setChecked(true);
        click(select, R.id.btn_next);
        return (CertSelectActivity) select;
    }

    @Test
    public void realNameStatusOpensTheMethodsOrShowsTheCertification() {
        // Signed in with a null name, the cert row on the My tab starts CertSelectActivity. Signed
        // in again with a name, the person-info name row shows a dialog with the masked ID number.
        Acts.signedIn(null);
        Activity tab = Acts.myTab().get();
        click(tab, R.id.div_my_cert);
        Stand.await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        Acts.next(tab, CertSelectActivity.class);

        Bureau.User user = Acts.signedIn("冯五");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        click(info, R.id.div_person_cert_name);
        assertEquals("您已完成实名认证。\n姓名:冯五\n证件号码:" + StringTools.maskCertificateNumber(user.zjhm), Acts.dialogText());
    }

    @Test
    public void idValidityOpensTheUpdateOrWarns() {
        Bureau.User user = Acts.signedIn("陈六");
        // The validity end date is moved into the past and the user is signed in again. The My tab
        // then shows "已过期", and its row opens CertSelectActivity in update mode.
        user.zjyxqz = "2020-01-01";
        Stand.signIn(user);
        Activity tab = Acts.myTab().get();
        assertEquals("已过期", text(tab, R.id.div_my_validity));
        click(tab, R.id.div_my_validity);
        Stand.await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        CertSelectActivity select = Acts.next(tab, CertSelectActivity.class);
        // The extras carry the old end date and user.csrq under the keys that
        // idValidityIsUpdatedAfterAFaceCheck builds by hand; in this mode the bind option is
        // hidden.
        assertTrue(select.getIntent().getBooleanExtra("isUpdate", false));
        assertEquals("2020-01-01", select.getIntent().getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"));
        assertEquals(user.csrq, select.getIntent().getStringExtra("ACTIVITY_INTENT_TRANS_SECOND"));
        assertEquals(View.GONE, select.findViewById(R.id.cert_bind_radio).getVisibility());
        assertEquals(UserInfoManager.DATE_VALIDITY_EXPIRED, UserInfoManager.getInstance().onGetDateValitity());

        // With validityRecorded false, the same click shows the warning dialog and starts no
        // activity.
        user.validityRecorded = false;
        click(tab, R.id.div_my_validity);
        assertEquals(tab.getString(R.string.warning_confirm_cert_error), Acts.dialogText());
        assertEquals(null, shadowOf(tab).peekNextStartedActivity());
    }

    @Test
    public void nameAndIdCertificationIsConfirmedBySmsAndSignsInAgain() {
        Bureau.User user = Acts.signedIn(null);
        // Signing in as other makes its mobile belong to a certified account; signing back in as
        // user leaves user as the one being certified.
        Bureau.User other = Acts.signedIn("褚七");
        Stand.signIn(user);
        LoginRequestBean login = new LoginRequestBean();
        login.setUsername(user.yhm);
        login.setPassword(user.password);
        UserInfoManager.getInstance().saveLoginRequestData(login);
        Activity tab = Acts.myTab().get();
        click(tab, R.id.div_my_cert);
        Stand.await(() -> shadowOf(tab).peekNextStartedActivity() != null);
        CertSelectActivity select = choose(Acts.next(tab, CertSelectActivity.class), R.id.name_radio);
        Stand.await(() -> shadowOf(select).peekNextStartedActivity() != null);
        CardCertActivity card = Acts.next(select, CardCertActivity.class);
        type(card, R.id.et_card_name, "卫八");
        // "4401" is refused with a dialog before any screen starts; only the full 18-character
        // number moves on to the SMS step.
        type(card, R.id.et_card_number, "4401");
        click(card, R.id.btn_card_next);
        assertEquals("姓名或证件号码有误", Acts.dialogText());
        type(card, R.id.et_card_number, "44010119900101888X");
        click(card, R.id.btn_card_next);
        Stand.await(() -> shadowOf(card).peekNextStartedActivity() != null);

        SmsConfirmActivity sms = Acts.next(card, SmsConfirmActivity.class);
        // Other's mobile draws the "already certified" dialog, but a code is still issued for it.
        // Confirming with that code keeps the SMS screen open and user uncertified.
        type(sms, R.id.et_smsconfirm_phone, other.sjh);
        click(sms, R.id.btn_smsconfirm_sms);
        assertEquals("该手机号已被实名认证", Acts.dialogText());
        Stand.await(() -> server.bureau.smsCodes.containsKey(other.sjh));
        type(sms, R.id.et_smsconfirm_sms, server.bureau.smsCodes.get(other.sjh));
        click(sms, R.id.btn_confirm);
        assertFalse(sms.isFinishing());
        assertFalse(user.certified);
        confirmBySms(sms, user.sjh);
        // Each screen in the chain finishes with 255: sms to card, card to select, and select
        // itself.
        finishedWith(255, sms, card);
        finishedWith(255, card, select);
        Stand.await(select::isFinishing);
        assertEquals(255, shadowOf(select).getResultCode());
        assertTrue(user.certified);
        assertEquals("44010119900101888X", user.zjhm);
        assertEquals(CertificateUtil.CERT_ID_TYPE_SFZ, user.zjlxDm);
        // The smxxid reaches UserInfoManager asynchronously, so the test waits for it before
        // reading the name and ID type, which are stored with it.
        Stand.await(() -> user.smxxid.equals(UserInfoManager.getInstance().getSmxxid()));
        assertEquals("卫八", UserInfoManager.getInstance().getName());
        assertEquals(CertificateUtil.CERT_ID_TYPE_SFZ, UserUtil.getZJLXdm());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wrongSmsCodeSavesNothing() throws ReflectiveOperationException {
        Bureau.User user = Acts.signedIn(null);
        // CertBindActivity is built directly, without the select screen, and goes straight to the
        // SMS step.
        CertBindActivity bind = Robolectric.buildActivity(CertBindActivity.class).setup().get();
        type(bind, R.id.et_bind_name, "蒋九");
        type(bind, R.id.et_bind_number, "440101199001019999");
        click(bind, R.id.btn_bind_next);
        SmsConfirmActivity sms = Acts.next(bind, SmsConfirmActivity.class);
        type(sms, R.id.et_smsconfirm_phone, user.sjh);
        click(sms, R.id.btn_smsconfirm_sms);
        Stand.await(() -> server.bureau.smsCodes.containsKey(user.sjh));
        // A wrong code shows "短信验证失败" and certifies nothing.
        type(sms, R.id.et_smsconfirm_sms, "x");
        click(sms, R.id.btn_confirm);
        assertEquals("短信验证失败", Acts.dialogText());
        assertFalse(user.certified);

        // the save fails on the server: the failure is shown, nothing is saved
        String code = server.bureau.smsCodes.get(user.sjh);
        // routes is private on TaxServer, so the map is reached through reflection. Map.put
        // returns the route it replaces, and the finally block puts it back even if the assertion
        // fails.
        Field routes = TaxServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Map<String, TaxServer.Route> map = (Map<String, TaxServer.Route>) routes.get(server);
        // For this one attempt, every save call answers HTTP 500, so the right code still ends in
        // the service-error dialog.
        TaxServer.Route save = map.put(Bureau.API + "/cert/card/save", call -> TaxServer.Reply.status(500));
        try {
            type(sms, R.id.et_smsconfirm_sms, code);
            click(sms, R.id.btn_confirm);
            assertEquals("服务异常，请稍后再试", Acts.dialogText());
        } finally {
            map.put(Bureau.API + "/cert/card/save", save);
        }
        assertFalse(user.certified);
        // The code is put back into smsCodes so the next attempt can read it there, even if the
        // failed save removed it.
        server.bureau.smsCodes.put(user.sjh, code);

        type(sms, R.id.et_smsconfirm_sms, server.bureau.smsCodes.get(user.sjh));
        click(sms, R.id.btn_confirm);
        finishedWith(255, sms, bind);
        Stand.await(bind::isFinishing);
        assertTrue(user.certified);
        assertEquals(user.smxxid, UserInfoManager.getInstance().getSmxxid());
    }

    private static File photo(byte[] bytes, File file) throws IOException {
        // Creates the parent folders, writes the bytes and closes the stream through
        // try-with-resources; an empty array gives an empty file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void faceCertificationIsSavedAndCompletedWithTheIdPhoto() throws IOException {
        Bureau.User user = Acts.signedIn(null);
        // The face option on a select screen built without extras leads to PeopleDetailActivity,
        // not the validity screen.
        CertSelectActivity select = choose(Robolectric.buildActivity(CertSelectActivity.class).setup().get(), R.id.face_cert_radio);
        Stand.await(() -> shadowOf(select).peekNextStartedActivity() != null);
        PeopleDetailActivity people = Acts.next(select, PeopleDetailActivity.class);
        type(people, R.id.et_people_name, "沈十");
        type(people, R.id.et_people_number, "440101198502020021");
        // Birth date and sex come from the typed ID number. Digits 7 to 14, "19850202", give
        // 1985-02-02, and the 17th digit, 2, is even, which gives 女.
        assertEquals("1985-02-02", text(people, R.id.tv_people_birth));
        assertEquals("女", text(people, R.id.tv_people_sex));
        type(people, R.id.et_people_validity, "2040-01-01");
        click(people, R.id.btn_people_next);
        Stand.await(() -> shadowOf(people).peekNextStartedActivity() != null);

        // The user is already certified, with the typed name, when the SMS screen starts the image
        // picker; the photo step comes after the save.
        SmsConfirmActivity sms = confirmBySms(people, user.sjh);
        Stand.await(() -> shadowOf(sms).peekNextStartedActivity() != null);
        assertTrue(user.certified);
        assertEquals("沈十", user.xm);
        ImagePickerActivity picker = Acts.next(sms, ImagePickerActivity.class);
        click(picker, R.id.btn_imgdetail_next);
        // Pressing next with no front photo only shows the empty-front toast.
        assertEquals(picker.getString(R.string.tip_image_detail_front_empty), ShadowToast.getTextOfLatestToast());

        click(picker, R.id.div_cert_front);
        // The popup's choose-photo button starts a gallery intent. Answering it with a file Uri
        // fills the front image without a real gallery.
        shadowOf(BaseApplication.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choose_photo).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        File front = photo(new byte[]{1, 2, 3}, new File(BaseApplication.app.getCacheDir(), "front.jpg"));
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(front)));
        click(picker, R.id.btn_imgdetail_next);
        Stand.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        // The supplemented set records the typed ID number, not user.zjhm, because the
        // certification just saved changed it.
        assertTrue(ActsRoutes.get().supplemented.contains("440101198502020021"));

        SupplementIDPhotoResultActivity result = Acts.next(picker, SupplementIDPhotoResultActivity.class);
        assertEquals("证件补充成功", text(result, R.id.tv_result));
        // Results run back down the chain: RESULT_OK from result to picker and from picker to sms,
        // then 255 from sms to people.
        click(result, R.id.btn_1);
        finishedWith(Activity.RESULT_OK, result, picker);
        finishedWith(Activity.RESULT_OK, picker, sms);
        finishedWith(255, sms, people);
        Stand.await(people::isFinishing);
    }

    @Test
    public void idPhotoFromPersonInfoIsRetakenAfterAFailure() throws IOException {
        // Opened from person info, the picker supplements the signed-in user's own ID number,
        // checked at the end with user.zjhm.
        Bureau.User user = Acts.signedIn("韩一");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Acts.idle(300);
        Stand.await(() -> !text(info, R.id.div_person_user_name).isEmpty());
        click(info, R.id.div_supplement_cert_info);
        ImagePickerActivity picker = Acts.next(info, ImagePickerActivity.class);
        // The first shot is empty and the second has two bytes. Only after the second should the
        // picker finish, so a failed upload leaves it open for a retake.
        for (byte[] shot : new byte[][]{new byte[0], new byte[]{9, 9}}) {
            click(picker, R.id.div_cert_front);
            shadowOf(BaseApplication.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
            // Only the first pass asks for the camera permission. An intent started before the
            // request is taken off the queue, the permission is granted, and the result is fed
            // back so the camera intent follows.
            if (shot.length == 0) {
                shadowOf(picker).getNextStartedActivity();
                ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
                assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
                shadowOf(BaseApplication.app).grantPermissions(Manifest.permission.CAMERA);
                picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            }
            Intent camera = shadowOf(picker).getNextStartedActivity();
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The file is written where the camera would put it: the EXTRA_OUTPUT path with its
            // "/external/" prefix dropped, under external storage. For example, "/external/a.jpg"
            // becomes a.jpg there.
            photo(shot, new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length())));
            shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
            click(picker, R.id.btn_imgdetail_next);
            Stand.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
            SupplementIDPhotoResultActivity result = Acts.next(picker, SupplementIDPhotoResultActivity.class);
            click(result, R.id.btn_1);
            Acts.back(picker, result);
            assertEquals(shot.length > 0, picker.isFinishing());
        }
        assertTrue(ActsRoutes.get().supplemented.contains(user.zjhm));
    }

    @Test
    public void idValidityIsUpdatedAfterAFaceCheck() {
        Bureau.User user = Acts.signedIn("杨二");
        user.zjyxqz = "2020-01-01";
        // The extras match those the My tab's validity row sends, so the face option opens
        // DateValidityActivity.
        Intent intent = new Intent().putExtra("isUpdate", true).putExtra("ACTIVITY_INTENT_TRANS_FIRST", "2020-01-01")
                .putExtra("ACTIVITY_INTENT_TRANS_SECOND", user.csrq);
        CertSelectActivity select = choose(Robolectric.buildActivity(CertSelectActivity.class, intent).setup().get(), R.id.face_cert_radio);
        Stand.await(() -> shadowOf(select).peekNextStartedActivity() != null);
        DateValidityActivity validity = Acts.next(select, DateValidityActivity.class);
        assertEquals("2020-01-01", text(validity, R.id.tv_validity_old));
        // 2019-12-31 is refused with the tip_validity_wrong toast and starts nothing; 2045-06-30
        // goes on to the SMS step.
        type(validity, R.id.et_validity_new, "2019-12-31");
        click(validity, R.id.btn_validity_next);
        assertEquals(validity.getString(R.string.tip_validity_wrong), ShadowToast.getTextOfLatestToast());
        type(validity, R.id.et_validity_new, "2045-06-30");
        click(validity, R.id.btn_validity_next);
        Stand.await(() -> shadowOf(validity).peekNextStartedActivity() != null);

        // After the SMS and validity screens both finish with 255, the server holds the new end
        // date and UserInfoManager reports it as valid.
        finishedWith(255, confirmBySms(validity, user.sjh), validity);
        finishedWith(255, validity, select);
        assertEquals("2045-06-30", user.zjyxqz);
        assertEquals(UserInfoManager.DATE_VALIDITY_OK, UserInfoManager.getInstance().onGetDateValitity());
    }

    @Test
    public void realNamePhoneIsUpdatedWithTheCodeSentToIt() {
        Bureau.User user = Acts.signedIn("朱三");
        String mobile = "166" + user.sjh.substring(3);
        Activity tab = Acts.myTab().get();
        click(tab, R.id.div_my_cert_update);
        CertUpdateActivity update = Acts.next(tab, CertUpdateActivity.class);
        type(update, R.id.et_smsconfirm_phone, mobile);
        click(update, R.id.btn_smsconfirm_sms);
        // Asking for a code without an ID number only toasts; with the number typed, the send
        // button turns disabled and a code is issued for the new mobile.
        assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_identity_id, user.zjhm);
        click(update, R.id.btn_smsconfirm_sms);
        assertFalse(update.findViewById(R.id.btn_smsconfirm_sms).isEnabled());
        Stand.await(() -> server.bureau.smsCodes.containsKey(mobile));
        type(update, R.id.et_smsconfirm_sms, server.bureau.smsCodes.get(mobile));
        click(update, R.id.btn_confirm);
        Stand.await(update::isFinishing);
        assertEquals(mobile, user.sjh);

        // the screen collected before an answer arrives: the answer is dropped
        CtrlCertUpdateImp gone = new CtrlCertUpdateImp(update);
        // With getMView() cleared the controller has no screen, and the test passes only if both
        // callbacks return without throwing.
        gone.getMView().clear();
        gone.onFailure("SMS_CODE", "验证码发送失败");
        gone.onSuccess("UPDATE_REAL_NAME_INFO", "");
    }
}
