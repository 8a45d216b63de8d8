/*
 * Declares request methods for resending an SMS, confirming a code and checking or saving
 * certification info, each paired with success and failure methods, and ICtrlBase is extended.
 * Failure methods take a message string; some success methods pass back an id string such as uuid
 * or smxxid.
 */
package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlSmsConfirm extends ICtrlBase {

    /**
     * 重发短信
     */
    void requestSms(String mobile);

    /**
     * 重发短信失败
     */
    void requestSmsFailure(String message);

    /**
     * 重发短信成功
     */
    void requestSmsSuccess();

    /**
     * 获取注册短信
     */
    void requestConfirm(String code);

    /**
     * 获取注册短信失败
     */
    void requestConfirmFailure(String message);

    /**
     * 获取注册短信成功
     */
    void requestConfirmSuccess();

    /**
     * 登录失败，短信验证
     */
    void requestLoginCertSmsSuccess(String uuid);

    /**
     * 保存芝麻信用
     */
    void requestSaveCertInfoZhimaSuccess(String smxxid);

    /**
     * 保存芝麻信用失败
     */
    void requestSaveCertInfoZhimaFailure(String message);


    /**
     * 更新芝麻信用
     */
    void requestUpdateCertInfoZhimaSuccess();

    /**
     * 更新芝麻信用失败
     */
    void requestUpdateCertInfoZhimaFailure(String message);


    /**
     * 保存人脸身份证
     */
    void requestSaveCertCardSuccess(String smxxid);

    /**
     * 保存人脸身份证失败
     */
    void requestSaveCertCardFailure(String message);

    /**
     * 更新人脸身份证
     */
    void requestUpdateCertCardSuccess();

    /**
     * 更新人脸身份证失败
     */
    void requestUpdateCertCardFailure(String message);



    /**
     * Certification check keyed by mobile number; its failure is reported through
     * iCheckCertificationeFailure with a message.
     */
    void requestCheckCertification(String mobile);
    void iCheckCertificationeFailure(String message);
    /**
     * Takes no arguments, unlike the other request methods; its outcome goes to the success or
     * failure method below.
     */
    void requestSaveCertInfo();
    void requestSaveCertInfoSuccess();
    void requestSaveCertInfoFailure(String message);
    /**
     * Opening the certificate image picker has no paired result method in this interface.
     */
    void openCertImagePickerActivity();
}
