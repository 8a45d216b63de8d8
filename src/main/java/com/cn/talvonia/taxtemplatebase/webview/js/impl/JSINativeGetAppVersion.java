/*
 * Answers a web page's request for app and device details. It fills a NativeGetAppVersionBean with
 * the package name, version code and name, screen size, platform, device model, OS release and
 * device identifiers. The bean is serialized to JSON with Gson and returned directly from
 * doAction. Inner try blocks let the model/OS fields and the ID fields stay unset when their
 * lookups throw, while the rest of the bean is still serialized.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.AppUtil;
import com.app.baseframework.util.DeviceIDUtil;
import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.bean.NativeGetAppVersionBean;

/**
 * desc JS接口 获取APP信息
 */
@Route(path = "/commonService/nativeGetAppVersion")
public class JSINativeGetAppVersion extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type,
                           String jsonStr, SmgNativeToXCallback jsCallback) {
        // The callback id, type, request JSON and JS callback are all ignored; the result goes
        // back only through the return value.
        return getAppData(context);

    }

    /**
     * 获取APP信息
     */
    private String getAppData(Context context) {
        // Stays "error" only when something outside the inner try blocks throws, such as the
        // version lookups or the Gson call.
        String userData = "error";
        try {
            NativeGetAppVersionBean mNativeGetAppVersionBean = new NativeGetAppVersionBean();

            mNativeGetAppVersionBean.setAppId(context.getPackageName());
            mNativeGetAppVersionBean.setVersionCode(ApkUtil.getVersionCode() + "");
            mNativeGetAppVersionBean.setVersionName(ApkUtil.getVersionName());
            // Height comes first, so a screen 2340 pixels tall and 1080 wide gives "2340*1080".
            mNativeGetAppVersionBean.setScreenSize(DevicesResolutionUtil.getRealHeight(context) + "*" + DevicesResolutionUtil.getWidthPixels(context));
            mNativeGetAppVersionBean.setPlatform("Android");
            try {
                mNativeGetAppVersionBean.setDevicemodel(ApkUtil.getDeviceModel());
                // The prefix has no separator, so release 12 becomes "android12".
                mNativeGetAppVersionBean.setSystemversion("android" + Build.VERSION.RELEASE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Both fields get the same local device ID; if the first lookup throws, neither
                // field is set.
                mNativeGetAppVersionBean.setDeviceUUID(AppUtil.getLocalDeviceId(context));
                mNativeGetAppVersionBean.setAdfaOrImei(AppUtil.getLocalDeviceId(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Kept in its own try so that a failure here still leaves the earlier ID fields in
                // place.
                mNativeGetAppVersionBean.setDeviceUniqueID(DeviceIDUtil.INSTANCE.getDeviceID(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            userData = JsonUtil.getJsonStringByGson(mNativeGetAppVersionBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userData;
    }

    @Override
    protected String returnType() {
        return "nativeGetAppVersion";
    }
}
