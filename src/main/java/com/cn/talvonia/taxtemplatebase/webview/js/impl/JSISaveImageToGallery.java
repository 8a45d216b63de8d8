/*
 * Saves an image to the gallery for a web page, taking either an image URL or a Base64 string from
 * the JSON param. When both are present, the URL is used. The save runs through
 * ImageSaveGallerylUtils, and its result listener reports back to the page through the callback.
 * doAction returns "unsent" once a save has started, or "error" when neither source is given or
 * parsing throws.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.net.crypt.Base64;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.tools.ImageSaveGallerylUtils;

import org.json.JSONObject;

@Route(path = "/commonService/nativeSaveImageToGallery")
public class JSISaveImageToGallery extends AbsJSInterceptor {
    /**
     * Both source fields are reset on every call, so a value from an earlier request never carries
     * into the next one.
     */
    private String imageUrl = "";
    private String base64String = "";
    String callbackId;
    String type;

    @Override
    protected String returnType() {
        return "nativeSaveImageToGallery";
    }

    @Override
    public String doAction(final Context context, final String callbackId, final String type, String param, final SmgNativeToXCallback callback) {
        this.callbackId = callbackId;
        this.type = type;
        try {
            JSONObject object = new JSONObject(param);
            if (object.has("imageUrl")) {
                imageUrl = object.getString("imageUrl");
            } else {
                imageUrl = "";
            }
            if (object.has("base64String")) {
                base64String = object.getString("base64String");
            } else {
                base64String = "";
            }
            // The URL takes priority: when imageUrl is non-empty, base64String is read but not
            // used.
            if (StringUtil.isNotEmpty(imageUrl)) {
                ImageSaveGallerylUtils.saveImage(context, imageUrl, new ImageSaveGallerylUtils.ISaveResult() {
                    @Override
                    public void saveSuccess() {
                        // Success and failure both send an empty string to the same callbackId and
                        // type.
                        callback.callback(callbackId, type, "");
                    }

                    @Override
                    public void saveFail() {
                        callback.callback(callbackId, type, "");
                    }
                });
            } else if (StringUtil.isNotEmpty(base64String)) {
                // Decoding or bitmap errors land in the catch below, which reports "error".
                Bitmap bitmap = BitmapUtil.convertBytes2Bitmap(Base64.decode(base64String));
                ImageSaveGallerylUtils.saveImage(context, bitmap, new ImageSaveGallerylUtils.ISaveResult() {
                    @Override
                    public void saveSuccess() {
                        callback.callback(callbackId, type, "");
                    }

                    @Override
                    public void saveFail() {
                        callback.callback(callbackId, type, "");
                    }
                });
            } else {
                // Both keys are absent or empty, so nothing is saved and no listener will fire.
                return "error";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
        return "unsent";
    }

    /**
     * Loads the image at imgUrl, scaled by width and height, and returns its bytes Base64-encoded.
     * Returns "" when no bitmap could be loaded.
     */
    private String parserBase64Data(Context context, String imgUrl, int width, int height) {
        Bitmap bitmap = BitmapUtil.getBitmap(context, imgUrl, width, height);
        String result = "";
        if (bitmap != null) {
            result = Base64.encodeBytes(BitmapUtil.convertBitmap2Bytes(bitmap));
        }
        return result;
    }
}
