/*
 * Downloads and installs an APK for a web page. doAction stores callbackId and type, and
 * installApp reads "APPURL" from the JSON payload. It then starts a DownloadApk into the APK
 * directory under a name built from the current date-time. doAction returns "unsent" in every
 * case.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import cn.com.talvonia.servyouzhuhai.comon.update.DownloadApk;
import com.app.baseframework.util.DateUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 下载并安装应用
* */
@Route(path = "/commonService/installApplication")
public class JSIInstallApplication extends AbsJSInterceptor {
    String callbackId;
    String type;
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // These are stored before installApp runs so the error callback in its catch block can
        // address this request.
        this.callbackId=callbackId;
        this.type=type;
        installApp(context,data,callback);
        return "unsent";
    }
    /*
 * 下载并安装应用
 * */
    private void installApp(Context context, String data, SmgNativeToXCallback callback){
        // A null or empty payload, or one without "APPURL", starts nothing and sends no callback.
        if (data == null || data.equals("")) {
            return;
        }
        try {
            JSONObject storeStr = new JSONObject(data);
            if(storeStr.has("APPURL")){
                // The file name is "Talvonia" followed by DateUtil's current date-time string and
                // ".apk".
                String apkFileName = "Talvonia"+ DateUtil.getCurrentDateTime()+".apk";
                new DownloadApk(context, storeStr.getString("APPURL"), ConstantValue.APK_PATH_TALVONIA,apkFileName,-1,true).startDownloadApk();
            }
        } catch (JSONException e) {
            // This path is reached only through a JSONException. It is reported through the
            // callback with code "9999" and an empty result.
            JsErrorBean bean = new JsErrorBean();
            bean.setCode("9999");
            bean.setMsg("无法安装指定地址的app，请检查APPURL是否正确");
            callback.callback(callbackId,type,"",bean);
            e.printStackTrace();
            return;
        }

    }
    @Override
    protected String returnType() {
        return "installApplication";
    }
}
