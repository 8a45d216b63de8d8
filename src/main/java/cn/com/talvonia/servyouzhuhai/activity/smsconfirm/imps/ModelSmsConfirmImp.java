/*
 * Sends the network requests behind SMS verification and real-name certification, and turns each
 * reply into a presenter callback. Each request method builds a body from its arguments or a bean
 * and sends it through NetMethods or ModelCertRequest. It passes a string tag and this object as
 * the listener. Replies come back through iResultSuccess or iResultFailure, which pick a branch by
 * comparing the tag against the constants. They then call the matching success or failure method
 * on the ICtrlSmsConfirm given to the constructor, which is the only state the instance holds.
 */
package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps;

import android.os.Handler;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.imps.ModelCertRequest;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.PreLoginRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.ICtrlSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IModelSmsConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertMobile;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertSmxxid;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertSubmit;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetLoginCertGetSms;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;
import cn.com.talvonia.servyouzhuhai.comon.tools.EncryptUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the model the presenter calls and as the network listener, which is why every
 * request passes this as its result listener.
 */
@NBSInstrumented
public class ModelSmsConfirmImp implements IModelSmsConfirm, INetResultListener {

    /**
     * Routing keys: the listener callbacks compare the returned mark or tag against these with
     * equals. Each value must stay distinct, otherwise replies would go to whichever branch is
     * tested first.
     */
    private static final String CODE_TAG = "CODE_TAG";
    private static final String LOGIN_CERT_GET_SMS_TAG = "LOGIN_CERT_GET_SMS_TAG";
    private static final String CONFIRM_TAG = "CONFIRM_TAG";
    private static final String SAVE_TAG = "SAVE_TAG";
    private static final String CHECK_TAG = "CHECK_TAG";
    private static final String VERIF_ZHIMA = "VERIF_ZHIMA";
    private static final String UPDATE_CERT_ZHIMA = "UPDATE_CERT_ZHIMA";
    private static final String SAVE_CERT_CARD = "SAVE_CERT_CARD";
    private static final String UPDATE_CERT_CARD = "UPDATE_CERT_CARD";

    /**
     * Receives every outcome; it is assigned once and never checked for null, so the constructor
     * must be given a non-null presenter.
     */
    private ICtrlSmsConfirm mPresent;

    public ModelSmsConfirmImp(ICtrlSmsConfirm present) {
        mPresent = present;
    }

    @Override
    public void requestSmsCode(String phoneNum, boolean forget) {
        // Built by string concatenation, e.g. 13800000000 becomes {"sjhm":"13800000000"}; a null
        // phoneNum becomes the text "null" inside the quotes.
        String phone = "{\"sjhm\":\"" + phoneNum + "\"}";
        // Both endpoints share CODE_TAG, so their replies are handled by the same success and
        // failure branches.
        if (!forget) {
            NetMethods.doRequestSmsCode(phone, CODE_TAG, this);
        } else {
            NetMethods.doRequestSmsCodeWithConfirm(phone, CODE_TAG, this);
        }
    }

