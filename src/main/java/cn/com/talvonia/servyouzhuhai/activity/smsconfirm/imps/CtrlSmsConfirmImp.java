/*
 * The controller holds the certification data parsed from the extras and the mobile used for the
 * SMS, and it routes each model result to done, to failure, or for a face save to the photo
 * picker. requestSms stores the mobile and may start the certification check alongside the SMS
 * request. requestConfirm is refused until a mobile is stored, and also while checkFailure is set.
 * A confirmed code dispatches on type to exactly one save or update call.
 */
package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps.ImagePickerActivity;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.ICtrlSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IModelSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IViewSmsConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;
import cn.com.talvonia.servyouzhuhai.comon.tools.DateCompareUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;

import java.lang.ref.WeakReference;

/**
 * 短信验证 —— 控制器层. The last step of a certification: a code sent to the mobile is checked,
 * then the certification is saved the way its type says, and the screen closes with 255. A new
 * face certification goes on to the ID photo (request 2) first.
 */
public class CtrlSmsConfirmImp extends SYBaseController implements ICtrlSmsConfirm {

    /**
     * These extra keys are written by SmsConfirmActivity.start and read back in
     * iStartParserBundle.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CERT_INFO = "certInfo";
    public static final String KEY_PEOPLE = "people";
    public static final String KEY_CERT_TOKEN = "certToken";

    /** 姓名+证件号码认证 */
    public static final int TYPE_CARD_SAVE = 0;
    /** 姓名+证件号码更新实名信息 */
    public static final int TYPE_CARD_UPDATE = 1;
    /** 绑定已有实名信息 */
    public static final int TYPE_BIND = 2;
    /** 刷脸认证 */
    public static final int TYPE_FACE_SAVE = 3;
    /** 刷脸更新证件有效期 */
    public static final int TYPE_FACE_UPDATE = 4;

    /**
     * A WeakReference does not keep the Activity alive; each use calls get() directly.
     */
    private WeakReference<IViewSmsConfirm> mView;
    private IModelSmsConfirm mModel;
    /**
     * Falls back to TYPE_CARD_SAVE when the extra is missing, and picks the branch in
     * requestConfirmSuccess.
     */
    private int type;
    /**
     * Parsed from the JSON extra. After a code is confirmed it also carries the mobile in sjhm.
     */
    private ConfirmCertInfo info;
    private PeopleDetailBean people;
    private String certToken;
    /**
     * Set by requestSms; requestConfirm stops with a toast while it is empty.
     */
    private String mobile;
    /** Why the mobile cannot be used for the certification, as its check said; null if it can. */
    private String checkFailure;

