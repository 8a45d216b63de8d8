/*
 * Person-info screen. It shows the user's profile rows and opens an edit screen for each tappable
 * row. It reloads the profile from the controller on every resume and keeps the last loaded
 * PersonInfoBean both for prefilling edit screens and for restoring after recreation. Results from
 * edit screens are passed to the controller, which calls back onRefreshMobile, onRefreshMailbox or
 * onRefreshAddress. These patch the cached bean and the matching row. The NBS calls around
 * lifecycle and input methods only report timing to the monitoring agent.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.imps;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps.ImagePickerActivity;
import cn.com.talvonia.servyouzhuhai.activity.modifyaddress.imps.ModifyAddressActivity;
import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.imps.ModifyMailboxActivity;
import cn.com.talvonia.servyouzhuhai.activity.modifymobile.select.ModifyMobileSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.ICtrlPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.IViewPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.resetpassword.imps.ResetPasswordActivity;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultDes;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationedDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@ActivityFinder(R.layout.activity_person_info)
@NBSInstrumented
public class PersonInfoActivity extends TaxBaseActivity implements IViewPersonInfo {
    public NBSTraceUnit _nbs_trace;
    @ViewFinder(R.id.div_person_user_name)
    private MenuItemView div_person_user_name;
    /**
     * Every field marked value2 = true has a case in onClick. The user-name row has neither, so it
     * is display only.
     */
    @ViewFinder(value = R.id.div_person_mobile, value2 = true)
    private MenuItemView div_person_mobile;
    @ViewFinder(value = R.id.div_person_cert_name, value2 = true)
    private MenuItemView div_person_cert_name;
    @ViewFinder(value = R.id.div_person_mailbox, value2 = true)
    private MenuItemView div_person_mailbox;
    @ViewFinder(value = R.id.div_person_address, value2 = true)
    private MenuItemView div_person_address;
    @ViewFinder(value = R.id.div_person_modify_password, value2 = true)
    private MenuItemView div_person_modify_password;
    @ViewFinder(value = R.id.div_person_info_manage, value2 = true)
    private MenuItemView div_person_info_manage;
    @ViewFinder(value = R.id.div_supplement_cert_info, value2 = true)
    private MenuItemView div_supplement_cert_info;


    private int statusBarHeight;
    /**
     * Key under which the cached profile is saved and restored across recreation.
     */
    private String PERSON_INFO = "PERSON_INFO";

    /**
     * The last profile shown. The refresh callbacks change it in place so the edit screens are
     * prefilled with current values. It is null until the first load or restore succeeds.
     */
    private PersonInfoBean personInfoBean;

    private ICtrlPersonInfo mCtrl;

    public PersonInfoActivity() {
        // The controller is built before onCreate and gets this activity as its view, which it
        // holds only weakly.
        this.mCtrl = new CtrlPersonInfoImp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initTitle();
        initView(savedInstanceState);
        initSize();
        // Launch extras are parsed after the views are set up. The controller reads only its guide
        // flag from them.
        mCtrl.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs on every resume, including the return from an edit screen. onActivityResult runs
        // before onResume, so a locally patched row is soon overwritten by a fresh server load 200
        // ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCtrl.requestPersonInfo();
            }
        }, 200);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initTitle() {
        onShowCenterTitle(R.string.title_person_info);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);
    }

    private void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A saved bean is shown at once. If none was saved, the null is ignored by
            // onRefreshData and the rows stay as laid out until the reload.
            personInfoBean = (PersonInfoBean) savedInstanceState.getSerializable(PERSON_INFO);
            onRefreshData(personInfoBean);
        }
    }

    private void initSize() {
        statusBarHeight = 0;
        // The platform status_bar_height dimension is looked up by name only on API 22 and above.
        // If the identifier is not found (id 0) or the API is older, the height stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
    }

    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);
    }


    private void clickModifyPassword() {
        openActivity(AcSwitchBean.obtain().addActivity(ResetPasswordActivity.class));
    }

    /**
     * 实名认证
     */
    private void clickCertName() {
        mCtrl.requestCertConfirm();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // One bundle serves all branches, and only the branch that runs fills it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.div_supplement_cert_info:
                // Supplementary certificate info opens the image picker with request code 10016.
                ImagePickerActivity.startByPersonalInformation(PersonInfoActivity.this, 10016);
                break;
            case R.id.div_person_mobile:
                StatisticsUtil.onEvent(this, "gd_my_grxx_sjmm");
                // The mobile editor opens only once a phone number is known. Before the first
                // load, tapping does nothing. It gets the current number plus "2" as its second
                // extra.
                if (personInfoBean != null && StringUtil.isNotEmpty(personInfoBean.getSjh())) {
                    bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", personInfoBean.getSjh());
                    bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", "2");
                    openActivity(AcSwitchBean.obtain().addActivity(ModifyMobileSelectActivity.class)
                            .addBundle(bundle).addRequestCode(2305));
                }
                break;
            case R.id.div_person_modify_password:
                StatisticsUtil.onEvent(this, "gd_my_grxx_xgmm");
                clickModifyPassword();
                break;
            case R.id.div_person_cert_name:
                StatisticsUtil.onEvent(this, "gd_my_grxx_smrz");
                clickCertName();
                break;
            case R.id.div_person_mailbox:
                StatisticsUtil.onEvent(this, "gd_my_grxx_yx");
                // Unlike mobile, the mailbox and address editors open even with no profile loaded,
                // with an empty bundle.
                if (personInfoBean != null) {
                    bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", personInfoBean.getYx());
                }
                openActivity(AcSwitchBean.obtain().addActivity(ModifyMailboxActivity.class)
                        .addBundle(bundle).addRequestCode(2305));
                break;
            case R.id.div_person_address:
                StatisticsUtil.onEvent(this, "gd_my_grxx_dz");
                if (personInfoBean != null) {
                    bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", personInfoBean.getZz());
                }
                openActivity(AcSwitchBean.obtain().addActivity(ModifyAddressActivity.class)
                        .addBundle(bundle).addRequestCode(2305));
                break;
            case R.id.div_person_info_manage:
                try {
                    String codePerson = "";
                    String djxh = "";
                    // With no selected company, nsrsbh and djxh are sent as empty strings. A null
                    // or empty gszdjxh is also sent as empty.
                    if (UserInfoManager.getInstance().onGetSelectedCompany() != null) {
                        codePerson = UserInfoManager.getInstance().onGetSelectedCompany().getCompanyId();
                        djxh = UserInfoManager.getInstance().onGetSelectedCompany().gszdjxh;
                        if (StringUtil.isEmpty(djxh)) {
                            djxh = "";
                        }
                    }
                    // Builds a four-key JSON object by string concatenation: nsrsbh, djxh, yhid
                    // and yhm. Each value is written between quotes as it stands.
                    String json = "{" + "\"" + "nsrsbh" + "\"" + ":" + "\"" + codePerson + "\"" + "," + "\"" + "djxh" + "\"" + ":" + "\"" + djxh + "\"" + "," + "\"" + "yhid" + "\"" + ":" + "\"" + UserInfoManager.getInstance().getUserID() + "\"" + "," + "\"" + "yhm" + "\"" + ":" + "\"" + UserInfoManager.getInstance().getUsername() + "\"" + "}";
                    bundle.putString("title", getString(R.string.text_person_info_manage));
                    // The JSON is hex-encrypted with DefaultDes under the given key string and
                    // appended as the lt parameter to the management URL. The web page then opens
                    // with that URL and a title.
                    bundle.putString("url", UrlUtil.urlMosaic(ConstantValue.PERSION_INFO_MANAGE, "&lt=" + DefaultDes.encryptHex(json, "DES_KEY_")));
                    openActivity(AcSwitchBean.obtain().addActivity(TaxWebActivity.class).addBundle(bundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRefreshData(PersonInfoBean personInfoBean) {
        // Null is ignored, so a failed restore or empty reply leaves the previous rows and bean in
        // place.
        if (personInfoBean != null) {
            this.personInfoBean = personInfoBean;
            div_person_user_name.setRightContentText(StringUtil.nullToBlank(personInfoBean.getYhm()));
            div_person_mobile.setRightContentText(StringUtil.nullToBlank(personInfoBean.getSjh()));
            div_person_cert_name.setRightContentText(StringUtil.nullToBlank(personInfoBean.getXm()));
            div_person_mailbox.setRightContentText(StringUtil.nullToBlank(personInfoBean.getYx()));
            div_person_address.setRightContentText(StringUtil.nullToBlank(personInfoBean.getZz()));
        }
    }

    @Override
    public void onRefreshMobile(String flag, String mobile) {
        // The flag comes from the second extra of result 10010. "1" updates both the cached bean
        // and the row. "0" updates only the bean, leaving the displayed number as it was. Any
        // other flag changes nothing.
        if (StringUtil.equals(flag, "1")) {
            if (personInfoBean != null) {
                personInfoBean.setSjh(mobile);
            }
            div_person_mobile.setRightContentText(StringUtil.nullToBlank(mobile));
        } else if (StringUtil.equals(flag, "0")) {
            if (personInfoBean != null) {
                personInfoBean.setSjh(mobile);
            }
        }
    }

    @Override
    public void onRefreshMailbox(String mailbox) {
        // The row is updated even when no bean is cached yet. In that case the new value lives
        // only in the view until the next load.
        if (personInfoBean != null) {
            personInfoBean.setYx(mailbox);
        }
        div_person_mailbox.setRightContentText(StringUtil.nullToBlank(mailbox));
    }

    @Override
    public void onRefreshAddress(String address) {
        if (personInfoBean != null) {
            personInfoBean.setZz(address);
        }
        div_person_address.setRightContentText(StringUtil.nullToBlank(address));
    }

    @Override
    public void onCertConfirmed(String xm, String zjhm) {
        // Skipped while the activity is finishing, so the dialog is never attached to a closing
        // window.
        if (!isFinishing()) {
            StringBuilder builder = new StringBuilder();
            // The name is shown as given, while the ID number goes through maskCertificateNumber
            // first.
            builder.append("您已完成实名认证。\n姓名:").append(xm).append("\n证件号码:").append(StringTools.maskCertificateNumber(zjhm));
            new CertificationedDialog(this).setContent(builder.toString()).setOnDateValidityClickListener(new CertificationedDialog.OnDateValidityClickListener() {
                @Override
                public void onOnDateValidity() {
                    // The dialog's date-validity action starts the validity check, whose reply
                    // either warns or reopens certificate selection in update mode.
                    mCtrl.requestDateValidity();
                }
            }).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bean may be null here, and restore then skips it.
        outState.putSerializable(PERSON_INFO, personInfoBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results go to the controller, which acts only on result codes 10010 to 10013.
        mCtrl.iStartParserResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
