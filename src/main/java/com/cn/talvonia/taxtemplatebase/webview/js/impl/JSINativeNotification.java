/*
 * Relays a web page's message to the rest of the app as a broadcast. The request JSON's noticeKey
 * becomes the Intent action and noticeDataString is carried as an extra of the same name. doAction
 * returns "" once sent, or "unsent" when the input is blank, unparsable or missing either field.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc JS接口 发送广播
 */
@Route(path = "/commonService/nativeNotification")
public class JSINativeNotification extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type,
                           String jsonStr, SmgNativeToXCallback jsCallback) {
        if (StringUtil.isNotBlank(jsonStr)) {
            try {
                JSONObject mJSONObject = new JSONObject(jsonStr);
                // Both fields are required; with only one present nothing is sent and the method
                // falls through to "unsent".
                if (mJSONObject.has("noticeKey") && mJSONObject.has("noticeDataString")) {
                    Intent broadcastIntent = new Intent(mJSONObject.getString("noticeKey"));
                    broadcastIntent.putExtra("noticeDataString", mJSONObject.getString("noticeDataString"));
                    // A null permission means receivers need no permission to get this broadcast.
                    context.sendBroadcast(broadcastIntent, null);
                    // An empty string marks success here, unlike the "unsent" fallback below.
                    return "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "nativeNotification";
    }
}
