/*
 * Shows an image in a dialog when a web page calls "photobrowse". showImage takes the "data"
 * string from the JSON param, URL-decodes it, and passes it under the "value" key to an
 * IMGShowDialogFragment shown with the tag "photo". Nothing is shown when the value is missing or
 * empty, and the method returns "unsent" in either case.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment;

import java.net.URLDecoder;

import org.json.JSONObject;

@Route(path= "/commonService/photobrowse")
public class JSIShowImage extends AbsJSInterceptor{

    @Override
    protected String returnType() {
        return "photobrowse";
    }

    @Override
    public String doAction(Context context, String callbackId, String function, String param, SmgNativeToXCallback callback) {
        return showImage(context, callbackId, function, param);
    }

    private String showImage(final Context context, String callbackId, String function, final String param) {
        IMGShowDialogFragment imgShowDialogFragment = new IMGShowDialogFragment();
        Bundle bundle = new Bundle();
        String imgValue = parserSourceData(param);
        try {
            // When parserSourceData returns null, decode throws, the catch leaves imgValue null,
            // and the isEmpty check below returns early.
            imgValue = URLDecoder.decode(imgValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(StringUtil.isEmpty(imgValue))
            return "unsent";
        bundle.putString("value", imgValue);
        imgShowDialogFragment.setArguments(bundle);
        // The context must be an AppCompatActivity for this cast to succeed.
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        imgShowDialogFragment.show(manager, "photo");
        return "unsent";
    }

    /**
     * Returns the "data" string, or null when the key is absent or param is not valid JSON.
     */
    private String parserSourceData(String param){
        String imgValue = null;
        try {
            JSONObject object = new JSONObject(param);
            if(object.has("data")){
                imgValue = object.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgValue;
    }
}
