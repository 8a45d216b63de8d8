/*
 * Tells a web page whether an app is installed. checkApp looks up the package named by the JSON
 * key "PackageScheme" through PackageManager, and doAction turns its boolean into "1" for
 * installed or "0" otherwise.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 判断指定应用是否安装
* 1 已安装  0 未安装
* */
@Route(path = "/commonService/checkApp")
public class JSICheckAppExist extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return checkApp(context,data) ? "1" : "0";
    }

    private boolean checkApp(Context context, String data) {
        // Null, empty or malformed JSON, or a payload without "PackageScheme", all end as false.
        // The page then sees "0" rather than an error.
        if (data == null || data.equals("")) {
            return false;
        }
        try {
            JSONObject storeStr = new JSONObject(data);
            if(storeStr.has("PackageScheme")){
                PackageManager pm = context.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // reaching the return means it is installed. Flags 0 request no extra package
                    // details.
                    pm.getPackageInfo(storeStr.getString("PackageScheme"), 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    protected String returnType() {
        return "checkApp";
    }
}
