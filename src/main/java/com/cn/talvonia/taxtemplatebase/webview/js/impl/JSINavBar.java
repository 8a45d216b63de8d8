/*
 * Opens a web page in a new instance of the calling activity's own class. The url and title from
 * the request JSON go into the Intent's extras. doAction returns "unsent" after starting the
 * activity, or "error" when the url fails JavaScriptInterface.isPageUrl.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc JS接口 本地打开网页
 */
@Route(path = "/commonService/navBar")
public class JSINavBar extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type,
                           String jsonStr, SmgNativeToXCallback jsCallback) {
        return openNavBar(context, jsonStr);
    }

    /**
     * 根据参数打开指定webview
     */
    private String openNavBar(Context context, String params) {
        String title = "";
        String url = "";

        try {
            // The url is read before the title, so a request without a title keeps its url and
            // only the title stays at its default.
            JSONObject json = new JSONObject(params);
            url = json.getString("url");
            title = json.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gate for the url, including the empty default left when params cannot be parsed or has
        // no url; the rules live in JavaScriptInterface.
        if (!JavaScriptInterface.isPageUrl(url)) {
            return "error";
        }

            /*传递相关数据进行跳转*/
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A missing or empty title becomes a single space, so the title extra always holds a
        // non-empty string.
        if (!StringUtil.isNotEmpty(title)) title = " ";
        bundle.putString("title", title);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        // The target is context's own class, so the page opens in another instance of whichever
        // activity made the call.
        intent.setClass(context, context.getClass());
        context.startActivity(intent);
        // Returned after a successful start; only a rejected url gives "error".
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "navBar";
    }
}
