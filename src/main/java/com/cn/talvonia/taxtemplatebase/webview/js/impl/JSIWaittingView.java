/*
 * Shows or hides the waiting view of the hosting web activity when a page calls "waittingView". It
 * reads "data" from the param through JsonUtil and passes true to onShowWaitingView only when the
 * value equals "1"; any other value, or none, hides the view. Both WebActivity and X5WebActivity
 * hosts are handled.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;

/**
 * 控制Web页面等待视图的显示与隐藏
 */
@Deprecated
public class JSIWaittingView extends AbsJSInterceptor {

    @Override
    protected String returnType() {
        return "waittingView";
    }

    @Override
    public String doAction(Context context, String callbackId, String function, String param, SmgNativeToXCallback callback) {
        return showWaiting(context, callbackId, function, param);
    }

    /**
     * data为"1"时显示等待视图，否则隐藏
     *
     * @param context
     * @param function
     * @param param
     */
    private String showWaiting(Context context, String callbackId, String function, String param) {

        try {
            String data = JsonUtil.parserJsonString(param, "data");
            // A context of neither host type changes nothing, and the call still returns "unsent".
            if (context instanceof WebActivity) {
                if ("1".equals(data)) {
                    ((WebActivity) context).onShowWaitingView(true);
                } else {
                    ((WebActivity) context).onShowWaitingView(false);
                }
            } else if (context instanceof X5WebActivity) {
                if ("1".equals(data)) {
                    ((X5WebActivity) context).onShowWaitingView(true);
                } else {
                    ((X5WebActivity) context).onShowWaitingView(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception this returns an empty string, not "unsent".
            return "";
        }
        return "unsent";
    }
}