    @Override
    public void requestLoginCertGetSmsNew(String mobile) {
        // The login request data is read from UserInfoManager; when there is none, the presenter
        // gets a failure with an empty message and nothing is sent.
        LoginRequestBean loginRequestBean = UserInfoManager.getInstance().getLoginRequestData();
        if (loginRequestBean == null) {
            mPresent.requestSmsFailure("");
            return;
        }

        PreLoginRequestBean preLoginRequestBean = null;
        String loginType = loginRequestBean.getLoginType();
        if (TextUtils.equals("6", loginType)) {
            // the request id is built from the underlying login type, type "6" is restored afterwards
            if (!TextUtils.isEmpty(loginRequestBean.getUsername())) {
                // A stored username means the request is sent as a type "0" username-and-password
                // login. Otherwise it is sent as type "4" with the mobile number and password. The
                // request id is the chosen type, an underscore and the current time in
                // milliseconds, e.g. "0_" followed by the millis.
                loginRequestBean.setLoginType("0");
                preLoginRequestBean = new PreLoginRequestBean(loginRequestBean.getUsername(), loginRequestBean.getPassword(),
                        loginRequestBean.getLoginType() + "_" + System.currentTimeMillis(), null, null, null);
            } else {
                loginRequestBean.setLoginType("4");
                preLoginRequestBean = new PreLoginRequestBean(null, loginRequestBean.getPassword(),
                        loginRequestBean.getLoginType() + "_" + System.currentTimeMillis(), mobile, null, null);
            }
            // This bean is the shared instance from UserInfoManager, so the temporary type change
            // must be undone before returning.
            loginRequestBean.setLoginType("6");
        } else if (TextUtils.equals("0", loginType)) {
            preLoginRequestBean = new PreLoginRequestBean(loginRequestBean.getUsername(), loginRequestBean.getPassword(),
                    loginRequestBean.getLoginType() + "_" + System.currentTimeMillis(), null, null, null);
        } else if (TextUtils.equals("4", loginType)) {
            preLoginRequestBean = new PreLoginRequestBean(null, null,
                    loginRequestBean.getLoginType() + "_" + System.currentTimeMillis(), mobile, null, null);
            // For the "check_sjyzm" check type the certificate number zjhm is sent instead of the
            // password.
            if (StringUtil.equals(loginRequestBean.getCheckType(), "check_sjyzm")) {
                preLoginRequestBean.setZjhm(loginRequestBean.getZjhm());
            } else {
                preLoginRequestBean.setPassword(loginRequestBean.getPassword());
            }
        } else if (TextUtils.equals("5", loginType)) {
            preLoginRequestBean = new PreLoginRequestBean(null, null,
                    loginRequestBean.getLoginType() + "_" + System.currentTimeMillis(), null,
                    loginRequestBean.getZjlxDm(), loginRequestBean.getZjhm());
            // Type "5" always sends certificate type and number; the password is added only when
            // the check type is not "check_sjyzm".
            if (!StringUtil.equals(loginRequestBean.getCheckType(), "check_sjyzm")) {
                preLoginRequestBean.setPassword(loginRequestBean.getPassword());
            }
        }

        // A login type other than 6, 0, 4 or 5 leaves the bean null, so no request is sent and the
        // presenter receives no callback.
        if (preLoginRequestBean != null) {
            Map<String, List<PreLoginRequestBean>> map = new HashMap<>();
            List<PreLoginRequestBean> requests = new ArrayList<>();
            requests.add(preLoginRequestBean);
            // The single request is wrapped as a one-element list under "body", giving JSON of the
            // form {"body":[{...}]}.
            map.put("body", requests);
            String request = JsonUtil.getJsonStringByGson(map);
            NetMethods.loginCertGetSmsNew(LOGIN_CERT_GET_SMS_TAG, request, this);
        }
    }

    @Override
    public void requestCheckCertification(String mobile) {
        String phone = "{\"sjhm\":\"" + mobile + "\"}";
        NetMethods.doCheckCertificationByMobile(CHECK_TAG, phone, this);
    }

    @Override
    public void requestSmsConfirm(String mobile, String code) {
        // For example, a mobile number and code 123456 give {"sjhm":"<mobile>","sjyzm":"123456"}.
        String phone = "{\"sjhm\":\"" + mobile + "\"," + "\"sjyzm\":\"" + code + "\"}";
        NetMethods.doRequestSmsConfirm(phone, CONFIRM_TAG, this);
    }

    @Override
    public void requestSaveCertInfo(ConfirmCertInfo confirmCertInfo) {
        String information = getBodySaveCertInfo(confirmCertInfo);
        NetMethods.doRequestSaveCertInfo(SAVE_TAG, information, this);
    }


