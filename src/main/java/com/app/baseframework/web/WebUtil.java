package com.app.baseframework.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.bean.NativeJsBean;
import com.app.baseframework.web.bean.SMGNativeMetaInfoBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Joins a system WebView to the app: stays in-app with the error view ({@link CustomWebViewClient}),
 * shows progress and title and offers the file chooser ({@link CustomWebChromeClient}), takes the
 * page's requests ({@link JavaScriptInterface}, as {@link #JS_INTERFACE_NAME}) and sends answers
 * back to the page's {@link #JS_RECEIVER} as a {@link NativeJsBean}.
 */
public class WebUtil {

    public static final String JS_INTERFACE_NAME = "SMGNative";
    public static final String JS_RECEIVER = "SMGNativeReceive";
    public static final int FILE_CHOOSER_REQUEST_CODE = 10090;
    // 回传给 H5 的图片最长边
    private static final int PIC_MAX_LENGTH = 800;

    private final Activity activity;
    private final WebView webView;
    private final JavaScriptInterface jsInterface;
    private WebEvent.IHandleRequestTypeListener handleRequestTypeListener;
    private List<ChooseItemBean> chooseItemBeans;
    private String chooseItemCallbackId;
    private ValueCallback<Uri[]> uploadCallback;

    public WebUtil(final Activity activity, WebView webView, LineProgressView progressView, IHandleWebContentListener listener) {
        this.activity = activity;
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(activity, progressView, webView, listener) {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                }
                uploadCallback = callback;
                activity.startActivityForResult(fileChooserIntent(), FILE_CHOOSER_REQUEST_CODE);
                return true;
            }
        });
        jsInterface = new JavaScriptInterface(activity, this, listener);
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
    }

    public WebView getWebView() {
        return webView;
    }

    public WebEvent.IHandleRequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(WebEvent.IHandleRequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    /**
     * The page's bubble actions; the chosen one is answered on the request that set them.
     */
    public void setChooseItemBeans(List<ChooseItemBean> chooseItemBeans) {
        this.chooseItemBeans = chooseItemBeans;
        chooseItemCallbackId = jsInterface.getCallbackId();
    }

    public List<ChooseItemBean> getChooseItemBeans() {
        return chooseItemBeans;
    }

    public void onChooseItem(ChooseItemBean itemBean) {
        sendMsgToJs(chooseItemCallbackId, "addBubbleActions", itemBean.getTitle());
    }

    public void sendMsgToJs(String callbackId, String type, String data) {
        sendMsgToJs(callbackId, type, data, null);
    }

    public void sendMsgToJs(String callbackId, String type, String data, JsErrorBean error) {
        webView.evaluateJavascript(jsScript(callbackId, null, type, data, error), null);
    }

    /**
     * The file chooser's pick, then the JS handler that asked for a result, then the bridge's own
     * camera, photo and contact cases, whose result goes back on the request that opened them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
                uploadCallback = null;
            }
            return;
        }
        JSIManager.getInstance().onActivityResult(requestCode, resultCode, data, new SmgNativeToJsCallback(this));
        String result = nativeResult(activity, requestCode, resultCode, data);
        if (result != null) {
            sendMsgToJs(jsInterface.getCallbackId(), jsInterface.getCurrentType(), result);
        }
    }

    public static Intent fileChooserIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
    }

    /**
     * The script that hands a {@link NativeJsBean} (with "error" when there is one) to the page.
     */
    public static String jsScript(String callbackId, String responseId, String type, String data, JsErrorBean error) {
        Gson gson = new Gson();
        JsonObject message = gson.toJsonTree(new NativeJsBean(callbackId, responseId, type, data, new SMGNativeMetaInfoBean(ApkUtil.getVersionName()))).getAsJsonObject();
        if (error != null) {
            message.add("error", gson.toJsonTree(error));
        }
        return JS_RECEIVER + "(" + message + ")";
    }

    /**
     * What the bridge's camera, photo or contact case gives the page: a path, a Base64 JPEG or
     * "name:number"; null for other requests and when nothing was picked.
     */
    public static String nativeResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        switch (requestCode) {
            case Camera.REQUEST_CODE:
                return Camera.getCameraPicpath();
            case Camera.REQUEST_CODE_BASE64:
                return base64(Camera.getCameraPicBitmap(PIC_MAX_LENGTH));
            case Photo.REQUEST_CODE:
                return Photo.getPhotoPath(data);
            case Photo.REQUEST_CODE_BASE64:
                Photo.getPhotoPath(data);
                return base64(Photo.getPhotoBitmap(PIC_MAX_LENGTH));
            case Contact.REQUEST_CODE:
                return Contact.getContact(activity, data);
            default:
                return null;
        }
    }

    private static String base64(Bitmap bitmap) {
        return bitmap == null ? null : Base64.encodeToString(BitmapUtil.convertBitmap2Bytes(bitmap), Base64.NO_WRAP);
    }
}
