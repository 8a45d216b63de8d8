/*
 * Returns the status bar height to a web page as a string. The height is in pixels by default, or
 * converted with DensityUtil.px2dp when the JSON "data" field equals "dpi".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.ScreenUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

/**
 * 获取当前动态statusbar的高度
 */
@Route(path = "/commonService/getStatusBarHeight")
public class JSIGetStatusBarHeight  extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // Any value other than exactly "dpi", including a missing field or malformed JSON, keeps
        // the pixel unit.
        String dataStr="pixel";
        if (StringUtil.isNotBlank(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("data")) {
                    dataStr=jsonObject.getString("data");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // String.valueOf formats whichever numeric value the chosen branch produces.
        return String.valueOf(("dpi".equals(dataStr))?DensityUtil.px2dp(ScreenUtil.getStatusBarHeight(context)):ScreenUtil.getStatusBarHeight(context));
    }

    @Override
    protected String returnType() {
        return "getStatusBarHeight";
    }
}
