/*
 * Stores a string pair sent by the web page. The request JSON's "key" and "value" fields go to
 * PreferencesJSUtil.putString, the same store JSINativeGetData reads from by key. doAction returns
 * "" when the pair is stored, or "error" when the input is blank, unparsable or missing either
 * field.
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
 * desc JS接口 保存数据
 */
@Route(path = "/commonService/nativeSaveData")
public class JSINativeSaveData extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type,
                           String jsonStr, SmgNativeToXCallback jsCallback) {
        return saveData(jsonStr);
    }

    /**
     * 保存数据
     */
    private String saveData(String jsonStr) {
        if (StringUtil.isNotBlank(jsonStr)) {
            try {
                JSONObject mJSONObject = new JSONObject(jsonStr);
                // Both fields must be present. getString turns a non-string value into its text,
                // so {"key":"n","value":5} stores "5".
                if (mJSONObject.has("key") && mJSONObject.has("value")) {
                    PreferencesJSUtil.putString(mJSONObject.getString("key"), mJSONObject.getString("value"));
                    return "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Shared by blank input, parse failures and a missing key or value.
        return "error";
    }

    @Override
    protected String returnType() {
        return "nativeSaveData";
    }
}