    public CtrlSmsConfirmImp(IViewSmsConfirm view) {
        mView = new WeakReference<>(view);
        // The model reports each result back to this controller.
        mModel = new ModelSmsConfirmImp(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
        // Without extras the screen closes at once and no field is set.
        if (bundle == null) {
            mView.get().finishActivity(AcFinishBean.obtain());
            return;
        }
        type = bundle.getInt(KEY_TYPE, TYPE_CARD_SAVE);
        info = (ConfirmCertInfo) JsonUtil.getClazzByGson(bundle.getString(KEY_CERT_INFO), ConfirmCertInfo.class);
        people = (PeopleDetailBean) bundle.getSerializable(KEY_PEOPLE);
        certToken = bundle.getString(KEY_CERT_TOKEN);
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
        // Request 2 is the ID-photo picker opened by openCertImagePickerActivity. resultCode is
        // not checked, so any return from it ends the flow with done.
        if (requestCode == 2) {
            done();
        }
    }

    @Override
    public void requestSms(String mobile) {
        this.mobile = mobile;
        // Cleared on each send, so a check failure for an earlier mobile does not block a new
        // attempt.
        checkFailure = null;
        // The countdown starts before either request answers; the SMS failure and the check
        // failure both stop it.
        mView.get().startCounting();
        // The check runs only for types 0, 2 and 3; the two update types skip it. It is requested
        // alongside the SMS, so its failure can arrive after the code was sent.
        if (type != TYPE_CARD_UPDATE && type != TYPE_FACE_UPDATE) {
            requestCheckCertification(mobile);
        }
        mModel.requestSmsCode(mobile, false);
    }

    @Override
    public void requestSmsFailure(String message) {
        mView.get().finishCounting();
        // Uses a fixed text when the server gives no message.
        failure(StringUtil.isEmpty(message) ? "验证码发送失败" : message);
    }

    @Override
    public void requestSmsSuccess() {
        mView.get().iShowToast("验证码已发送");
    }

    @Override
    public void requestConfirm(String code) {
        if (StringUtil.isEmpty(mobile)) {
            mView.get().iShowToast("请先获取验证码");
            return;
        }
        // A failed certification check blocks confirmation until a new SMS request clears it.
        if (checkFailure != null) {
            failure(checkFailure);
            return;
        }
        // The loading window stays up until done, failure or the face-save success hides it.
        mView.get().iShowLoading(true);
        mModel.requestSmsConfirm(mobile, code);
    }

    @Override
    public void requestConfirmFailure(String message) {
        failure(message);
    }

    @Override
    public void requestConfirmSuccess() {
        String userId = UserInfoManager.getInstance().getUserID();
        if (info != null) {
            // The confirmed mobile is written into the card data before that data is saved or
            // updated.
            info.sjhm = mobile;
        }
        // For example, type 3 saves the face certification and then opens the photo picker, while
        // type 0 or any unknown value falls through to requestSaveCertInfo.
        switch (type) {
            case TYPE_CARD_UPDATE:
                mModel.updateCertCardInfo(info);
                break;
            case TYPE_BIND:
                mModel.saveCertCardInfo(info);
                break;
            case TYPE_FACE_SAVE:
                mModel.requestSaveCertZhima(people, "Y", certToken, userId);
                break;
            case TYPE_FACE_UPDATE:
                mModel.requestUpdateCertZhima(people, "Y", certToken, userId);
                break;
            default:
                requestSaveCertInfo();
                break;
        }
    }

    @Override
    public void requestLoginCertSmsSuccess(String uuid) {
        // The login-cert SMS success is reported like the plain one; the uuid is not used.
        requestSmsSuccess();
    }

    @Override
    public void requestSaveCertInfoZhimaSuccess(String smxxid) {
        // Stores the name, the ID number and the server's smxxid. Loading is hidden but the screen
        // stays open for the photo step.
        UserInfoManager.getInstance().onSaveCertStatus(people.getXm(), people.getZjhm(), smxxid);
        mView.get().iShowLoading(false);
        openCertImagePickerActivity();
    }

    @Override
    public void requestSaveCertInfoZhimaFailure(String message) {
        failure(message);
    }

    @Override
    public void requestUpdateCertInfoZhimaSuccess() {
        // DateCompareUtil.isExpired on people's zjyxqz gives the second flag.
        UserInfoManager.getInstance().onSaveDateValitity(false, DateCompareUtil.isExpired(people.getZjyxqz()));
        done();
    }

    @Override
    public void requestUpdateCertInfoZhimaFailure(String message) {
        failure(message);
    }

    @Override
    public void requestSaveCertCardSuccess(String smxxid) {
        UserInfoManager.getInstance().onSaveCertStatus(info.xm, info.zjhm, smxxid);
        done();
    }

    @Override
    public void requestSaveCertCardFailure(String message) {
        failure(message);
    }

    @Override
    public void requestUpdateCertCardSuccess() {
        // An update returns no smxxid, so an empty one is stored.
        UserInfoManager.getInstance().onSaveCertStatus(info.xm, info.zjhm, "");
        done();
    }

    @Override
    public void requestUpdateCertCardFailure(String message) {
        failure(message);
    }

    @Override
    public void requestCheckCertification(String mobile) {
        mModel.requestCheckCertification(mobile);
    }

    @Override
    public void iCheckCertificationeFailure(String message) {
        // Kept so that requestConfirm can show the reason again. The countdown is stopped as well,
        // so another SMS can be requested.
        checkFailure = StringUtil.isEmpty(message) ? "该手机号无法用于实名认证" : message;
        mView.get().finishCounting();
        failure(checkFailure);
    }

    @Override
    public void requestSaveCertInfo() {
        // The ID number is stored through onSaveCertType before the request, and it stays stored
        // even if the save fails.
        UserInfoManager.getInstance().onSaveCertType(info.zjhm);
        mModel.requestSaveCertInfo(info);
    }

    @Override
    public void requestSaveCertInfoSuccess() {
        UserInfoManager.getInstance().onSaveCertStatus(info.xm, info.zjhm, "");
        done();
    }

    @Override
    public void requestSaveCertInfoFailure(String message) {
        failure(message);
    }

    /**
     * The ID photo of a new face certification; its result (request 2) closes this screen.
     */
    @Override
    public void openCertImagePickerActivity() {
        // Casts the view to Activity. The view is SmsConfirmActivity, which receives the picker's
        // result and forwards it to iStartParserResult.
        ImagePickerActivity.startBySms((Activity) mView.get(), people.getZjhm(), people.getZjlxDm(), certToken, 2);
    }

    private void done() {
        mView.get().iShowLoading(false);
        // Every success path ends here except the face save, which first goes through the photo
        // picker.
        mView.get().finishActivity(AcFinishBean.obtain().addResultCode(255));
    }

    private void failure(String message) {
        mView.get().iShowLoading(false);
        // Each failure keeps the screen open with a dialog, and an empty message falls back to a
        // generic certification-failed text.
        mView.get().iShowDialog(StringUtil.isEmpty(message) ? "实名认证失败" : message);
    }
}
