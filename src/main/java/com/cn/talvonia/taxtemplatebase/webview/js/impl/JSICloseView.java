/*
 * Closes the hosting Activity on a web page's request and can pass a result back. doAction reads
 * "ResultCode" and "ResultData" from the JSON payload, and finishActivity sets the Activity result
 * from them before calling finish. The context must be an Activity.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 关闭页面
* */

@Route(path = "/commonService/closeView")
public class JSICloseView extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        String code="";
        String resData="";
        if(StringUtil.isNotBlank(data)){
           try {
               JSONObject obj = new JSONObject(data);
               // The JSON is parsed before the substring checks, so malformed JSON skips both
               // reads and leaves both values empty. getString also accepts a numeric value,
               // reading 3 as "3".
               if(data.contains("ResultCode")){
                   code=obj.getString("ResultCode");
               }
               if(data.contains("ResultData")){
                   resData=obj.getString("ResultData");
               }
           }catch (JSONException e){
               e.printStackTrace();
           }
        }
        return finishActivity(context,code,resData);
    }

    private String finishActivity(Context context,String code,String resData) {
        Intent resIntent = new Intent();
        if(StringUtil.isNotBlank(resData)){
            resIntent.putExtra("resultData",resData);
        }
        // The code is parsed as an int, so "2" gives result code 2. A non-numeric code such as
        // "ok" throws inside the try and leaves the result unset, but finish still runs below.
        if(StringUtil.isNotBlank(code)){
            try {
                ((Activity) context).setResult(Integer.parseInt(code), resIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // With data but no code, the data is returned under result code 9090. With neither, no
            // result is set before finishing.
            if(StringUtil.isNotBlank(resData)){
                ((Activity) context).setResult(9090, resIntent);
            }
        }


        ((Activity) context).finish();
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "closeView";
    }
}
