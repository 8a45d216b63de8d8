/*
 * Opens another app for the web page. If the request JSON has a non-empty APPURL, that URI is
 * started with ACTION_VIEW. Otherwise PackageScheme is taken as a package name, checked with
 * PackageManager.getPackageInfo and launched through its launch intent. When the package is not
 * installed or the request cannot be read, an error bean with code 9999 goes to the JS callback;
 * doAction returns "unsent" on every path that returns, so outcomes reach the page only through
 * that callback.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc JS接口 唤醒已安装的app
 */
@Route(path = "/commonService/openApp")
public class JSIOpenLocalApp extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type,
                           String jsonStr, SmgNativeToXCallback jsCallback) {

        try {
            JSONObject j = new JSONObject(jsonStr);
            // APPURL takes priority over PackageScheme; an empty APPURL falls through to the
            // package check.
            if (j.has("APPURL") && StringUtil.isNotEmpty(j.getString("APPURL"))) {
                Intent mCallingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(j.getString("APPURL")));
                context.startActivity(mCallingIntent);
                return "unsent";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Also reached when jsonStr is not valid JSON; checkApp then fails to parse it too and
        // returns false, so the error is reported.
        if (!checkApp(context, jsonStr)) {
            JsErrorBean bean = new JsErrorBean();
            bean.setCode("9999");
            bean.setMsg("无法打开指定包名的app");
            if (jsCallback != null) {
                // An empty data string goes with the error bean; without a callback the failure is
                // silent.
                jsCallback.callback(callbackId, type, "", bean);
            }
        } else {
            openApp(context, jsonStr);
        }
        return "unsent";
    }

    /**
     * 打开应用
     */
    private void openApp(Context context, String arguments) {
        // Null or empty input has nothing to launch.
        if (arguments == null || arguments.equals("")) {
            return;
        }
        try {
            JSONObject j = new JSONObject(arguments);
            if (j.has("PackageScheme")) {
                //获取打开指定应用新任务的Intent
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(j.getString("PackageScheme"));
                // Null when the package has no launchable activity, even if installed, so checkApp
                // can pass while nothing opens.
                if (intent == null) {
                    return;
                }
                //设置Intent标记
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                //调用startActivity方法打开指定应用
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否安装指定app
     */
    private boolean checkApp(Context context, String arguments) {
        // Null or empty input counts as not installed.
        if (arguments == null || arguments.equals("")) {
            return false;
        }
        try {
            JSONObject j = new JSONObject(arguments);
            if (j.has("PackageScheme")) {
                PackageManager pm = context.getPackageManager();
                try {
                    // Flag 0 asks for no extra package details; only whether the lookup throws
                    // matters.
                    pm.getPackageInfo(j.getString("PackageScheme"), 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when PackageScheme is absent or the JSON fails to parse.
        return false;
    }

    @Override
    protected String returnType() {
        return "openApp";
    }
}
