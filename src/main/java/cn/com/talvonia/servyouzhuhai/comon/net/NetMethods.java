/*
 * Builds and sends, asynchronously, every request to the bureau's services. post prepares a Post
 * whose base address is ConstantValue.SERVICE_URL as read at the moment of the call; send fires
 * it, and sendForList wraps the caller's listener to unpack the list envelope. The clazz handed to
 * post sets the answer type on the request, and null leaves the caller with the raw answer. Calls
 * that need the user's token add the DZSWJ_TGC header before sending, and requestDomain alone
 * replaces the base address. Each call carries the caller's tag back to the listener, so one
 * listener can tell many calls apart.
 */
package cn.com.talvonia.servyouzhuhai.comon.net;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCheckRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AgreementBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.InvoiceCertSignBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAuthorizeNum;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertMobile;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertSmxxid;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetHallHttpParser;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetMessageInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ModifyStatusBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.ETaxDocParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpCheckLoginRiskParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpCheckRealNameParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpConfirmTaxpayerParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpDeclareParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpQueryDeviceId;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Every call the app makes to the bureau's services, each a Post of a JSON body to an address
 * under {@link ConstantValue#SERVICE_URL}. What the listener gets as result depends on the call:
 * the raw text (for answers the caller decrypts or reads itself), an answer object (NetCertBase
 * or a parser the request checks), or, for the calls answered with the services' list envelope
 * {"code":"0000","message":..,"body":[..]}, the body as a List of its type.
 */
public class NetMethods {

    /**
     * Header name that carries the user's token (tgc) on the calls made for the signed-in user.
     */
    public static final String TCG_HEADER = "DZSWJ_TGC";

    /**
     * Prepares but does not send the request, so callers can add headers or change the base
     * address before doRequestAsyn; a null clazz sets no answer type.
     */
    private static NetRequest post(String method, String tag, String body, Class<?> clazz, INetResultListener listener) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setBaseUrl(ConstantValue.SERVICE_URL);
        request.setMethodUrl(method);
        request.setTag(tag);
        request.setBody(body);
        request.setClazz(clazz);
        request.setINetResultListener(listener);
        return request;
    }

    /**
     * For calls that need no header, this prepares and sends in one step.
     */
    private static void send(String method, String tag, String body, Class<?> clazz, INetResultListener listener) {
        post(method, tag, body, clazz, listener).doRequestAsyn();
    }

    /**
     * A call answered with the list envelope: the listener gets the body as a List of bodyType,
     * or the envelope's message as a failure.
     */
    private static void sendForList(String method, String tag, String tcg, String body, final Class<?> bodyType, final INetResultListener listener) {
        // The request gets no answer class, so this wrapper receives the answer text and does all
        // the parsing itself before the caller's listener hears anything.
        NetRequest request = post(method, tag, body, null, new INetResultListener() {
            @Override
            public void iResultStart(String tag) {
                listener.iResultStart(tag);
            }

            @Override
            public void iResultSuccess(NetResponse response, String tag) {
                // String.valueOf turns a null result into the text "null" rather than throwing
                // here.
                String text = String.valueOf(response.getResult());
                try {
                    // First pass reads only the envelope. A null here means the text was not an
                    // envelope at all, and it is reported as a parse failure.
                    HttpBaseParser envelope = (HttpBaseParser) JsonUtil.getClazzByGson(text, HttpBaseParser.class);
                    if (envelope == null) {
                        throw new NetException("数据解析失败", "parse");
                    }
                    // Called only for its check; its return value is not used.
                    envelope.iParser();
                    // Second pass reads the same text as a JSONObject just to take out the body. A
                    // missing body key is read as "[]", for example for
                    // {"code":"0000","message":"ok"}.
                    JSONObject json = new JSONObject(text);
                    Object list = JsonUtil.getClazzByGson(json.optString("body", "[]"), bodyType);
                    // The parsed body goes to the caller in a new NetResponse, with the same tag.
                    listener.iResultSuccess(new NetResponse<>(list), tag);
                } catch (NetException e) {
                    // The parse failure thrown above, and any other NetException from this block,
                    // reach the caller unchanged.
                    listener.iResultFailure(e, tag);
                } catch (JSONException e) {
                    // Text that is not a JSON object gets the same parse failure as an unreadable
                    // envelope.
                    listener.iResultFailure(new NetException("数据解析失败", "parse"), tag);
                }
            }

            @Override
            public void iResultFailure(NetException ex, String tag) {
                // Transport failures pass through as they came.
                listener.iResultFailure(ex, tag);
            }
        });
        // The token header is added only when tcg is non-empty, so calls that pass null, such as
        // doCertConfirm, go without it.
        if (StringUtil.isNotEmpty(tcg)) {
            request.addHeaderParam(TCG_HEADER, tcg);
        }
        request.doRequestAsyn();
    }

    /**
     * Builds a flat JSON body from alternating keys and values; a null value is written as "". For
     * example, json("yhm", "u1", "device_id", null) gives {"yhm":"u1","device_id":""}.
     */
    private static String json(String... pairs) {
        JSONObject jsonObject = new JSONObject();
        try {
            // i + 1 < length stops the loop before it reads past the end. With three arguments
            // only the first pair is put, and the last key is dropped.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                jsonObject.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the pairs put before it stay in the returned body.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // ---- SMS codes and real-name certification ----

    public static void doRequestSmsCode(String body, String tag, INetResultListener l) {
        send("/sms/send", tag, body, NetCertBase.class, l);
    }

    /**
     * The code is sent only to a mobile that is already bound to a certified user.
     */
    public static void doRequestSmsCodeWithConfirm(String body, String tag, INetResultListener l) {
        send("/sms/sendBound", tag, body, NetCertBase.class, l);
    }

    public static void doRequestSmsConfirm(String body, String tag, INetResultListener l) {
        send("/sms/check", tag, body, NetCertConfirm.class, l);
    }

    /**
     * The answer is the login service's encrypted text (EncryptUtil.decryptHexLogin).
     */
    public static void loginCertGetSmsNew(String tag, String body, INetResultListener l) {
        send("/login/sms", tag, body, null, l);
    }

    public static void doCheckCertificationByMobile(String tag, String body, INetResultListener l) {
        send("/cert/mobile/check", tag, body, NetCertMobile.class, l);
    }

    public static void doRequestSaveCertInfo(String tag, String body, INetResultListener l) {
        send("/cert/save", tag, body, NetCertBase.class, l);
    }

    public static void confirmCertInfo(String tag, String body, INetResultListener l) {
        send("/cert/card/save", tag, body, NetCertSmxxid.class, l);
    }

    /**
     * A CTID certification token for the user; the answer is {"certToken":..}.
     */
    public static void requestCtidToken(String tag, String tcg, String body, INetResultListener l) {
        // addHeaderParam is called whatever tcg holds, unlike sendForList, which skips an empty
        // token.
        NetRequest request = post("/ctid/token", tag, body, null, l);
        request.addHeaderParam(TCG_HEADER, tcg);
        request.doRequestAsyn();
    }

    public static void checkCertInfo(String tag, String body, INetResultListener l) {
        send("/cert/card/check", tag, body, CertCheckRequestBean.class, l);
    }

    public static void requestCertInfos(String tag, INetResultListener l) {
        // The call takes no parameters, so the body is an empty JSON object.
        send("/cert/types", tag, "{}", CertRequestBean.class, l);
    }

    public static void doCertConfirm(String tag, String smxxid, INetResultListener l) {
        // Answered with the list envelope and sent without a token header; the listener gets the
        // body as ConfirmCert objects, as RequestCertConfirm expects.
        sendForList("/cert/confirm", tag, null, json("smxxid", smxxid), ConfirmCert.class, l);
    }

    /**
     * Saves (or updates) the real name on the CTID token of a face check; the answer is the raw
     * {"success","message","body"} text.
     */
    public static void saveCertZhima(String tag, String body, INetResultListener l) {
        send("/cert/zhima/save", tag, body, null, l);
    }

    public static void updateCertZhima(String tag, String body, INetResultListener l) {
        send("/cert/zhima/update", tag, body, null, l);
    }

    /**
     * The ID photo for a CTID certification, and its supplement; raw answers as above.
     */
    public static void submitCtidPhoto(String tag, String body, INetResultListener l) {
        send("/ctid/photo", tag, body, null, l);
    }

    public static void supplementIdPhoto(String tag, String body, INetResultListener l) {
        send("/ctid/photo/supplement", tag, body, null, l);
    }

    /**
     * The answer is AES-hex text (DefaultAES, key 0123456789ABCDEF) of a NetDateValidity.
     */
    public static void queryDateValidity(String tag, String smxxid, INetResultListener l) {
        // The body carries only smxxid, sent as "" when null.
        send("/cert/validity", tag, json("smxxid", smxxid), null, l);
    }

    public static void checkRealNameInfoUpdate(String tag, String body, INetResultListener l) {
        send("/cert/realname/check", tag, body, HttpCheckRealNameParser.class, l);
    }

    public static void sendRealNameUpdateCode(String tag, String body, INetResultListener l) {
        send("/cert/update/sms", tag, body, null, l);
    }

    public static void updateRealNameInfo(String tag, String tcg, String body, INetResultListener l) {
        // As in requestCtidToken, the token header is set whatever tcg holds.
        NetRequest request = post("/cert/update", tag, body, null, l);
        request.addHeaderParam(TCG_HEADER, tcg);
        request.doRequestAsyn();
    }

    /**
     * The answer is AES-hex text of an HttpRealNameInfoParser.
     */
    public static void queryRealNameInfoByPhone(String tag, String phone, INetResultListener l) {
        send("/cert/realname/byPhone", tag, json("sjhm", phone), null, l);
    }

    /**
     * The answer is AES-hex text of a NetCertUserInfo.
     */
    public static void requestUserInfoByCardNum(String tag, String body, INetResultListener l) {
        send("/cert/user/byCard", tag, body, null, l);
    }

    // ---- the user's account and personal details ----

    /**
     * The answer is the LoginInfoResponse JSON, or a refusal with its message.
     */
    public static void login(String tag, String body, INetResultListener l) {
        send("/login", tag, body, null, l);
    }

    public static void resetPassword(String tag, String tcg, String body, INetResultListener l) {
        NetRequest request = post("/user/password", tag, body, NetCertBase.class, l);
        // Here tcg goes through StringUtil.nullToBlank before it becomes the header value.
        request.addHeaderParam(TCG_HEADER, StringUtil.nullToBlank(tcg));
        request.doRequestAsyn();
    }

    public static void doPersonInfo(String tag, String tcg, String body, INetResultListener l) {
        // The token header goes only with a non-empty tcg (see sendForList).
        sendForList("/person/info", tag, tcg, body, PersonInfoBean.class, l);
    }

    public static void doModifyInfo(String tag, String body, INetResultListener l) {
        sendForList("/person/modify", tag, null, body, ModifyStatusBean.class, l);
    }

    public static void doModifyMobile(String tag, String body, INetResultListener l) {
        sendForList("/person/modifyMobile", tag, null, body, ModifyStatusBean.class, l);
    }

    public static void requestCancelAccount(String tag, String body, INetResultListener l) {
        send("/user/cancel", tag, body, NetCertBase.class, l);
    }

    public static void checkAllow(String tag, String yhm, INetResultListener l) {
        // With Object.class the body is not bound to a bean type.
        sendForList("/user/allow", tag, null, json("yhm", yhm), Object.class, l);
    }

    public static void checkLoginRisk(String tag, String yhm, String deviceId, INetResultListener l) {
        // device_id goes as "" when deviceId is null (see json).
        send("/login/risk", tag, json("yhm", yhm, "device_id", deviceId), HttpCheckLoginRiskParser.class, l);
    }

    public static void queryDeviceID(String tag, String body, INetResultListener l) {
        send("/device/query", tag, body, HttpQueryDeviceId.class, l);
    }

    public static void updateDeviceID(String tag, String body, INetResultListener l) {
        send("/device/update", tag, body, null, l);
    }

    public static void queryAuthorizeNum(String tag, String lt, INetResultListener l) {
        send("/authorize/num", tag, json("lt", lt), NetAuthorizeNum.class, l);
    }

    public static void queryAgreement(String xydm, String yhid, String tag, INetResultListener l) {
        send("/agreement/query", tag, json("xydm", xydm, "yhid", yhid), AgreementBean.class, l);
    }

    public static void doSaveAgreement(String xydm, String yhid, String tag, INetResultListener l) {
        send("/agreement/save", tag, json("xydm", xydm, "yhid", yhid), NetCertBase.class, l);
    }

    // ---- identity (person or company) ----

    public static void changeCompany(String tag, String tcg, String qybdid, INetResultListener l) {
        // Answered with the list envelope, with the body left as Object. The token header goes
        // only with a non-empty tcg, so RequestChangeCompany checks the token before calling.
        sendForList("/identity/company", tag, tcg, json("qybdid", qybdid), Object.class, l);
    }

    public static void changePerson(String tag, String tcg, INetResultListener l) {
        // Same envelope and header rules as changeCompany, with an empty JSON body.
        sendForList("/identity/person", tag, tcg, "{}", Object.class, l);
    }

    public static void confirmTaxpayer(String tag, String body, INetResultListener l) {
        send("/taxpayer/confirm", tag, body, HttpConfirmTaxpayerParser.class, l);
    }

    public static void doVATInfo(String tag, String body, INetResultListener l) {
        send("/declare/vat", tag, body, HttpDeclareParser.class, l);
    }

    public static void requestCheckETaxDoc(String tag, INetResultListener l) {
        send("/etaxdoc/list", tag, "{}", ETaxDocParser.class, l);
    }

    // ---- messages and notices ----

    public static void doCountMessage(String tag, String body, INetResultListener l) {
        send("/message/count", tag, body, NetMessageInfo.class, l);
    }

    public static void doResendAppMessage(String tag, String body, INetResultListener l) {
        send("/message/resend", tag, body, null, l);
    }

    public static void splashCheckNotice(String tag, INetResultListener l) {
        send("/notice/check", tag, "{}", null, l);
    }

    /**
     * The domain of the services, asked for at the setting's address (it decides the others).
     */
    public static void requestDomain(String tag, INetResultListener l) {
        NetRequest request = post("/config/domain", tag, "{}", null, l);
        // setBaseUrl after post replaces SERVICE_URL, so this call goes to getDefaultDomain() plus
        // SERVICE_PATH whatever domain LocalStorageUtil holds.
        request.setBaseUrl(ConstantValue.getDefaultDomain() + ConstantValue.SERVICE_PATH);
        request.doRequestAsyn();
    }

    // ---- QR login ----

    public static void requestScanLogin(String tag, String body, INetResultListener l) {
        // Here NetHallHttpParser is set as the answer class, while requestScanResult gets the same
        // type as text that the caller must parse itself.
        send("/scan/login", tag, body, NetHallHttpParser.class, l);
    }

    /**
     * The answer is AES-hex text of a NetHallHttpParser.
     */
    public static void requestScanResult(String tag, String body, INetResultListener l) {
        send("/scan/web", tag, body, null, l);
    }

    // ---- invoice certificate signing ----

    public static void getInvoiceCertSignWattingList(String tag, String keyID, INetResultListener l) {
        // keyID goes under the lower-case key "keyid"; the answer is raw text.
        send("/invoice/sign/list", tag, json("keyid", keyID), null, l);
    }

    public static void requestInvoiceCertSign(String tag, List<InvoiceCertSignBean> signDatas, INetResultListener l) {
        // The body is the whole list serialized by JsonUtil.getJsonStringByGson, not built with
        // json().
        send("/invoice/sign", tag, JsonUtil.getJsonStringByGson(signDatas), null, l);
    }
}
