/*
 * Lets a web page start navigation through SMGRouterBox. The "data" field of the request JSON is
 * handed to the router's onAction along with the source name "SMGJSRouter" and request code 9009.
 * doAction returns "" once that call is made, and "error" for blank input, input without "data"
 * text, or JSON that fails to parse. The NavigationCallback passed along has empty bodies in all
 * four hooks, so nothing about the navigation's outcome is reported back through this handler.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc JS接口 跳转路由
 */
@Route(path = "/commonService/nativeRouter")
public class JSINativeRouter extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String jsonStr,
                           SmgNativeToXCallback jsCallback) {

        return startRouter(context, jsonStr);
    }

    /**
     * 路由跳转
     */
    private String startRouter(Context context, String jsonStr) {
        // Result for blank input, input lacking "data", or a parse failure; the success path
        // returns early.
        String userData = "error";
        if (StringUtil.isNotBlank(jsonStr)) {
            // Substring test before parsing: it can match "data" inside any key or value, so
            // getString may still throw and land in the catch.
            if (jsonStr.contains("data")) {
                try {
                    JSONObject mJSONObject = new JSONObject(jsonStr);
                    String data = mJSONObject.getString("data");

                    // The data string, source name and request code are passed through untouched;
                    // how they are interpreted is decided inside onAction.
                    SMGRouterBox.Companion.getInstance().onAction(context, "SMGJSRouter", data, 9009, new NavigationCallback() {
                        @Override
                        public void onFound(Postcard postcard) {

                        }

                        @Override
                        public void onLost(Postcard postcard) {

                        }

                        @Override
                        public void onArrival(Postcard postcard) {

                        }

                        @Override
                        public void onInterrupt(Postcard postcard) {

                        }
                    });
                    // Returned right after onAction returns, whatever the callback later reports,
                    // so it means the call was made rather than that navigation arrived.
                    return "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return userData;
    }

    private Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            if (object.isNull(key)) {
                map.put(key, null);
            } else {
                try {
                    Object value = object.get(key);
                    if (value instanceof JSONArray) {
                        value = toList((JSONArray) value);
                    } else if (value instanceof JSONObject) {
                        value = toMap((JSONObject) value);
                    }
                    map.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    private List toList(JSONArray array) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            try {
                Object value = array.get(i);
                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                list.add(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    protected String returnType() {
        return "nativeRouter";
    }

}
