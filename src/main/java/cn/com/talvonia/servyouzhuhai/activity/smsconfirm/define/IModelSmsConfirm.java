/*
 * Requests for sending and checking SMS codes, checking a mobile for certification, and saving or
 * updating a certification from card data or a face check.
 */
package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;

/**
 * 短信验证 —— 模式层接口: the requests; each result goes to ICtrlSmsConfirm.
 */
public interface IModelSmsConfirm {

    void requestSmsCode(String phoneNum, boolean forget);

    void requestLoginCertGetSmsNew(String mobile);

    void requestCheckCertification(String mobile);

    void requestSmsConfirm(String mobile, String code);

    void requestSaveCertInfo(ConfirmCertInfo confirmCertInfo);

    /**
     * CtrlSmsConfirmImp passes "Y" as isOwnner and the certToken as centerId, here and in the
     * update call.
     */
    void requestSaveCertZhima(PeopleDetailBean bean, String isOwnner, String centerId, String userId);

    void requestUpdateCertZhima(PeopleDetailBean bean, String isOwnner, String centerId, String userId);

    void saveCertCardInfo(ConfirmCertInfo bean);

    void updateCertCardInfo(ConfirmCertInfo bean);
}
