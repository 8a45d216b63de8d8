/*
 * Contract between the document-photo screen and its controller: camera path creation, content
 * check, submission per entry path, and submit and supplement-photo outcomes.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlImagePicker extends ICtrlBase {
    String createUidPath();

    boolean checkSubmitContent();

    void submitOfSms();

    void submitOfPersonalInformation(String certNumber,String idType,String certToken);

    void resultSumbitSuccess(String uid);

    void resultSubmitFailure(String errMsg);

    void supplementIDPhotoSuccess();

    void supplementIDPhotoFailure();

    int getFrom();
}
