/*
 * Drives the document-photo step: it reads the launch extras to choose the entry path, records the
 * photo taken or picked, submits it through the model and routes outcomes to a result screen. The
 * activity hands its bundle to iStartParserBundle and forwards every activity result to
 * iStartParserResult, which fill pickedImage. checkSubmitContent must pass before either submit
 * method, since both read pickedImage.localPath. resultSumbitSuccess chains a supplementIDPhoto
 * request with the same token and the returned uid. A failed submit, or either outcome of that
 * second request, opens SupplementIDPhotoResultActivity under request code 10016, whose answer may
 * close this screen.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.update.imps.SupplementIDPhotoResultActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.ICtrlImagePicker;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.IModelImagePicker;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.IViewImagePicker;
import cn.com.talvonia.servyouzhuhai.comon.tools.TakePictureUtils;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;

import java.lang.ref.WeakReference;

public class CtrlImagePickerImp extends SYBaseController implements ICtrlImagePicker{
    /**
     * Held weakly so the controller does not keep the activity alive; every view call goes through
     * mView.get().
     */
    private WeakReference<IViewImagePicker> mView;
    private IModelImagePicker mModel;
    /**
     * Last photo taken or picked; it stays null until a result arrives, and checkSubmitContent
     * blocks submission while it is null.
     */
    private ImageSubmitBean pickedImage=null;
    /**
     * Camera target from createUidPath, read back when request 2305 returns RESULT_OK, because the
     * photo is written to this file and not taken from the result intent.
     */
    private String mLastPath;

    private String rzlx="ctid";//CTID认证必须
    /**
     * FROM_SMS or FROM_PERSONAL_INFORMATION; it stays -1 until iStartParserBundle reads a non-null
     * bundle, and no result screen opens while it is -1.
     */
    private int from=-1;

    /**
     * Number, type code and token for the submit; they are filled from the bundle on the SMS path
     * or by submitOfPersonalInformation, and the follow-up supplementIDPhoto request reuses
     * certTokenCTID.
     */
    private String certTokenCTID;
    private String zjhm;
    private String zjlx;

    public static final String KEY_CERT_TOKEN_CTID="certTokenCTID";
    /**
     * Intent extra keys written by ImagePickerActivity's start methods and read in
     * iStartParserBundle.
     */
    public static final String KEY_FROM="form";
    public static final String KEY_ZJHM="zjhm";
    public static final String KEY_ZJLX="zjlx";

    /**
     * Values of the KEY_FROM extra; a missing extra counts as FROM_SMS.
     */
    public static final int FROM_SMS=0;
    public static final int FROM_PERSONAL_INFORMATION=1;

    public CtrlImagePickerImp(IViewImagePicker iview) {
        mView=new WeakReference<>(iview);
        mModel=new ModelImagePickerImpl(this);
    }


    /**
     * 生成随机的图片存储路径
     */
    @Override
    public String createUidPath() {
        // Result is the external storage root, then "/Talvonia/imagecache/", a random sequence and
        // ".jpg". Each call overwrites mLastPath, so only the latest camera target is read back.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Talvonia/imagecache/";
        String randomSeq = RandomUtil.getUnicode();
        String cardName = path + randomSeq;
        mLastPath = cardName + ".jpg";
        return mLastPath;
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
        // Without extras the screen has nothing to work with, so it closes at once.
        if (bundle==null){
            mView.get().finishActivity(AcFinishBean.obtain());
            return;
        }
        // Only the SMS path carries and checks document data here; the personal-information path
        // reads nothing more and never calls initViews.
        from=bundle.getInt(KEY_FROM,FROM_SMS);
        if (from==FROM_SMS){
            zjhm=bundle.getString(KEY_ZJHM);
            zjlx=bundle.getString(KEY_ZJLX);
            certTokenCTID=bundle.getString(KEY_CERT_TOKEN_CTID);
            // requestSubmitCTID needs all three values, so any empty one closes the screen.
            if (StringUtil.isEmpty(zjhm)||StringUtil.isEmpty(zjlx)||StringUtil.isEmpty(certTokenCTID)){
                mView.get().finishActivity(AcFinishBean.obtain());
                return;
            }
            //按证件类型代码选择示例图片
            int resId= 0;
            if (TextUtils.equals(zjlx, "201")) {
                resId= R.drawable.ic_idcard_front;
            }else if (TextUtils.equals(zjlx, "210")){
                resId= R.drawable.cert_gatx;
            }else if (TextUtils.equals(zjlx, "237")){
                resId= R.drawable.cert_gajz;
            }else if (TextUtils.equals(zjlx, "238")){
                resId= R.drawable.cert_twjz;
            }
            mView.get().initViews(resId);
        }
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
        // 2305 is the camera request started by takePhoto.
        if (requestCode== 2305){
            if (resultCode == Activity.RESULT_OK){
                // Type 17 is the type showLocalImage displays, and every branch here uses it.
                pickedImage=new ImageSubmitBean(17, mLastPath);
                mView.get().showLocalImage(pickedImage);
            }else if (resultCode==254){//返回码为254时，将返回的图片路径存储到pickedImage中
                if (data != null && data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST") != null) {
                    pickedImage = new ImageSubmitBean(17, data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"));
                    mView.get().showLocalImage(pickedImage);
                }
            }
        }else if (requestCode == 2306){
            String imagePath= TakePictureUtils.choosePhotoResult(data);
            if (imagePath != null) {
                pickedImage = new ImageSubmitBean(17, imagePath);
                mView.get().showLocalImage(pickedImage);
            }
        }else if (resultCode == Activity.RESULT_OK&&requestCode==10016){//二代证补拍后照片上传成功了
            // 10016 is the request code the result screen is started with; when it does not ask
            // for another upload, this screen closes with RESULT_OK for its caller, otherwise the
            // user stays to pick a new photo.
            boolean isAgainUpload = data.getBooleanExtra(SupplementIDPhotoResultActivity.IS_AGAIN_UPLOAD, false);
            if (!isAgainUpload){//是否重新上传
                mView.get().finishActivity(AcFinishBean.obtain().addResultCode(Activity.RESULT_OK));
            }
        }
    }

    @Override
    public boolean checkSubmitContent() {
        // Only the presence of a picture is checked, not the file behind it.
        if (pickedImage==null) {
            ToastTools.showToast(R.string.tip_image_detail_front_empty);
            return false;
        }
        return true;
    }
    /**
     * 来自于短信过来的验证
     */
    @Override
    public void submitOfSms() {
        // Loading stays visible until turnToSupplementIDPhotoResultActivity hides it.
        mView.get().iShowLoading(true);
        // Assumes checkSubmitContent passed first; a null pickedImage would throw here.
        mModel.requestSubmitCTID(zjhm,pickedImage.localPath,zjlx,certTokenCTID);
    }

    /**
     * 来自个人信息认证过来的验证
     */
    @Override
    public void submitOfPersonalInformation(String zjhm, String zjlx, String certTokenCTID) {
        mView.get().iShowLoading(true);
        // Stored in the fields so the later supplementIDPhoto request reuses this token.
        this.zjhm=zjhm;
        this.zjlx=zjlx;
        this.certTokenCTID=certTokenCTID;

        mModel.requestSubmitCTID(zjhm,pickedImage.localPath,zjlx,certTokenCTID);
    }


    @Override
    public void resultSumbitSuccess(String uid) {
        //在提交照片完成之后，进行补拍请求
        mModel.supplementIDPhoto(rzlx,certTokenCTID,uid);
    }

    @Override
    public void resultSubmitFailure(String errMsg) {
        // errMsg is not shown; a failed submit opens the result screen in its failure state, the
        // same as a failed supplement request.
        turnToSupplementIDPhotoResultActivity(false);
    }

    /**
     * Hides loading and opens the result screen under request code 10016, which iStartParserResult
     * handles. SMS entry uses the REAL_NAME_AUTHENTICATION mode and personal-information entry the
     * SUPPLEMENT mode. Nothing runs if the activity is no longer reachable.
     */
    private void turnToSupplementIDPhotoResultActivity(boolean isSuccess){
        if (mView.get()!=null){
            mView.get().iShowLoading(false);
            // For any other entry the loading indicator is still hidden, but nothing opens.
            switch (from){
                case FROM_SMS:
                    SupplementIDPhotoResultActivity.start((Activity) mView.get(),SupplementIDPhotoResultActivity.REAL_NAME_AUTHENTICATION,isSuccess,10016);
                    break;
                case FROM_PERSONAL_INFORMATION:
                    SupplementIDPhotoResultActivity.start((Activity) mView.get(),SupplementIDPhotoResultActivity.SUPPLEMENT,isSuccess,10016);
                    break;
            }
        }
    }

    @Override
    public void supplementIDPhotoSuccess() {
        turnToSupplementIDPhotoResultActivity(true);
    }

    @Override
    public void supplementIDPhotoFailure() {
        turnToSupplementIDPhotoResultActivity(false);
    }

    @Override
    public int getFrom() {
        return from;
    }
}
