/*
 * Compresses a local picture into a JPEG file for a web page. parserSourceData fills the fields
 * picpath, maxWidth, maxHeight and size from JSON, and doAction decodes a bitmap bounded by those
 * dimensions. compressAndGenImage then lowers the JPEG quality until the output fits the size
 * limit in kilobytes and writes it to a timestamped file. On success the path is returned directly
 * as JSON. A missing file is reported through the callback instead, and "unsent" is returned.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.crypt.Base64;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 压缩图片
 */

@Route(path = "/commonService/compressphoto")
public class JSICompressPhoto extends AbsJSInterceptor {

    /**
     * Defaults of 300 for both bounds and size apply only until a payload sets them. Because the
     * instance fields persist, later requests inherit whatever an earlier payload supplied.
     */
    private int maxWidth = 300;
    private int maxHeight = 300;
    /**
     * picpath starts null. Like the other fields, it keeps an earlier request's value when a
     * payload omits "picpath".
     */
    private String picpath;
    private int size = 300;

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        try {
            parserSourceData(data);
            if (FileUtil.isFileExist(picpath)) {
                Bitmap bitmap = BitmapUtil.getBitmap(context, picpath, maxWidth, maxHeight);
                // The millisecond timestamp in the name gives each output file a distinct name
                // across calls made in different milliseconds.
                String fileName = "pic" + System.currentTimeMillis() + ".jpg";
                File file = FileUtil.getFile(ConstantValue.PIC_PATH_TALVONIA, fileName);
                compressAndGenImage(bitmap, file.getAbsolutePath(),size);
                List<NameValuePair> paramsPath = new ArrayList<>();
                paramsPath.add(new NameValuePair("path", file.getAbsolutePath()));
                paramsPath.add(new NameValuePair("errmsg", ""));
                // An empty errmsg alongside the path marks success. This JSON is returned
                // synchronously rather than sent through the callback.
                return JsonUtil.getJsonStringByList(paramsPath);
            } else {
                List<NameValuePair> paramsErro = new ArrayList<>();
                paramsErro.add(new NameValuePair("errmsg", "图片不存在"));
                paramsErro.add(new NameValuePair("path", ""));
                // The not-found case is delivered through the callback with an empty path, and
                // "unsent" is returned in place of a value.
                callback.callback(callbackId, type, JsonUtil.getJsonStringByList(paramsErro));
                return "unsent";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including an IOException while writing the file, turns the result
            // into the literal "error".
            return "error";
        }

    }

    /**
     * Encodes at quality 100, then keeps re-encoding while the size in whole kilobytes exceeds
     * maxSize. Quality drops by 10 while above 10, then by 5 once, then by 1. Traced, the sequence
     * is 100, 90, …, 20, 10, 5, 4, 3, 2, 1. The buffer is reset before each re-encode, so it holds
     * only the latest attempt, and that attempt is written to outPath.
     */
    public void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {

        // ByteArrayOutputStream字节数组输出流在内存中创建一个字节数组缓冲区，所有发送到输出流的数据保存在该字节数组缓冲区中
        // 默认创建一个大小为32字节的缓冲区
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // 调用压缩接口，将压缩的位图数据存放到字节数组输出流中
        int options = 100;
        // This first encode at quality 100 decides whether the loop runs at all. The loop test
        // uses integer division by 1024, so a limit of 300 accepts up to 308223 bytes, which is
        // 301*1024-1.
        image.compress(Bitmap.CompressFormat.JPEG, options, os);

        // 循环判断压缩后的图片是否已达到要求的大小（以KB为单位），如果没有达到，则继续压缩，直到满足要求（通过options控制）
        while (os.toByteArray().length / 1024 > maxSize) {
            //重置baos
            os.reset();

            // The nested checks pick the step: 10 above quality 10, 5 at quality 10 down to 6, and
            // 1 from 5 down to 2.
            if (options <= 10) {
                if (options <= 5) {
                    if (options <= 1) {
                        image.compress(Bitmap.CompressFormat.JPEG, options, os);
                        // At quality 1 the loop exits after this final encode whatever its size,
                        // so the written file can still exceed maxSize.
                        break;
                    }
                    options--;
                } else {
                    options -= 5;
                }

            } else {
                options -= 10;
            }
            // 这里压缩options%，并把压缩后的位图数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        // 创建一个以指定名称的文件作为其后备源的FileOutputStream（字节流作为其后备源）【写入】
        FileOutputStream fos = new FileOutputStream(outPath);
        // 把压缩后的数据baos存放到磁盘中
        fos.write(os.toByteArray());
        fos.flush();
        fos.close();
    }

    /**
     * Only keys that are present overwrite the fields. Malformed JSON is logged and leaves all
     * four fields unchanged. A non-integer value stops parsing at that key, keeping any keys
     * already read.
     */
    private void parserSourceData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("picpath")) {//是图片本地地址
                picpath = jsonObject.getString("picpath");
            }
            if (jsonObject.has("width")) {
                maxWidth = jsonObject.getInt("width");
            }
            if (jsonObject.has("height")) {
                maxHeight = jsonObject.getInt("height");
            }
            if (jsonObject.has("size")) {
                //最大sizekb
                size = jsonObject.getInt("size");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file within the given bounds and returns its bytes Base64-encoded. If BitmapUtil
     * yields no bitmap, it returns an empty string.
     */
    private String parserBase64Data(Context context, String url, int maxWidth, int maxHeight) {
        Bitmap bitMap = BitmapUtil.getBitmap(context, url, maxWidth, maxHeight);
        if (bitMap != null) {
            return Base64.encodeBytes(BitmapUtil.convertBitmap2Bytes(bitMap));
        } else {
            return "";
        }
    }

    @Override
    protected String returnType() {
        return "compressphoto";
    }
}
