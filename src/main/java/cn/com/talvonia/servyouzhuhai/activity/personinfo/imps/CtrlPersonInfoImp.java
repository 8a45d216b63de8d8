/*
 * Controller for the person-info screen. It starts three tagged network requests and routes their
 * replies by tag in onSuccess. It turns edit-screen results, keyed by result code, into view
 * refresh calls. It keeps the view only through a weak reference, so every push to the screen goes
 * through isViewEnable. Certification state is shared through UserInfoManager. A cached
 * confirmation there skips the network, and the date-validity reply is stored there before it is
 * read back to pick the next screen.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.ICtrlPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.IModelPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.IViewPersonInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCertConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestDataValidity;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestPersonInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.DateCompareUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.example.servyouappzhuhai.R;

import java.lang.ref.WeakReference;

public class CtrlPersonInfoImp extends SYBaseController implements ICtrlPersonInfo, RequestBase.OnResponseListener {

    private IModelPersonInfo mModel;
    /**
     * Held weakly so a pending request that answers after the activity is gone does not keep it
     * alive. isViewEnable returns false once it has been cleared.
     */
    private WeakReference<IViewPersonInfo> mView;
    /**
     * Read from the launch extras. It stays false when the activity starts without extras.
     */
    private boolean isShowGuid;

    public CtrlPersonInfoImp(IViewPersonInfo iView) {
        this.mView = new WeakReference<>(iView);
        this.mModel = new ModelPersonInfoImp(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
        if (bundle != null) {
            isShowGuid = bundle.getBoolean("ACTIVITY_INTENT_TRANS_FIRST", false);
        }
    }

    /**
     * True only while the activity behind the weak reference still exists.
     */
    private boolean isViewEnable() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
        // Result codes 10010 to 10013 each come back from a child screen. 10010 carries the mobile
        // number in the first extra and a flag in the second. The view uses the flag to decide
        // whether the row text changes as well. Intents with a null extras payload are ignored.
        if (resultCode == 10010) {
            if (data != null) {
                if (isViewEnable()) {
                    String mobile = data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST");
                    String mobileFlag = data.getStringExtra("ACTIVITY_INTENT_TRANS_SECOND");
                    mView.get().onRefreshMobile(mobileFlag, mobile);
                }
            }
        } else if (resultCode == 10011) {
            if (data != null) {
                if (isViewEnable()) {
                    String mailbox = data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST");
                    mView.get().onRefreshMailbox(mailbox);
                }
            }
        } else if (resultCode == 10012) {
            if (data != null) {
                if (isViewEnable()) {
                    String address = data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST");
                    mView.get().onRefreshAddress(address);
                }
            }
        } else if (resultCode == 10013) {
            if (isViewEnable()) {
                mView.get().finishActivity(AcFinishBean.obtain());
            }
        }
    }

    /**
     * 查询信息
     */
    @Override
    public void requestPersonInfo() {
        // The spinner is hidden again in onSuccess or onFailure. The "PERSON_INFO" tag is what
        // onSuccess matches to cast the reply to PersonInfoBean.
        mView.get().iShowLoading(true);
        new RequestPersonInfo("PERSON_INFO").setOnResponseListener(this).startRequest();
    }

    @Override
    public void requestCertConfirm() {
        // A certification already cached in UserInfoManager is shown at once with the stored name
        // and ID number, with no request and no spinner.
        if (UserInfoManager.getInstance().onGetCertStatus()) {
            mView.get().onCertConfirmed(UserInfoManager.getInstance().getName(), UserInfoManager.getInstance().getCardIdNumber());
        } else {
            mView.get().iShowLoading(true);
            new RequestCertConfirm("IS_CERT_CONFIRMED").setOnResponseListener(this).startRequest();
        }
    }

    @Override
    public void requestDateValidity() {
        // The reply comes back under "DATE_VALIDITY" and decides between a warning dialog and
        // reopening certificate selection.
        mView.get().iShowLoading(true);
        new RequestDataValidity("DATE_VALIDITY").setOnResponseListener(this).startRequest();
    }

    @Override
    public boolean isShowGuid() {
        return isShowGuid;
    }

    @Override
    public void onSuccess(String TAG, Object object) {
        // The spinner is hidden before dispatching, whatever the tag.
        if (isViewEnable()) {
            mView.get().iShowLoading(false);
        }
        if (StringUtil.equals(TAG, "PERSON_INFO")) {
            if (isViewEnable()) {
                mView.get().onRefreshData((PersonInfoBean) object);
            }
        } else if (StringUtil.equals(TAG, "IS_CERT_CONFIRMED")) {
            ConfirmCert confirmCert = (ConfirmCert) object;
            // On "Y" the name and ID number are cached, so the next requestCertConfirm is answered
            // locally. On "N" the user is sent to certificate selection. Any other value does
            // nothing visible beyond hiding the spinner.
            if (confirmCert.isSmyh.equals("Y")) {
                UserInfoManager.getInstance().onSaveCertStatus(confirmCert.xm, confirmCert.zjhm, "");
                if (isViewEnable()) {
                    mView.get().onCertConfirmed(confirmCert.xm, confirmCert.zjhm);
                }
            } else if (confirmCert.isSmyh.equals("N")) {
                if (isViewEnable()) {
                    mView.get().openActivity(AcSwitchBean.obtain()
                            .addActivity(CertSelectActivity.class));
                }
            }
        } else if (StringUtil.equals(TAG, "DATE_VALIDITY")) {
            DateValidityBean dateValidityBean = (DateValidityBean) object;
            // A reply whose yxbz is null or empty is dropped with no feedback.
            if (dateValidityBean != null && StringUtil.isNotEmpty(dateValidityBean.yxbz)) {
                // Stores two flags. The first is true when yxbz is "N", and the second is true
                // when zjyxqz is past. UserInfoManager then reports the combined state, and that
                // state is read back on the next line.
                UserInfoManager.getInstance().onSaveDateValitity(
                        dateValidityBean.yxbz.equals("N"),
                        DateCompareUtil.isExpired(dateValidityBean.zjyxqz)
                );
                if (UserInfoManager.getInstance().onGetDateValitity() == UserInfoManager.DATE_VALIDITY_INVALID) {
                    mView.get().iShowDialog(R.string.warning_confirm_cert_error);
                } else {
                    // On a valid result, certificate selection opens in update mode, seeded with
                    // the expiry date and csrq from the reply.
                    Bundle bundle = new Bundle();
                    bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", dateValidityBean.zjyxqz);
                    bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", dateValidityBean.csrq);
                    bundle.putBoolean("isUpdate", true);
                    if (isViewEnable()) {
                        mView.get().openActivity(AcSwitchBean.obtain()
                                .addActivity(CertSelectActivity.class)
                                .addBundle(bundle));
                    }
                }
            }
        }
    }

    /**
     * Every failure, whatever its tag, hides the spinner and hands the failure object straight to
     * the view's dialog.
     */
    @Override
    public void onFailure(String TAG, Object object) {
        if (isViewEnable()) {
            mView.get().iShowLoading(false);
            mView.get().iShowDialog(object);
        }
    }
}
