/*
 * Shows agreement dialogs whose body is styled text with a tappable agreement title that opens a
 * web page screen, and saves the user's consent over the network when they accept. Each of the
 * three public builders assembles its text and hands it, with an agreement code and an optional
 * user id, to the shared dialog method. That method reports everything through the callback:
 * refusal, loading on and off, and the outcome of the save request.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.example.servyouappzhuhai.R;

public class AgreementUtil {


    /**
     * The callback must be non-null, since both buttons and every network outcome call into it;
     * xydm and yhid are passed through to the save request unchanged.
     */
    public static void showFaceCertAgreementDialog(Context context, CharSequence content, String xydm, String yhid, SaveFaceAgreementCallBack callBack) {
        TalvoniaAlertDialog talvoniaAlertDialog = new TalvoniaAlertDialog(context, TalvoniaAlertDialog.TYPE_TWO_BUTTON);
        talvoniaAlertDialog
                .setContent(content)
                .setConfrimText("我已阅读并同意")
                .setCancelText("不同意")
                .setOnTalvoniaDialogCancelClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogCancelClick() {
                    @Override
                    public void onClickNegtive() {
                        // Refusing sends no request, so only disAgree is called in this case.
                        callBack.disAgree();
                    }
                })
                .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        // Loading is turned on before the request and turned off first in both the
                        // success and failure branches, so every finished request pairs one
                        // showLoading(true) with one showLoading(false).
                        callBack.showLoading(true);
                        NetMethods.doSaveAgreement(xydm, yhid, "SAVE_AGREEMENT", new INetResultListener() {
                            @Override
                            public void iResultStart(String flag) {

                            }

                            @Override
                            public void iResultSuccess(NetResponse response, String flag) {
                                callBack.showLoading(false);
                                // A result counts only when the response body is a NetCertBase;
                                // its own success flag then decides between success and failure
                                // with the server message.
                                if (response != null
                                        && response.getResult() != null
                                        && response.getResult() instanceof NetCertBase) {

                                    NetCertBase result = (NetCertBase) response.getResult();
                                    if (result.isSuccess()) {
                                        callBack.success();
                                    } else {
                                        callBack.failure(result.message);
                                    }
                                } else {
                                    // An empty or unexpected response body is reported as a
                                    // failure with an empty message.
                                    callBack.failure("");
                                }
                            }

                            @Override
                            public void iResultFailure(NetException e, String flag) {
                                callBack.showLoading(false);
                                // Request errors reach the callback with the exception's message
                                // text.
                                callBack.failure(e.getMsgInfo());
                            }
                        });
                    }
                });
        talvoniaAlertDialog.show();
    }

    /**
     * 人脸识别服务协议弹窗（动态实名认证）
     */
    public static void showSecondaryCertFlushFaceAgreementDialog(Context context, SaveFaceAgreementCallBack back) {
        CharSequence content = new SpanUtils().append("您好，根据税收实名制管理及纳税信用管理的相关规定，您办理该业务需要进行动态实名认证。税务机关在办税缴费过程中将使用人脸识别进行身份验证，请阅读并签订")
                .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                .append("《人脸识别服务协议》")
                .setClickSpan(ContextCompat.getColor(context, cn.com.talvonia.smgpush.R.color.colorAccent), false, view -> {
                    // Tapping the title opens the agreement page in the web screen, passing its
                    // address and title through the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/rlsbfwxy.html");
                    bundle.putString("title", "人脸识别服务协议");
                    AcSwitchBean.obtain()
                            .addContext(context)
                            .addActivity(TaxWebActivity.class)
                            .addBundle(bundle)
                            .doAction();
                })
                .append("。").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray)).create();
        // Uses agreement code 03 with no user id, the same as the identity-information variant
        // below.
        showFaceCertAgreementDialog(context, content, "03", null, back);
    }

    /**
     * 人脸识别服务协议弹窗（个人身份信息认证）
     */
    public static void showFlushFaceAgreementDialog(Context context,  SaveFaceAgreementCallBack back) {
        CharSequence content = new SpanUtils().append("即将进入个人身份信息认证，请确认填写的信息是否准确。税务机关将使用人脸识别进行身份验证，请阅读并签订")
                .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                .append("《人脸识别服务协议》")
                .setClickSpan(ContextCompat.getColor(context, cn.com.talvonia.smgpush.R.color.colorAccent), false, view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/rlsbfwxy.html");
                    bundle.putString("title", "人脸识别服务协议");
                    AcSwitchBean.obtain()
                            .addContext(context)
                            .addActivity(TaxWebActivity.class)
                            .addBundle(bundle)
                            .doAction();
                })
                .append("。").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray)).create();
        // Same code and null user id as the dynamic-verification variant; only the wording
        // differs.
        showFaceCertAgreementDialog(context, content, "03", null, back);
    }

    /**
     * 个人信息保护告知同意书弹窗
     */
    public static void showPersonalAgreementDialog(Context context, String yhid, SaveFaceAgreementCallBack back) {
        // Same layout as the face-recognition texts, but it links to a different page and ends
        // with a different suffix.
        CharSequence content = new SpanUtils().append("为了切实保护您的个人信息，让您线上、线下办税缴费更便利、更安全，税务机关根据《中华人民共和国个人信息保护法》《中华人民共和国税收征收管理法》等法律法规及政策要求处理您的个人信息，详见")
                .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                .append("《个人信息保护告知同意书》")
                .setClickSpan(ContextCompat.getColor(context, cn.com.talvonia.smgpush.R.color.colorAccent), false, view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/grxxbgztrs.html");
                    bundle.putString("title", "个人信息保护告知同意书");
                    AcSwitchBean.obtain()
                            .addContext(context)
                            .addActivity(TaxWebActivity.class)
                            .addBundle(bundle)
                            .doAction();
                })
                .append("正文。").setForegroundColor(ContextCompat.getColor(context, R.color.title_gray)).create();
        // Unlike the face-recognition dialogs, this one sends code 02 and the caller's user id
        // with the save request.
        showFaceCertAgreementDialog(context, content, "02", yhid, back);
    }


    /**
     * For an accepted dialog the calls come in the order showLoading(true), showLoading(false),
     * then exactly one of success or failure; a refused dialog only calls disAgree.
     */
    public interface SaveFaceAgreementCallBack {

        /**
         * 不同意
         */
        void disAgree();

        /**
         * 调用失败
         */
        void failure(String msg);

        /**
         * 显示loading
         */
        void showLoading(boolean isShow);

        /**
         * 调用成功
         */
        void success();
    }
}
