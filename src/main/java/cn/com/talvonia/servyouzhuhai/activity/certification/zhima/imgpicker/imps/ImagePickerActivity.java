/*
 * Screen where the user photographs or picks the front of an identity document and submits it,
 * with its state kept in CtrlImagePickerImp. Callers open it through startBySms, which passes
 * document number, type and token, or through startByPersonalInformation, which passes only the
 * entry flag. onCreate hands the extras to the controller, which either closes the screen or calls
 * initViews. Tapping the frame opens a camera/gallery popup; camera (2305) and gallery (2306)
 * results go to the controller, which calls showLocalImage. The next button checks for a picture,
 * then submits directly on the SMS path or first runs a CTID certification and submits with its
 * token.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.ICtrlImagePicker;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.IViewImagePicker;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.TakePictureWindow;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;

import org.jetbrains.annotations.NotNull;

@ActivityFinder(R.layout.activity_cert_imgpicker)
@NBSInstrumented
public class ImagePickerActivity extends TaxBaseActivity implements IViewImagePicker {
    public NBSTraceUnit _nbs_trace;

    /**
     * Created on the first tap of the frame by callLocalImage and dismissed after a picker launch
     * or cancel.
     */
    private TakePictureWindow mTaskPicWindow = null;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private int PERMISSION_CAMERA_REQUESTCODE = 6;

    /**
     * Built with this activity as its view; the controller keeps only a weak reference to it.
     */
    private ICtrlImagePicker mPresent = new CtrlImagePickerImp(this);

    /**
     * Tapping this frame opens the camera/gallery popup.
     */
    @ViewFinder(value = R.id.div_cert_front, value2 = true)
    ViewGroup div_cert_front;

    @ViewFinder(value = R.id.btn_imgdetail_next, value2 = true)
    View btn_imgdetail_next;

    /**
     * Shows the chosen photo; hideAddView hides the placeholder next to it.
     */
    @ViewFinder(R.id.iv_cert_front_show)
    ImageView iv_cert_front_show;

    /**
     * Example picture chosen by the controller from the document type code.
     */
    @ViewFinder(R.id.iv_cert_id_example)
    ImageView iv_cert_id_example;

    /**
     * SMS entry; all three strings must be non-empty or the controller closes the screen at once.
     * uniqueNumber is the caller's request code for the result.
     */
    public static void startBySms(Activity activity,String zjhm,String zjlx,String certTokenCTID,int uniqueNumber){
        Intent intent=new Intent(activity,ImagePickerActivity.class);
        intent.putExtra(CtrlImagePickerImp.KEY_ZJHM,zjhm);
        intent.putExtra(CtrlImagePickerImp.KEY_ZJLX,zjlx);
        intent.putExtra(CtrlImagePickerImp.KEY_CERT_TOKEN_CTID,certTokenCTID);
        intent.putExtra(CtrlImagePickerImp.KEY_FROM,CtrlImagePickerImp.FROM_SMS);
        activity.startActivityForResult(intent,uniqueNumber);
    }

    /**
     * Only the entry flag is passed; document data and token come later from the CTID
     * certification started in onClick.
     */
    public static void startByPersonalInformation(Activity activity,int uniqueNumber){
        Intent intent=new Intent(activity,ImagePickerActivity.class);
        intent.putExtra(CtrlImagePickerImp.KEY_FROM,CtrlImagePickerImp.FROM_PERSONAL_INFORMATION);
        activity.startActivityForResult(intent,uniqueNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        onShowCenterTitle(R.string.title_image_detail);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);
        // The controller either closes the screen here or calls initViews, the latter only on the
        // SMS path.
        mPresent.iStartParserBundle(getIntent().getExtras());
    }

    @Override
    public void initViews(int resId) {
        // Caps the preview at 850 by 420 pixels.
        iv_cert_front_show.setMaxHeight(420);
        iv_cert_front_show.setMaxWidth(850);
        iv_cert_id_example.setImageResource(resId);
        // Notice shown on entry; only the SMS path reaches it, since only that path calls
        // initViews.
        new TalvoniaAlertDialog(this, TalvoniaAlertDialog.TYPE_NOTICE)
                .setContent("恭喜您通过活体身份信息认证，请上传身份证件正面照片完成后续实名认证流程！")
                .show();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.div_cert_front:
                callLocalImage(17);
                break;
            // Popup buttons are handled here as well as the screen's own views.
            case R.id.btn_take_photo:
                takePhoto();
                break;
            case R.id.btn_choose_photo:
                // Tries the gallery picker first and, if starting it throws, falls back to a
                // generic image chooser; both return under request 2306.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    startActivityForResult(pickIntent, 2306);
                }catch (Exception e){
                    try {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 2306);
                    }catch (Exception e1){
                        e.printStackTrace();
                        e1.printStackTrace();
                        iShowToast("启动相册失败");
                    }
                }

                // The popup closes whether or not a picker started.
                mTaskPicWindow.dismiss();
                break;
            case R.id.btn_cancel:
                if (mTaskPicWindow.isShowing()) {
                    mTaskPicWindow.dismiss();
                }
                break;
            case R.id.btn_imgdetail_next:
                // The controller has already shown a toast when no picture exists; the tracing
                // exit call is still made before the early return.
                if (!mPresent.checkSubmitContent()){
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                switch (mPresent.getFrom()){
                    case CtrlImagePickerImp.FROM_SMS:
                        // The SMS path already holds number, type and token from the launch
                        // extras.
                        mPresent.submitOfSms();
                        break;
                    case CtrlImagePickerImp.FROM_PERSONAL_INFORMATION:
                        // Document data come from the stored user profile; gender comes from the
                        // stored cert role, or is empty when none is stored.
                        CertRole certRole=LocalStorageUtil.getCertRole();
                        final CTIDCertUtil util=new CTIDCertUtil(this, UserInfoManager.getInstance().onGetTCG());
                        PeopleDetailBean bean=new PeopleDetailBean(UserInfoManager.getInstance().getName()
                                ,UserInfoManager.getInstance().getCardIdNumber()
                                ,UserUtil.getZJLXdm()
                                ,UserUtil.getZjyxqz()
                                ,UserUtil.getCsrq(),certRole!=null?certRole.getXb():"","");
                        // Submission happens only in certSuccess, with the profile's number and
                        // type plus the new token, which the controller keeps for the follow-up
                        // request.
                        util.startCert(true, bean, new CTIDCertUtil.CTIDCertListener() {
                            @Override
                            public void certSuccess(@NotNull String certToken, CertCTIDResultBean certResult) {
                                mPresent.submitOfPersonalInformation(UserInfoManager.getInstance().getCardIdNumber(),UserUtil.getZJLXdm(),certToken);
                            }
                        });
                        break;
                }
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void takePhoto(){
        try {
            // Without permission a request or settings dialog is already showing; this return also
            // skips dismissing the popup, and onRequestPermissionsResult retries on grant.
            if(!isHaveCameraPermission()){
                return;
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // createUidPath also stores the path in the controller, which reads it back when
            // request 2305 returns RESULT_OK.
            File f = FileUtil.getFile(mPresent.createUidPath());
            intent.putExtra("autofocus", true);
            // 是否关闭预览时扫瞄效果
            intent.putExtra("showActionIcons", false);
            intent.putExtra("orientation", 0);
            // Android 7.0或者8.0及以上的程序需要进行适配

            //大于7.0使用此方法
            if (Build.VERSION.SDK_INT>=24) {
                //参数2 清单文件中provider节点里面的authorities ; 参数3  共享的文件
                Uri imageUri= FileProvider.getUriForFile(BaseApplication.app, BaseApplication.app.getPackageName() + ".fileProvider", f);
                //添加权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }else{
               //小于7.0使用此方法
                Uri imageUri = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            // Request 2305 is matched in CtrlImagePickerImp.iStartParserResult.
            startActivityForResult(intent, 2305);
        } catch (Exception e) {
            // Permission failures are told apart from other failures only by the exception message
            // text.
            if(e.getMessage()!=null&&e.getMessage().contains("android.permission")){
                ToastTools.showToast("请在系统设置中打开拍照等权限");
            }else{
                ToastTools.showToast("图片寻找失败");
            }
        }
        mTaskPicWindow.dismiss();
    }

    private Boolean isHaveCameraPermission(){
        boolean isHaveCameraPermission=true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            // After a denial the user is sent to app settings; otherwise the permission is asked.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ImagePickerActivity.this, Manifest.permission.CAMERA)) {
                new TalvoniaAlertDialog(this, TalvoniaAlertDialog.TYPE_TWO_BUTTON).setContent("该功能需要您开启相机授权才能使用。请在设置-应用-广东税务-权限中开启相机权限。").setConfrimText("去设置").setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }).show();
            } else {
                ActivityCompat.requestPermissions(ImagePickerActivity.this,
                        new String[] { Manifest.permission.CAMERA },
                        PERMISSION_CAMERA_REQUESTCODE);
            }
            // False in both branches, so takePhoto stops; the settings dialog only opens settings
            // and never retries the capture.
            isHaveCameraPermission=false;
        }
        return isHaveCameraPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_REQUESTCODE) {
            // Checks the live permission state rather than grantResults; on grant the capture
            // starts again.
            if (ContextCompat.checkSelfPermission(ImagePickerActivity.this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the 10016 result screen, goes to the controller, which filters
        // by request code.
        mPresent.iStartParserResult(requestCode, resultCode, data);
    }


    /**
     * 弹出拍照/相册选择窗口
     */
    private void callLocalImage(int type) {
        // Built once and reused on later taps.
        if (mTaskPicWindow == null) {
            mTaskPicWindow = new TakePictureWindow(ImagePickerActivity.this,
                    ImagePickerActivity.this);
        }
        mTaskPicWindow.onShow();
    }


    /**
     * 显示图片
     */
    @Override
    public void showLocalImage(ImageSubmitBean pickedImage) {
        // A null picture or empty path only shows a toast; the earlier image stays.
        if (pickedImage == null || StringUtil.isEmpty(pickedImage.localPath)) {
            iShowToast("获取本地图片失败");
            return;
        }
        // The controller always uses type 17, so every valid picture is loaded here, with
        // ic_cert_imageselect_add passed as the default image.
        if (pickedImage.type == 17) {
            ImageCacheManager.getInstance().loadImageUrl(iv_cert_front_show, pickedImage.localPath, R.drawable.ic_cert_imageselect_add);
            hideAddView(iv_cert_front_show);
        }
    }

    @Override
    public void nextButtonEnabled(boolean enabled) {
        // Does nothing if the button is not bound.
        if (btn_imgdetail_next != null)
            btn_imgdetail_next.setEnabled(enabled);
    }

    private void hideAddView(View imgView) {
        // Hides the first child of the image's parent only when that child is itself a ViewGroup;
        // any other first child is left visible.
        ViewGroup parent = (ViewGroup) imgView.getParent();
        View firstChild = parent.getChildAt(0);
        if (firstChild instanceof ViewGroup) {
            parent.getChildAt(0).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key and lifecycle overrides from here on wrap the super call with tracing hooks and
        // add no screen logic.
        NBSActionInstrumentation.onKeyDownAction(keyCode,
                getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(
                getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(
                getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
