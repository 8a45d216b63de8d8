/*
 * The screen collects the mobile and the code and forwards its clicks to the controller. The
 * controller calls back startCounting and finishCounting and closes the screen when the flow ends.
 * Two mediators share the SMS button: one binds it to the phone field and its filters, and the
 * other runs the countdown on it. Activity results are passed on, so the controller can finish
 * once the photo picker returns.
 */
package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.ICtrlSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IViewSmsConfirm;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MaxSizeFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.PhoneFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownMeditor;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.SmsConfirmMeditor;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.JsonUtil;
import com.example.servyouappzhuhai.R;

/**
 * 介绍：短信验证。The mobile and the code sent to it confirm a certification; see
 * {@link CtrlSmsConfirmImp} for the types. Closes with 255 once the certification is saved.
 */
@ActivityFinder(R.layout.activity_sms_confirm)
public class SmsConfirmActivity extends TaxBaseActivity implements IViewSmsConfirm {

    @ViewFinder(R.id.et_smsconfirm_phone)
    private EditText et_smsconfirm_phone;
    @ViewFinder(R.id.et_smsconfirm_sms)
    private EditText et_smsconfirm_sms;
    @ViewFinder(value = R.id.btn_smsconfirm_sms, value2 = true)
    private Button btn_smsconfirm_sms;
    @ViewFinder(value = R.id.btn_confirm, value2 = true)
    private Button btn_confirm;

    /**
     * Built in the field initializer with this view. It reads the extras only when onCreate calls
     * iStartParserBundle.
     */
    private ICtrlSmsConfirm mCtrl = new CtrlSmsConfirmImp(this);
    private CountDownMeditor mCountMeditor;

    /**
     * info (name+ID types) or people and certToken (face types) describe the certification.
     */
    public static void start(Activity activity, int type, ConfirmCertInfo info, PeopleDetailBean people, String certToken, int requestCode) {
        Intent intent = new Intent(activity, SmsConfirmActivity.class);
        intent.putExtra(CtrlSmsConfirmImp.KEY_TYPE, type);
        // info travels as a JSON string and people as a Serializable; iStartParserBundle reads
        // them back the same way.
        intent.putExtra(CtrlSmsConfirmImp.KEY_CERT_INFO, JsonUtil.getJsonStringByGson(info));
        intent.putExtra(CtrlSmsConfirmImp.KEY_PEOPLE, people);
        intent.putExtra(CtrlSmsConfirmImp.KEY_CERT_TOKEN, certToken);
        // Started for a result, so the caller's onActivityResult learns how the certification
        // ended.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle(R.string.title_sms_confirm);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);
        // SmsConfirmMeditor ties the SMS button to the phone field, which gets MaxSizeFilter(11)
        // and PhoneFilter.
        new SmsConfirmMeditor(btn_smsconfirm_sms).bind(et_smsconfirm_phone, new MaxSizeFilter(11), new PhoneFilter());
        // This mediator drives the same SMS button; startCounting and finishCounting delegate to
        // it.
        mCountMeditor = new CountDownMeditor(btn_smsconfirm_sms, et_smsconfirm_phone, 99);
        // The extras go to the controller last, after the views are wired; with no extras the
        // controller closes the screen.
        mCtrl.iStartParserBundle(getIntent().getExtras());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_smsconfirm_sms) {
            // Sends the trimmed mobile; the controller stores it and starts the countdown.
            mCtrl.requestSms(et_smsconfirm_phone.getText().toString().trim());
        } else if (v.getId() == R.id.btn_confirm) {
            // Sends the trimmed code, which the controller refuses until an SMS has been
            // requested.
            mCtrl.requestConfirm(et_smsconfirm_sms.getText().toString().trim());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, but the controller acts only on request 2, the ID-photo
        // picker.
        mCtrl.iStartParserResult(requestCode, resultCode, data);
    }

    @Override
    public void startCounting() {
        mCountMeditor.startCountDown();
    }

    @Override
    public void finishCounting() {
        mCountMeditor.finishCountDown();
    }
}
