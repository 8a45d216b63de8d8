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
    }
}
