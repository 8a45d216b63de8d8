/*
 * Opens a new web screen for the page and waits for its result. A request whose "data" field is an
 * http or https URL opens that URL directly. Otherwise url, title and screenOrientation are read
 * from the JSON, the url must pass JavaScriptInterface.isPageUrl, and the values go into the
 * extras. The target class comes from WebEvent when one is set, defaults to X5WebNewActivity, and
 * is started with startActivityForResult and request code 0x9999; doAction returns "error" for a
 * rejected url and "unsent" otherwise.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc JS接口 打开新的WebView
 */
@Route(path = "/commonService/openView")
public class JSIOpenView extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type,
                           String jsonStr, SmgNativeToXCallback jsCallback) {

        return openView(context, callbackId, type, jsonStr);
    }

    /**
     * 根据参数打开指定webview
     */
    private String openView(Context context, String callbackId, String type,
                            String jsonStr) {
        String title = "";
        String url = "";
        // Holds the "data" field; it stays empty when that field is absent, which sends the
        // request down the url branch.
        String data = "";
        String screenOrientation = "";

        if (StringUtil.isNotBlank(jsonStr)) {
            // Text check before parsing, so a missing "data" key that appears elsewhere in the
            // string makes getString throw and leaves data empty.
            if (jsonStr.contains("data")) {
                try {
                    JSONObject mJSONObject = new JSONObject(jsonStr);
                    data = mJSONObject.getString("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /*传递相关数据进行跳转*/
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (StringUtil.isNotBlank(jsonStr) && jsonStr.contains("data") && (URLUtil.isHttpUrl(data) || URLUtil.isHttpsUrl(data))) {
            bundle.putString("url", data);
        } else {
            // Parses jsonStr again; an invalid string throws here and leaves url empty for the
            // check below.
            try {
                JSONObject mJSONObject = new JSONObject(jsonStr);
                url = mJSONObject.getString("url");
                if (jsonStr.contains("title")) {
                    title = mJSONObject.getString("title");
                    // An explicitly empty title becomes a single space so it still passes
                    // isNotEmpty and is stored; a missing title stores nothing.
                    if (title.equals("")) {
                        title = " ";
                    }
                }
                if (jsonStr.contains("screenOrientation")) {
                    screenOrientation = mJSONObject.getString("screenOrientation");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (StringUtil.isNotEmpty(title)) bundle.putString("title", title);

            if (StringUtil.isNotEmpty(screenOrientation)) {
                bundle.putString("screenOrientation", screenOrientation);
            }
            // Checked after title and orientation are collected but before the url is stored, so a
            // rejected url starts nothing.
            if (!JavaScriptInterface.isPageUrl(url)) {
                return "error";
            }
            bundle.putString("url", url);
        }
        intent.putExtras(bundle);
        // Without a registered web class the default X5WebNewActivity is used; either way context
        // must be an Activity, since it is cast for startActivityForResult.
        if (WebEvent.getInstance().getWebClass() == null) {
            intent.setClass(context, X5WebNewActivity.class);
        } else {
            intent.setClass(context, WebEvent.getInstance().getWebClass());
        }
        ((Activity) context).startActivityForResult(intent, 0x9999);
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "openView";
    }

}
