/*
 * Offers two ways to bind a new mobile. With the radio button off, a code goes to the old mobile,
 * and RequestModifyMobile carries the old mobile and code along with the new ones. With it on, a
 * PeopleDetailBean is built from stored user data and a CTID check runs;
 * RequestModifyMobileOnlyNew then carries the check's token instead. Both requests report to
 * onSuccess and onFailure. The SMS code requests report to the INetResultListener callbacks, which
 * pick the countdown to stop by tag.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymobile.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUtil;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestModifyMobile;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestModifyMobileOnlyNew;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownMeditor;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.example.servyouappzhuhai.R;

import org.jetbrains.annotations.NotNull;

/**
 * 介绍：修改手机号。Proves the user either with a code sent to the old mobile or with a CTID
 * check, then binds the new mobile with its code. Closes with 10010: FIRST the new mobile,
 * SECOND "1" (show it).
 */
@ActivityFinder(R.layout.activity_modify_mobile_select)
public class ModifyMobileSelectActivity extends TaxBaseActivity implements INetResultListener, RequestBase.OnResponseListener {

    /**
     * Tags of the two SMS code requests; sendFailed uses them to tell which countdown to stop.
     */
    private static final String OLD_CODE = "OLD_CODE";
    private static final String NEW_CODE = "NEW_CODE";

    @ViewFinder(R.id.tv_modify_old_mobile)
    private TextView tv_modify_old_mobile;
    @ViewFinder(R.id.rb_modify_by_ctid)
    private RadioButton rb_modify_by_ctid;
    @ViewFinder(R.id.ll_modify_old_code)
    private View ll_modify_old_code;
    @ViewFinder(R.id.et_modify_old_code)
    private EditText et_modify_old_code;
    @ViewFinder(value = R.id.btn_modify_old_sms, value2 = true)
    private Button btn_modify_old_sms;
    @ViewFinder(R.id.et_modify_new_mobile)
    private EditText et_modify_new_mobile;
    @ViewFinder(R.id.et_modify_new_code)
    private EditText et_modify_new_code;
    @ViewFinder(value = R.id.btn_modify_new_sms, value2 = true)
    private Button btn_modify_new_sms;
    @ViewFinder(value = R.id.btn_confirm, value2 = true)
    private Button btn_confirm;

    /**
     * oldMobile and type are read once from the intent extras. type goes unchanged into both
     * modify requests; oldMobile goes into the old-mobile request and its SMS code request.
     */
    private String oldMobile;
    private String type;
    /**
     * Refreshed from the input at the start of every click; confirm, the CTID callback and
     * onSuccess all read this field.
     */
    private String newMobile;
    private CountDownMeditor oldCounter;
    private CountDownMeditor newCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle(R.string.title_modify_mobile);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);
        oldMobile = getIntent().getStringExtra("ACTIVITY_INTENT_TRANS_FIRST");
        type = getIntent().getStringExtra("ACTIVITY_INTENT_TRANS_SECOND");
        tv_modify_old_mobile.setText(StringUtil.nullToBlank(oldMobile));
        oldCounter = new CountDownMeditor(btn_modify_old_sms, null, 99);
        newCounter = new CountDownMeditor(btn_modify_new_sms, et_modify_new_mobile, 99);
        // Checking CTID hides the old-code row; confirm picks its path from the same checked
        // state.
        rb_modify_by_ctid.setOnCheckedChangeListener((button, checked) -> ll_modify_old_code.setVisibility(checked ? View.GONE : View.VISIBLE));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        newMobile = et_modify_new_mobile.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_modify_old_sms:
                // The countdown starts before the request is sent; sendFailed stops it if sending
                // fails.
                oldCounter.startCountDown();
                NetMethods.doRequestSmsCode("{\"sjhm\":\"" + oldMobile + "\"}", OLD_CODE, this);
                break;
            case R.id.btn_modify_new_sms:
                // Only the new mobile is checked before a code is sent; a ten-digit number, for
                // example, is refused.
                if (!newMobile.matches("1\\d{10}")) {
                    iShowToast(getString(R.string.tip_mobile_wrong));
                    return;
                }
                newCounter.startCountDown();
                NetMethods.doRequestSmsCode("{\"sjhm\":\"" + newMobile + "\"}", NEW_CODE, this);
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    private void confirm() {
        final String newCode = et_modify_new_code.getText().toString().trim();
        // The new mobile is checked again because the field may have changed since its code was
        // sent. The old code is not checked here and goes to RequestModifyMobile trimmed, possibly
        // empty.
        if (!newMobile.matches("1\\d{10}") || StringUtil.isEmpty(newCode)) {
            iShowToast(getString(R.string.tip_mobile_code_empty));
            return;
        }
        if (!rb_modify_by_ctid.isChecked()) {
            iShowLoading(true);
            new RequestModifyMobile("MODIFY_MOBILE", type, oldMobile, et_modify_old_code.getText().toString().trim(), newMobile, newCode)
                    .setOnResponseListener(this).startRequest();
            return;
        }
        UserInfoManager user = UserInfoManager.getInstance();
        // No stored role leaves the sex empty; the address is always empty.
        CertRole role = LocalStorageUtil.getCertRole();
        PeopleDetailBean bean = new PeopleDetailBean(user.getName(), user.getCardIdNumber(), UserUtil.getZJLXdm(),
                UserUtil.getZjyxqz(), UserUtil.getCsrq(), role != null ? role.getXb() : "", "");
        // Loading is shown only after the check succeeds; nothing here reacts to a failed check.
        new CTIDCertUtil(this, user.onGetTCG()).startCert(true, bean, new CTIDCertUtil.CTIDCertListener() {
            @Override
            public void certSuccess(@NotNull String certToken, CertCTIDResultBean certResult) {
                iShowLoading(true);
                new RequestModifyMobileOnlyNew("MODIFY_MOBILE", type, certToken, newMobile, newCode)
                        .setOnResponseListener(ModifyMobileSelectActivity.this).startRequest();
            }
        });
    }

    /**
     * Both modify requests use this listener, so either path ends here with 10010 and the new
     * mobile.
     */
    @Override
    public void onSuccess(String tag, Object object) {
        iShowLoading(false);
        Intent intent = new Intent();
        intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST", newMobile);
        intent.putExtra("ACTIVITY_INTENT_TRANS_SECOND", "1");
        finishActivity(AcFinishBean.obtain().addResultCode(10010).addResultIntent(intent));
    }

    @Override
    public void onFailure(String tag, Object object) {
        iShowLoading(false);
        iShowDialog(object);
    }

    @Override
    public void iResultStart(String tag) {
    }

    /**
     * The result is cast to NetCertBase. On success the server's message is shown as a toast and
     * the countdown keeps running.
     */
    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        NetCertBase result = (NetCertBase) response.getResult();
        if (result.isSuccess()) {
            iShowToast(result.message);
        } else {
            sendFailed(tag, result.message);
        }
    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        // Network errors are turned into text by their message code and handled like a refused
        // send.
        sendFailed(tag, NetMessage.getMessage(ex.getMsgCode()));
    }

    private void sendFailed(String tag, String message) {
        (OLD_CODE.equals(tag) ? oldCounter : newCounter).finishCountDown();
        iShowDialog(message);
    }
}
