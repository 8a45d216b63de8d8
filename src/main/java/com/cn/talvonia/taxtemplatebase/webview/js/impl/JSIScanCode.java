/*
 * Starts a native code scan for a web page and routes the result according to the resultType the
 * page sent. scanCode stores callbackId, function and resultType in fields and launches the
 * scanner through ScanResultManager. The framework later calls onActivityResult, which reads those
 * fields to do nothing, show a toast, pass the result to ScanResultManager, or send the content
 * back to the page. Because the fields carry state between the two calls, a second scan started
 * before the first returns overwrites them.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;

import org.json.JSONObject;

@Route(path = "/commonService/scanCode")
public class JSIScanCode extends AbsJSInterceptor {

    /**
     * Starts as "sendToWeb", but a param without "resultType" makes getString throw before any
     * scan starts, so the previous value stays.
     */
    String resultType = "sendToWeb";
    String callbackId;
    String type;

    @Override
    protected String returnType() {
        return "scanCode";
    }

    @Override
    public String doAction(Context context, String callbackId, String function, String param, SmgNativeToXCallback callback) {
        return scanCode(context, callbackId, function, param);
    }

    /**
     * 调用扫描
     *
     * @param context
     * @return
     */
    private String scanCode(Context context, String callbackId, String function, String param) {
        this.callbackId = callbackId;
        this.type = function;
        try {
            JSONObject object = new JSONObject(param);
            // This key is required: without it the catch swallows the JSONException and the
            // scanner never opens, yet "unsent" is still returned.
            resultType = object.getString("resultType");
            String tips = "";
            String style = "";
            // The optional flags default to "0" and are passed on as strings. Only style is
            // reduced to a boolean, which is true just for "1".
            String showFlashLight = "0";
            String hideAlbum = "0";
            if (object.has("tips")) {
                tips = object.getString("tips");
            }
            if (object.has("style")) {
                style = object.getString("style");
            }
            // The JSON key is "showFlashlight", with a lower-case l.
            if (object.has("showFlashlight")) {
                showFlashLight = object.getString("showFlashlight");
            }
            if (object.has("hideAlbum")) {
                hideAlbum = object.getString("hideAlbum");
            }
            ScanResultManager.getInstance().onStartScan(context, tips, "1".equals(style), showFlashLight
                    , hideAlbum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unsent";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        super.onActivityResult(requestCode, resultCode, data, callback);
        // Each branch compares resultType exactly. A value that matches none of them falls through
        // every branch, and the result is dropped.
        if ("nothing".equals(resultType)) {
            //不做处理
        } else if ("showResult".equals(resultType)) {
            // Only RESULT_CODE reads SCAN_CONTENT; other codes are ignored in this branch.
            if (resultCode == ScanResultManager.RESULT_CODE) {  //这里不用失败
                // When resultCode equals RESULT_CODE, data must be non-null for this read.
                String content = data.getStringExtra(ScanResultManager.SCAN_CONTENT);
                ToastTools.showToast(content);
            }
        } else if ("scanInterceptor".equals(resultType)) {

            ScanResultManager.getInstance().onActivityResult(callback.getContext(), requestCode, resultCode, data);

        } else if ("scanIptAndsendToWeb".equals(resultType)) {
            // The content goes to the page only when ScanResultManager reports it did not handle
            // the result and resultCode is RESULT_CODE.
            boolean interceptorFlag = ScanResultManager.getInstance().onActivityResult(callback.getContext(), requestCode, resultCode, data);
            if (!interceptorFlag && resultCode == ScanResultManager.RESULT_CODE) {
                String content = data.getStringExtra(ScanResultManager.SCAN_CONTENT);
                // The reply carries returnType(), "scanCode", not the stored type field.
                callback.callback(callbackId, returnType(), content);
            }
        } else if ("sendToWeb".equals(resultType)) {
            if (resultCode == ScanResultManager.RESULT_CODE) {
                String content = data.getStringExtra(ScanResultManager.SCAN_CONTENT);
                callback.callback(callbackId, returnType(), content);
            }
        } else if ("scanIptWithsendToWeb".equals(resultType)) {
            // Unlike scanIptAndsendToWeb, this branch ignores the return value, so the page
            // receives the content even when ScanResultManager handled it.
            ScanResultManager.getInstance().onActivityResult(callback.getContext(), requestCode, resultCode, data);
            if (resultCode == ScanResultManager.RESULT_CODE) {
                String content = data.getStringExtra(ScanResultManager.SCAN_CONTENT);
                callback.callback(callbackId, returnType(), content);
            }
        }
    }
}
