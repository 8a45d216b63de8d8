package cn.com.talvonia.servyouzhuhai.app;

import android.app.AlertDialog;

import com.app.baseframework.base.BaseApplication;
import com.talvonia.permission.PermissionConfig;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.TipInfo;

/**
 * The app's start: sets up what the code needs before the first screen.
 */
public class TaxApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // A refused permission is explained with the request's tip; "ensure" opens the settings.
        SmgPermission.init(new PermissionConfig().setApplyReasonCallBack((context, tipInfo, permissions, handle) -> {
            TipInfo tip = tipInfo != null ? tipInfo : new TipInfo.Builder().build();
            new AlertDialog.Builder(context)
                    .setTitle(tip.getTitle() != null ? tip.getTitle() : "权限申请")
                    .setMessage(tip.getContent() != null ? tip.getContent() : "请在设置中开启所需权限")
                    .setCancelable(false)
                    .setNegativeButton(tip.getCancel() != null ? tip.getCancel() : "取消", (dialog, which) -> handle.cancel())
                    .setPositiveButton(tip.getEnsure() != null ? tip.getEnsure() : "去设置", (dialog, which) -> handle.proceed())
                    .show();
        }));
        // Push (Umeng), with the user's consent: registration hands the device token to PushUtil,
        // which binds the signed-in user; PushUtil shows the messages and handles their taps.
        cn.com.talvonia.smgpush.SMGPushManager.INSTANCE.initUMPush(getResources().getBoolean(com.example.servyouappzhuhai.R.bool.push_agreed), this,
                getString(com.example.servyouappzhuhai.R.string.um_app_key), getString(com.example.servyouappzhuhai.R.string.um_message_secret), null,
                cn.com.talvonia.servyouzhuhai.comon.push.PushUtil.REGISTER_CALLBACK, cn.com.talvonia.servyouzhuhai.comon.push.PushUtil.MESSAGE_HANDLER,
                cn.com.talvonia.servyouzhuhai.comon.push.PushUtil.NOTIFICATION_CLICK_HANDLER);
    }
}
