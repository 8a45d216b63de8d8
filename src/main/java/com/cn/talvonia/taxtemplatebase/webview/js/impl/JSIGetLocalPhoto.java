/*
 * Lets a web page pick a gallery image in two steps. doAction saves callbackId and type, reads
 * optional bounds and opens the picker. On a successful REQUEST_PHOTO result, onActivityResult
 * resolves the file path and decodes a downsampled RGB_565 bitmap through getBitmap and
 * getSuitableImageOptions. It then Base64-encodes the bitmap and sends localUrl and data through
 * the callback. The saved ids live in fields, so a second request before the result arrives
 * overwrites them.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.crypt.Base64;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.photo.PhotoUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 从相册选取图片
 */
@Route(path = "/commonService/choosephoto")
@NBSInstrumented
public class JSIGetLocalPhoto extends AbsJSInterceptor {
    /**
     * Saved when the picker opens so the later result is sent back under the same callbackId and
     * type.
     */
    String type;
    String callbackId;
    private int maxWidth=100;
    private int maxHeight=100;
    /**
     * Unlike the bounds, maxSize is reset to 0 whenever a payload omits "size".
     */
    private int maxSize=0;
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return getLocalPhoto(context, callbackId, type, data);
    }

    private String getLocalPhoto(Context context, String callbackId, String type, String data) {
        this.callbackId=callbackId;
        this.type=type;
        parserSourceData(data);
        PhotoUtil.openPhoto((Activity) context);
        return "unsent";
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        super.onActivityResult(requestCode, resultCode, data, callback);
        // Other request codes and cancelled picks are ignored, so the page receives no callback.
        if (requestCode==PhotoUtil.REQUEST_PHOTO && resultCode==Activity.RESULT_OK) {
            try {
                  // Both Exception and NoSuchMethodError are caught. A failure while resolving the
                  // path or encoding the image is logged, and the page gets no reply.
                  String   localPath= PhotoUtil.getResultForPath((Activity) callback.getContext(), requestCode, resultCode, data);
                  List<NameValuePair> params = new ArrayList<>();

                    params.add(new NameValuePair("localUrl", localPath));
                    params.add(new NameValuePair("data", parserBase64Data(BaseApplication.app, localPath, maxWidth, maxHeight)));
                    callback.callback(callbackId, type, JsonUtil.getJsonStringByList(params));

            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Malformed JSON is logged and leaves all fields unchanged. A non-integer value stops parsing
     * at that key, keeping any keys already read.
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
            if(jsonObject.has("size")){
                //压缩大小kb
                maxSize=jsonObject.getInt("size");
            }else{
                maxSize=0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String parserBase64Data(Context context, String url, int maxWidth, int maxHeight) {
        // The decode goes through this class's own getBitmap, which applies the RGB_565 and
        // sample-size options.
        Bitmap bitMap=getBitmap(url, maxWidth, maxHeight);
        if (bitMap!=null) {
           return Base64.encodeBytes(BitmapUtil.convertBitmap2Bytes(bitMap));
       }else {
          return "";
       }

    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, only fills outWidth and
     * outHeight. Options are then rebuilt from getSuitableImageOptions, and the second pass
     * decodes the pixels at the chosen sample size. Returns null when picPath is not an existing
     * file.
     */
    public static Bitmap getBitmap(String picPath, int width, int height) {
        //picPath不是本地文件则返回null
        if (!FileUtil.isFileExist(picPath)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap and allocates no pixel memory; it fills in the
        // image dimensions.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(picPath, options);
        options = getSuitableImageOptions(options.outWidth, width, options.outHeight, height);
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory at the cost
        // of alpha.
        options.inPreferredConfig= Bitmap.Config.RGB_565;
        options.inDither = true;
        if (options != null) {
            return NBSBitmapFactoryInstrumentation.decodeFile(picPath, options);
        } else {
            return null;
        }
    }

    /**
     * Uses the larger of the two sample sizes so that both dimensions fit their bounds. If width
     * gives 4 and height gives 2, inSampleSize is 4.
     */
    private static BitmapFactory.Options getSuitableImageOptions( int imageWidth, int maxWidth, int imageHeight, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds is false so the second decode in getBitmap returns actual pixels.
        options.inJustDecodeBounds = false;
        int widthScale = BitmapUtil.getSampleSize(imageWidth,maxWidth);
        int heightScale = BitmapUtil.getSampleSize(imageHeight,maxHeight);
        options.inSampleSize = widthScale > heightScale ? widthScale : heightScale;
        return options;
    }
    @Override
    protected String returnType() {
        return "choosephoto";
    }
}
