/*
 * Sends a local ID photo, Base64-encoded inside a JSON body, and later a supplement request,
 * reporting each outcome to the controller. The two public submit methods differ only in the
 * key/value pairs they pass to one shared builder. Every request names this object as its
 * listener, and the tag on each answer decides whether the controller hears a submit result or a
 * supplement result. Any tag other than the submit tag counts as a supplement.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps;

import android.util.Base64;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.ICtrlImagePicker;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.IModelImagePicker;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends the ID photo for a CTID certification (its uid comes back) and then the supplement that
 * completes the certification with it; the results go to the controller.
 */
public class ModelImagePickerImpl implements IModelImagePicker, INetResultListener {

    private static final String SUBMIT_TAG = "SUBMIT_TAG";
    private static final String SUPPLEMENT_TAG = "SUPPLEMENT_TAG";

    private ICtrlImagePicker mCtrl;

    public ModelImagePickerImpl(ICtrlImagePicker ctrl) {
        this.mCtrl = ctrl;
    }

    @Override
    public void requestSubmit(String certToken, String uuid, String Uid, String localPath) {
        submit(localPath, "certToken", certToken, "uuid", uuid, "uid", Uid);
    }

    @Override
    public void requestSubmitCTID(String certNumber, String localPath, String idType, String certToken) {
        submit(localPath, "zjhm", certNumber, "zjlx", idType, "certToken", certToken);
    }

    private void submit(String localPath, String... pairs) {
        try {
            JSONObject body = new JSONObject();
            // Pairs are read as key, value, key, value, and an odd trailing key is dropped. For
            // example, with five entries i takes 0 and 2, then stops at 4, since 5 is not below 5.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                body.put(pairs[i], pairs[i + 1]);
            }
            File file = new File(localPath);
            // The buffer is sized from the file length, and readFully must fill it all or throw an
            // IOException. A missing or short file therefore ends in the catch below, and no
            // request is sent.
            byte[] photo = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(photo);
            }
            // NO_WRAP keeps the Base64 text free of line breaks.
            body.put("photo", Base64.encodeToString(photo, Base64.NO_WRAP));
            NetMethods.submitCtidPhoto(SUBMIT_TAG, body.toString(), this);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            mCtrl.resultSubmitFailure("获取本地图片失败");
        }
    }

    @Override
    public void supplementIDPhoto(String rzlx, String certToken, String uid) {
        try {
            JSONObject body = new JSONObject().put("rzlx", rzlx).put("certToken", certToken).put("uid", uid);
            NetMethods.supplementIdPhoto(SUPPLEMENT_TAG, body.toString(), this);
        } catch (JSONException e) {
            mCtrl.supplementIDPhotoFailure();
        }
    }

    @Override
    public void iResultStart(String tag) {
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        try {
            // A null result turns into the text "null", which is not a JSON object, so it lands in
            // the parse-failure branch below.
            JSONObject answer = new JSONObject(String.valueOf(response.getResult()));
            JSONArray body = answer.optJSONArray("body");
            if (SUBMIT_TAG.equals(tag)) {
                // A submit counts as done only when success is true and body holds at least one
                // entry. An answer of {"success":true,"body":[]} goes to the failure callback with
                // the message, which is "" when absent.
                if (answer.optBoolean("success") && body != null && body.length() > 0) {
                    mCtrl.resultSumbitSuccess(body.getJSONObject(0).optString("uid"));
                } else {
                    mCtrl.resultSubmitFailure(answer.optString("message"));
                }
            } else if (answer.optBoolean("success")) {
                mCtrl.supplementIDPhotoSuccess();
            } else {
                mCtrl.supplementIDPhotoFailure();
            }
        } catch (JSONException e) {
            // Parse errors go through the same failure routing as network errors, so the
            // controller gets one kind of callback per tag.
            iResultFailure(new NetException("数据解析失败", "parse"), tag);
        }
    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        if (SUBMIT_TAG.equals(tag)) {
            mCtrl.resultSubmitFailure(NetMessage.getMessage(ex.getMsgCode()));
        } else {
            mCtrl.supplementIDPhotoFailure();
        }
    }
}
