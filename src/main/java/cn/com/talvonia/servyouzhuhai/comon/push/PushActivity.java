/*
 * Asks the user whether to switch identity before opening a pushed URL, using a two-button dialog.
 * switchIdentity packs the URL, the dialog text, an optional company bean and a type of 0 into an
 * Intent. onCreate and onNewIntent both pass that Intent to handleIntent, which builds the dialog.
 * On confirm, a company-switch request runs when a bean is present, otherwise a person-switch
 * request. On success the stored selection is updated, messages are re-sent, a SELECT_IDENTITY
 * event is posted, the web page opens with the URL from the current Intent, and the activity
 * finishes; declining or any request failure just finishes it.
 */
package cn.com.talvonia.servyouzhuhai.comon.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestChangeCompany;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestChangePerson;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestResendAppMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.DialogUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;

import org.simple.eventbus.EventBus;

@NBSInstrumented
public class PushActivity extends Activity {

    /**
     * Extra keys written by switchIdentity and read back by handleIntent and the success
     * callbacks.
     */
    private static final String TAX_COMPANY_BEAN = "taxCompanyBean";
    private static final String MSG = "msg";
    private static final String URL = "url";
    private static final String TYPE = "type";
    public NBSTraceUnit _nbs_trace;

    /**
     * @param context
     * @param url         推送跳转的url
     * @param msg         对话框显示的文本
     * @param companyBean 点击确定需要切换的企业信息
     */
    public static void switchIdentity(Context context, String url, String msg, @Nullable TaxCompanyBean
            companyBean) {
        Intent intent = new Intent(context, PushActivity.class);
        intent.putExtra(TAX_COMPANY_BEAN, companyBean);
        intent.putExtra(MSG, msg);
        intent.putExtra(URL, url);
        // Type 0 is the only value handleIntent acts on; any other type makes the activity show
        // nothing.
        intent.putExtra(TYPE, 0);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and the caller's context is not required to be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because the success callbacks read the URL through getIntent();
        // without it a reused activity would open the URL of its first launch.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing type extra defaults to 0, so such an Intent still shows the dialog.
        int type = intent.getIntExtra(TYPE, 0);
        if (type == 0) {
            // A missing extra, or one that is not a TaxCompanyBean, leaves companyBean null, which
            // selects the personal-identity branch.
            Serializable serializableExtra = intent.getSerializableExtra(TAX_COMPANY_BEAN);
            TaxCompanyBean companyBean = null;
            if (serializableExtra instanceof TaxCompanyBean) {
                companyBean = (TaxCompanyBean) serializableExtra;
            }
            showIdentitySwitchDialog(this, intent.getStringExtra(MSG), companyBean);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end hook runs last, so the measured
        // span covers the whole creation including the dialog setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void showIdentitySwitchDialog(final Activity activity, String msg, @Nullable final TaxCompanyBean
            taxCompanyBean) {
        final TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TYPE_TWO_BUTTON);
        dialog.setConfrimText("是");
        dialog.setCancelText("否");
        dialog.setContent(msg);
        dialog.setCancelable(false);
        dialog.setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
            @Override
            public void onClickPositive() {
                DialogUtil.showLoading(activity, true);
                // A non-null bean means switching to that company by its qybdid; null means
                // switching to the personal identity.
                if (null != taxCompanyBean) {
                    new RequestChangeCompany("CHANGE_COMPANY", UserManager.getInstance().getToken
                            (), taxCompanyBean.qybdid).setOnResponseListener(new RequestBase.OnResponseListener() {
                        @Override
                        public void onSuccess(String requestTag, Object result) {
                            // 切换成功
                            DialogUtil.showLoading(activity, false);
                            // 保存切换后数据
                            UserInfoManager.getInstance().onSaveCompany(taxCompanyBean);
                            // Both the saved company and the selected company are set to the new
                            // bean before the resend request and the SELECT_IDENTITY event are
                            // issued.
                            UserInfoManager.getInstance().saveSelectCompany(taxCompanyBean);
                            // 重发消息
                            new RequestResendAppMessage().startRequest();
                            // 发出通知
                            EventBus.getDefault().post("", "SELECT_IDENTITY");
                            // The URL is read from getIntent(), which is the latest Intent stored
                            // by onNewIntent, not from a captured parameter.
                            PushUtil.turnToWebViewActivity(PushActivity.this, getIntent().getStringExtra(URL));
                            finish();
                        }

                        @Override
                        public void onFailure(String requestTag, Object error) {
                            DialogUtil.showLoading(activity, false);
                            if (error instanceof String) {
                                // Only String errors are shown as a toast; other error objects
                                // produce no message, and the activity still finishes.
                                ToastTools.showToast(error.toString());
                            }
                            finish();
                        }
                    }).startRequest();
                } else {
                    // 个人
                    dialog.dismiss();
                    DialogUtil.showLoading(activity, true);
                    new RequestChangePerson("CHANGE_PERSON", UserManager.getInstance().getToken
                            ()).setOnResponseListener(new RequestBase.OnResponseListener() {
                        @Override
                        public void onSuccess(String requestTag, Object result) {
                            DialogUtil.showLoading(activity, false);
                            // Switching to the personal identity sets the saved company to null
                            // and clears the selected company before the resend and event.
                            UserInfoManager.getInstance().onSaveCompany(null);
                            UserInfoManager.getInstance().clearSelectCompany();
                            new RequestResendAppMessage().startRequest();//切换成功后重发请求一次。
                            EventBus.getDefault().post("", "SELECT_IDENTITY");
                            PushUtil.turnToWebViewActivity(PushActivity.this, getIntent().getStringExtra(URL));
                            finish();
                        }

                        @Override
                        public void onFailure(String requestTag, Object error) {
                            DialogUtil.showLoading(activity, false);
                            if (error instanceof String) {
                                ToastTools.showToast(error.toString());
                            }
                            finish();
                        }
                    }).startRequest();
                }

            }
        });
        dialog.setOnTalvoniaDialogCancelClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogCancelClick() {
            @Override
            public void onClickNegtive() {
                // Declining closes the activity without switching identity or opening the URL.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each override from here down only wraps the superclass call with instrumentation hooks
        // and adds no behaviour of its own.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
