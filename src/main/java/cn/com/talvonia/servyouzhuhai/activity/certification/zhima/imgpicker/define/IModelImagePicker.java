/*
 * Network side of the picker: submit the photo with CTID document data, then request the
 * supplementary ID photo with token and uid.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define;

public interface IModelImagePicker {
    void requestSubmit(String certToken, String uuid, String Uid, String localPath);
    void requestSubmitCTID(String certNumber, String localPath, String idType, String certToken);
    void supplementIDPhoto(String rzlx, String certToken, String uid);
}
