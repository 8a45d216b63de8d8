/*
 * Clears everything the web layer stored through PreferencesJSUtil when a page calls
 * nativeClearCache. It returns an empty string as the synchronous result.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.PreferencesJSUtil;

/*
* 清除js储存数据
* */
@Route(path = "/commonService/nativeClearCache")
public class JSINativeClearData extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // The payload is ignored and the whole store is cleared, not a single key.
        PreferencesJSUtil.clearAll();
        return "";
    }

    @Override
    protected String returnType() {
        return "nativeClearCache";
    }
}
