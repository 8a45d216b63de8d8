/*
 * Opens a link from a web page in an outside app. openBrowser reads the "data" field from the JSON
 * param and, if it is an http or https URL, starts an ACTION_VIEW intent with it. Any other
 * scheme, and a missing or unparsable field, is ignored, and the call returns "unsent" in every
 * case.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path= "/commonService/webBrowser")
public class JSIWebBrowser extends AbsJSInterceptor{

    @Override
    protected String returnType() {
        return "webBrowser";
    }

    @Override
    public String doAction(Context context, String callbackId, String function, String param, SmgNativeToXCallback callback) {
        return openBrowser(context, callbackId, function, param);
    }

    /**
     * 用系统浏览器打开http/https链接
     *
     * @param context
     * @param function
     * @param param
     */
    private String openBrowser(Context context, String callbackId, String function, String param) {
        String url = "";
        if (StringUtil.isNotBlank(param) && param.contains("data")) {
            try {
                JSONObject temp = new JSONObject(param);
                url = temp.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
        return "unsent";
    }
}
