/*
 * Reads a stored string for the web page. The key is the "data" field of the request JSON, and the
 * value PreferencesJSUtil holds for it is returned directly from doAction, with "error" when the
 * request is blank, lacks that text or cannot be parsed.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.PreferencesJSUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc JS接口 获取数据
 */
@Route(path = "/commonService/nativeGetData")
public class JSINativeGetData extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type,
                           String jsonStr, SmgNativeToXCallback jsCallback) {
        return getData(jsonStr);
    }

    /**
     * 读取数据
     */
    private String getData(String jsonStr) {
        // Returned unchanged when jsonStr is blank, has no "data" substring, or parsing throws.
        String userData = "error";
        try {
            if (StringUtil.isNotBlank(jsonStr)) {
                // A plain text check before parsing: it matches "data" anywhere, even inside a
                // value, so getString can still throw and fall to the catch.
                if (jsonStr.contains("data")) {
                    JSONObject mJSONObject = new JSONObject(jsonStr);
                    String key = mJSONObject.getString("data");
                    // Whatever PreferencesJSUtil returns for the key, including for one never
                    // saved, is passed back as-is.
                    userData = PreferencesJSUtil.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userData;
    }

    @Override
    protected String returnType() {
        return "nativeGetData";
    }
}