    @Override
    public void requestSaveCertZhima(PeopleDetailBean bean, String isOwnner, String centerId, String userId) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        ModelCertRequest.sendZhimaVerify( bean,  isOwnner, centerId, userId, VERIF_ZHIMA, this, new Handler());
    }


    @Override
    public void requestUpdateCertZhima(PeopleDetailBean bean, String isOwnner, String centerId, String userId) {
        ModelCertRequest.updateCertZhima(bean,  isOwnner, centerId, userId, UPDATE_CERT_ZHIMA, this, new Handler());
    }

    @Override
    public void saveCertCardInfo(ConfirmCertInfo bean) {
        // Save and update send the same Gson-serialized bean to the same NetMethods call; only the
        // tag differs, and that decides which presenter callbacks fire.
        String information_content = JsonUtil.getJsonStringByGson(bean);
        NetMethods.confirmCertInfo(SAVE_CERT_CARD, information_content, this);
    }

    @Override
    public void updateCertCardInfo(ConfirmCertInfo bean) {
        String information_content = JsonUtil.getJsonStringByGson(bean);
        NetMethods.confirmCertInfo(UPDATE_CERT_CARD, information_content, this);

    }


    @Override
    public void iResultSuccess(NetResponse data, String mark) {
        // Every branch first guards against a null response or result and reports failure in that
        // case. Branches that expect a typed result also check the type with instanceof before
        // casting.
        if (mark.equals(CODE_TAG)) {
            if (data != null && data.getResult() != null && data.getResult() instanceof NetCertBase) {
                if (((NetCertBase) data.getResult()).isSuccess()) {
                    mPresent.requestSmsSuccess();
                } else {
                    mPresent.requestSmsFailure(((NetCertBase) data.getResult()).message);
                }
            } else {
                mPresent.requestSmsFailure("");
            }
        } else if (mark.equals(LOGIN_CERT_GET_SMS_TAG)) {
            if (data != null && data.getResult() != null) {
                // This reply arrives as hex-encrypted text. It is decrypted, then parsed with Gson
                // rather than cast.
                String resultStr =  EncryptUtil.decryptHexLogin(data.getResult().toString());
                NetLoginCertGetSms mModelLoginCertGetSms = (NetLoginCertGetSms) JsonUtil.getClazzByGson(resultStr, NetLoginCertGetSms.class);
                // Any missing piece, an unsuccessful status or an empty body gives a failure with
                // an empty message.
                if (resultStr == null || mModelLoginCertGetSms == null
                        || !mModelLoginCertGetSms.isSuccess() || mModelLoginCertGetSms.body == null
                        || mModelLoginCertGetSms.body.length <= 0) {
                    mPresent.requestSmsFailure("");
                } else {
                    // Only the first body entry is read: loginResCode "0" passes its UUID to the
                    // presenter, and any other code passes loginResMsg as the failure text.
                    if (mModelLoginCertGetSms.body[0].loginResCode.equals("0")) {
                        mPresent.requestLoginCertSmsSuccess(mModelLoginCertGetSms.body[0].UUID);
                    } else {
                        mPresent.requestSmsFailure(mModelLoginCertGetSms.body[0].loginResMsg);
                    }
                }
            } else {
                mPresent.requestSmsFailure("");
            }
        } else if (mark.equals(CONFIRM_TAG)) {
            if (data != null && data.getResult() != null && data.getResult() instanceof NetCertConfirm) {
                NetCertConfirm netCertConfirm = (NetCertConfirm) data.getResult();
                // Success needs a successful status, a non-empty body, and yzjg equal to "Y" on
                // the first entry. Every other case reports the same fixed failure text.
                if (netCertConfirm.isSuccess() && netCertConfirm.body != null && netCertConfirm.body.length > 0
                        && netCertConfirm.body[0].yzjg.equals("Y")) {
                    mPresent.requestConfirmSuccess();
                } else {
                    mPresent.requestConfirmFailure("短信验证失败");
                }
            } else {
                mPresent.requestConfirmFailure("短信验证失败");
            }
        } else if (mark.equals(SAVE_TAG)) {
            if (data != null && data.getResult() != null && data.getResult() instanceof NetCertBase) {
                if (((NetCertBase) data.getResult()).isSuccess()) {
                    mPresent.requestSaveCertInfoSuccess();
                } else {
                    mPresent.requestSaveCertInfoFailure(((NetCertBase) data.getResult()).message);
                }
            } else {
                mPresent.requestSaveCertInfoFailure("实名认证关联失败");
            }
        } else if (mark.equals(CHECK_TAG)) {
            if (data != null && data.getResult() != null && data.getResult() instanceof NetCertMobile) {
                NetCertMobile result = (NetCertMobile) data.getResult();
                // Only a failed check is reported; a successful check produces no presenter
                // callback.
                if (!result.isSuccess()) {
                    mPresent.iCheckCertificationeFailure(result.message);
                }
            } else {
                mPresent.iCheckCertificationeFailure("");
            }
        } else if (mark.equals(VERIF_ZHIMA)) {
            if (data != null && data.getResult() != null) {
                // The result is re-serialized with toString and parsed into NetCertSmxxid, so a
                // reply that does not parse gives null and the default failure text.
                NetCertSmxxid netCertZhimaSubmit = (NetCertSmxxid) JsonUtil.getClazzByGson(data.getResult().toString(), NetCertSmxxid.class);
                if (netCertZhimaSubmit != null) {
                    if (!netCertZhimaSubmit.isSuccess()) {
                        // An empty server message falls back to the default failure text, so the
                        // presenter never gets a blank reason here.
                        mPresent.requestSaveCertInfoZhimaFailure(!StringUtil.isEmpty(netCertZhimaSubmit.message) ? netCertZhimaSubmit.message : "实名认证失败");
                    } else if (netCertZhimaSubmit.body != null && netCertZhimaSubmit.body.length > 0) {
                        // The smxxid of the first body entry is handed on as the identifier of the
                        // saved certification.
                        mPresent.requestSaveCertInfoZhimaSuccess(netCertZhimaSubmit.body[0].smxxid);
                    } else {
                        mPresent.requestSaveCertInfoZhimaFailure("实名认证失败");
                    }
                } else {
                    mPresent.requestSaveCertInfoZhimaFailure("实名认证失败");
                }
            } else {
                mPresent.requestSaveCertInfoZhimaFailure("实名认证失败");
            }
        } else if (mark.equals(UPDATE_CERT_ZHIMA)) {
            if (data != null && data.getResult() != null) {
                // Parsed the same way as the verify reply, but into NetCertSubmit, since only the
                // success flag and message are needed.
                NetCertSubmit netCertSubmit = (NetCertSubmit) JsonUtil.getClazzByGson(data.getResult().toString(), NetCertSubmit.class);
                if (netCertSubmit != null) {
                    if (netCertSubmit.isSuccess()) {
                        mPresent.requestUpdateCertInfoZhimaSuccess();
                    } else {
                        mPresent.requestUpdateCertInfoZhimaFailure(!StringUtil.isEmpty(netCertSubmit.message) ? netCertSubmit.message : "实名认证失败");
                    }
                } else {
                    mPresent.requestUpdateCertInfoZhimaFailure("实名信息更新失败");
                }
            } else {
                mPresent.requestUpdateCertInfoZhimaFailure("实名信息更新失败");
            }
        } else if (mark.equals(SAVE_CERT_CARD)) {
            if (data != null && data.getResult() != null) {
                // Unlike the other branches, the result is cast directly without an instanceof
                // check. A successful reply with an empty body produces no callback at all.
                NetCertSmxxid netCertSmxxid = (NetCertSmxxid) data.getResult();
                if (netCertSmxxid.isSuccess()) {
                    if (netCertSmxxid.body != null && netCertSmxxid.body.length > 0) {
                        mPresent.requestSaveCertCardSuccess(netCertSmxxid.body[0].smxxid);
                    }
                } else {
                    mPresent.requestSaveCertCardFailure(netCertSmxxid.message);
                }
            } else {
                mPresent.requestSaveCertCardFailure("实名认证失败");
            }
        } else if (mark.equals(UPDATE_CERT_CARD)) {
            if (data != null && data.getResult() != null) {
                NetCertSmxxid netCertSmxxid = (NetCertSmxxid) data.getResult();
                // An update needs no identifier back, so success depends on the status flag alone.
                if (netCertSmxxid.isSuccess()) {
                    mPresent.requestUpdateCertCardSuccess();
                } else {
                    mPresent.requestUpdateCertCardFailure(netCertSmxxid.message);
                }
            } else {
                mPresent.requestUpdateCertCardFailure("实名信息更新失败");
            }
        }
    }

    /**
     * Starting a request needs no action here.
     */
    @Override
    public void iResultStart(String mark) {

    }


    /**
     * Transport-level failures are routed by tag to the same failure callback the success handler
     * uses for that request. The text comes from NetMessage for the exception's message code.
     * Login certificate SMS failures reuse requestSmsFailure, the same callback as ordinary SMS
     * code failures.
     */
    @Override
    public void iResultFailure(NetException exception, String tag) {
        if (tag.equals(CODE_TAG)) {
            mPresent.requestSmsFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(CONFIRM_TAG)) {
            mPresent.requestConfirmFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(SAVE_TAG)) {
            mPresent.requestSaveCertInfoFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(CHECK_TAG)) {
            mPresent.iCheckCertificationeFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(VERIF_ZHIMA)) {
            mPresent.requestSaveCertInfoZhimaFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(UPDATE_CERT_ZHIMA)) {
            mPresent.requestUpdateCertInfoZhimaFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(LOGIN_CERT_GET_SMS_TAG)) {
            mPresent.requestSmsFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(SAVE_CERT_CARD)) {
            mPresent.requestSaveCertCardFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(UPDATE_CERT_CARD)) {
            mPresent.requestUpdateCertCardFailure(NetMessage.getMessage(exception.getMsgCode()));
        }
    }

    /**
     * Renames bean fields for the save endpoint: sjhm is sent as smsjh and rzjgid as smxxid.
     * zjlx_dm comes from UserUtil and yhid from the current user rather than from the bean.
     */
    private String getBodySaveCertInfo(ConfirmCertInfo confirmCertInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xm", confirmCertInfo.xm);
            jsonObject.put("smsjh", confirmCertInfo.sjhm);
            jsonObject.put("yx", confirmCertInfo.yx);
            jsonObject.put("zz", confirmCertInfo.zz);
            jsonObject.put("smxxid", confirmCertInfo.rzjgid);
            jsonObject.put("zjlx_dm", UserUtil.getZJLXdm());
            jsonObject.put("zjhm", confirmCertInfo.zjhm);
            jsonObject.put("yhid", UserInfoManager.getInstance().getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }


}
