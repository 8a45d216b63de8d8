/*
 * Takes a photo for a web page in two steps. doAction stores callbackId and type, reads optional
 * "width"/"height" bounds and launches the camera. When a successful REQUEST_CAMERA result
 * arrives, onActivityResult resolves the photo's local path, Base64-encodes a bounded copy, and
 * sends both through the callback under the saved callbackId and type. A second request before the
 * first result arrives overwrites those saved ids.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.crypt.Base64;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.photo.PhotoUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选相机
 */
@Route(path = "/commonService/choosecamera")
public class JSIGetLocalCamera  extends AbsJSInterceptor {
    /**
     * Saved by getPhoto so onActivityResult can address its reply to the request that opened the
     * camera.
     */
    String type;
    String callbackId;
    /**
     * The bounds start at 100. They keep the last payload's values when a later payload omits
     * them.
     */
    private int maxWidth=100;
    private int maxHeight=100;
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return getPhoto(context,callbackId,type,data);
    }

    private String getPhoto(Context context, String callbackId, String type, String data) {
        this.callbackId=callbackId;
        this.type=type;
        parserSourceData(data);
        PhotoUtil.openCamera((Activity) context);
        return "unsent";
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        super.onActivityResult(requestCode, resultCode, data, callback);
        // Other request codes and cancelled captures are ignored, so the page gets no reply in
        // those cases.
        if (requestCode==PhotoUtil.REQUEST_CAMERA && resultCode==Activity.RESULT_OK) {
            String localPath= PhotoUtil.getResultForPath((Activity) callback.getContext(), requestCode,resultCode,data);
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("localUrl", localPath));
            // The decode uses the application context. An unreadable image gives an empty "data"
            // string while localUrl still carries the path.
            params.add(new NameValuePair("data", parserBase64Data(BaseApplication.app, localPath, maxWidth, maxHeight)));
            callback.callback(callbackId, type, JsonUtil.getJsonStringByList(params));
        }
    }
    /**
     * Malformed JSON is logged and leaves both bounds as they were. A non-integer "width" throws
     * before "height" is read.
     */
    private void parserSourceData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("width")){
                maxWidth=jsonObject.getInt("width");
            }
            if(jsonObject.has("height")){
                maxHeight=jsonObject.getInt("height");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String parserBase64Data(Context context, String url, int maxWidth, int maxHeight) {
        Bitmap bitMap=BitmapUtil.getBitmap(context, url, maxWidth, maxHeight);
         if (bitMap!=null) {
            return Base64.encodeBytes(BitmapUtil.convertBitmap2Bytes(bitMap));
        }else {
           return "";
        }
    }
    @Override
    protected String returnType() {
        return "choosecamera";
    }
}
