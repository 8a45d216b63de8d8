package cn.com.talvonia.servyouzhuhai.app;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.talvonia.permission.PermissionConfig;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.TipInfo;

import java.util.HashMap;
import java.util.Map;

import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps.ScanNewLoginInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanUrlInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.push.PushUtil;
import cn.com.talvonia.smgpush.SMGPushManager;
import com.example.servyouappzhuhai.R;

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
        // ARouter finds the route tables arouter-compiler wrote by scanning the APK's dex files,
        // which a host without them (Robolectric) has not: the app's tables and ARouter's own are
        // added first, so that ARouter's init finds its interceptor service among them.
        Map<String, Class<? extends IRouteGroup>> routeGroups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(routeGroups);
        new ARouter$$Root$$arouterapi().loadInto(routeGroups);
        try {
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : routeGroups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SMGRouterBox.Companion.getInstance().register((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, this);
        // The pages' requests go to the routed JS handlers (/commonService/<type>).
        WebEvent.getInstance().setHandleRequestTypeListener(JSIManager.getInstance());
        X5WebEvent.getInstance().setHandleRequestTypeListener(X5JSIManager.getInstance());
        // Scanned QR logins open the QR login screen; other codes that are not web addresses open
        // the scan result page.
        ScanResultManager.getInstance().addInterceptor(new ScanNewLoginInterceptor());
        ScanResultManager.getInstance().addInterceptor(new ScanUrlInterceptor());
        // Push (Umeng), with the user's consent: registration hands the device token to PushUtil,
        // which binds the signed-in user; PushUtil shows the messages and handles their taps.
        SMGPushManager.INSTANCE.initUMPush(getResources().getBoolean(R.bool.push_agreed), this,
                getString(R.string.um_app_key), getString(R.string.um_message_secret), null,
                PushUtil.REGISTER_CALLBACK, PushUtil.MESSAGE_HANDLER, PushUtil.NOTIFICATION_CLICK_HANDLER);
    }
}
