/*
 * Wires one X5 WebView into its host activity and serves as the channel back to the page. The
 * constructor sets CustomWebViewClient and a CustomWebChromeClient subclass on the system view
 * behind the X5 one. It adapts the chrome client's callbacks to the X5 listener and registers the
 * X5JavaScriptInterface, whose current callbackId and type are what later results answer. Scripts
 * to the page come from WebUtil.jsScript: sendMsgToJs answers a page request by its callbackId,
 * while callJsFun starts a native call under a fresh responseId. The host must forward its
 * onActivityResult here, or chooser, handler and native results never reach the page.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.CustomWebChromeClient;
import com.app.baseframework.web.CustomWebViewClient;
import com.app.baseframework.web.IHandleWebContentListener;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.tencent.smtt.sdk.WebView;

import java.util.List;
import java.util.UUID;

/**
 * Joins an X5 WebView to the app as {@link WebUtil} does a system one: the same clients on the
 * view that shows the page, the file chooser through {@link X5WebActivity}, the page's requests
 * through {@link X5JavaScriptInterface}, and answers and calls to the page.
 */
public class X5WebUtil {

    private final Activity activity;
    private final WebView webView;
    private final X5JavaScriptInterface jsInterface;
    private final CustomWebChromeClient chromeClient;
    private X5WebEvent.IHandleX5RequestTypeListener handleRequestTypeListener;
    private List<ChooseItemBean> chooseItemBeans;
    /**
     * Read from the interface when the bubble actions are set, not when one is chosen, so requests
     * that arrive in between do not take over the answer.
     */
    private String chooseItemCallbackId;
    /** The page's file chooser on a host that is not an X5WebActivity, as {@link WebUtil} keeps it. */
    private ValueCallback<Uri[]> uploadCallback;

    /**
     * The listener gets the chrome client's progress and title events and is also handed to the JS
     * interface.
     */
    public X5WebUtil(final Activity activity, final WebView webView, final LineProgressView progressView, final IHandleX5WebContentListener listener) {
        this.activity = activity;
        this.webView = webView;
        // Clients typed for android.webkit go on the view that getView() returns, not on the X5
        // WebView itself.
        android.webkit.WebView view = webView.getView();
        view.setWebViewClient(new CustomWebViewClient());
        chromeClient = new CustomWebChromeClient(activity, progressView, view, new IHandleWebContentListener() {
            @Override
            public boolean onProgressChange(LineProgressView progress, android.webkit.WebView view, int newProgress) {
                // This is the only adapter callback that changes its arguments: the X5 WebView of
                // this object goes out instead of the system view the chrome client passed.
                return listener.onProgressChange(progress, webView, newProgress);
            }

            @Override
            public void onAutoChangeTitleContent(String title) {
                listener.onAutoChangeTitleContent(title);
            }

            @Override
            public void onChangeTitleContent(String title) {
                listener.onChangeTitleContent(title);
            }

            @Override
            public void onChangeTitleBarHidden(boolean isHidden) {
                listener.onChangeTitleBarHidden(isHidden);
            }

            @Override
            public void onChangeBubbleHeaderHidden(boolean isHidden) {
                listener.onChangeBubbleHeaderHidden(isHidden);
            }

            @Override
            public void onShowWaitingView(boolean isShow) {
                listener.onShowWaitingView(isShow);
            }
        }) {
            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final ValueCallback<Uri[]> callback, FileChooserParams params) {
                // For any other host, the callback waits in uploadCallback until this object's
                // onActivityResult answers it, so that host must forward its results here.
                if (!(activity instanceof X5WebActivity)) {
                    uploadCallback = callback;
                    activity.startActivityForResult(WebUtil.fileChooserIntent(), X5WebActivity.FILE_CHOOSER_RESULT_CODE);
                    // Returning true tells the WebView that the app will answer the callback
                    // itself.
                    return true;
                }
                X5WebActivity host = (X5WebActivity) activity;
                // An earlier chooser that is still waiting gets null, which the WebView takes as
                // cancelled, before the new one replaces it.
                if (host.mUploadCallbackAboveL != null) {
                    host.mUploadCallbackAboveL.onReceiveValue(null);
                }
                // Kept on the host, whose own result handling answers it; this object's
                // onActivityResult returns early for this request code because uploadCallback is
                // null here.
                host.mUploadCallbackAboveL = callback::onReceiveValue;
                activity.startActivityForResult(WebUtil.fileChooserIntent(), X5WebActivity.FILE_CHOOSER_RESULT_CODE);
                return true;
            }

            // Android 4.4 的 WebView 通过这个方法选文件
            public void openFileChooser(final ValueCallback<Uri> callback, String acceptType, String capture) {
                if (activity instanceof X5WebActivity) {
                    ((X5WebActivity) activity).mUploadMessage = callback::onReceiveValue;
                    activity.startActivityForResult(WebUtil.fileChooserIntent(), X5WebActivity.FILE_CHOOSER_RESULT_CODE);
                } else {
                    // Other hosts answer the old-style chooser with null at once, which closes it
                    // without a pick.
                    callback.onReceiveValue(null);
                }
            }
        };
        view.setWebChromeClient(chromeClient);
        jsInterface = new X5JavaScriptInterface(activity, this, listener);
        webView.addJavascriptInterface(jsInterface, WebUtil.JS_INTERFACE_NAME);
    }

    public WebView getWebView() {
        return webView;
    }

    public X5WebEvent.IHandleX5RequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(X5WebEvent.IHandleX5RequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public void setProgressIsShow(boolean isShow) {
        chromeClient.setShowProgress(isShow);
    }

    /**
     * The page's bubble actions; the chosen one is answered on the request that set them.
     */
    public void setChooseItemBeans(List<ChooseItemBean> chooseItemBeans) {
        this.chooseItemBeans = chooseItemBeans;
        // The callbackId comes from the interface's latest request at this moment; onChooseItem
        // later answers that request with it.
        chooseItemCallbackId = jsInterface.getCallbackId();
    }

    public List<ChooseItemBean> getChooseItemBeans() {
        return chooseItemBeans;
    }

    public void onChooseItem(ChooseItemBean itemBean) {
        // The answer always has type addBubbleActions and the chosen item's title as data.
        sendMsgToJs(chooseItemCallbackId, "addBubbleActions", itemBean.getTitle());
    }

    public void sendMsgToJs(String callbackId, String type, String data) {
        sendMsgToJs(callbackId, type, data, null);
    }

    public void sendMsgToJs(String callbackId, String type, String data, JsErrorBean error) {
        // responseId stays null because this answers a request the page made, which the page knows
        // by its callbackId.
        webView.evaluateJavascript(WebUtil.jsScript(callbackId, null, type, data, error), null);
    }

    /**
     * Calls the page's handler of eventName; its answer, sent back with the responseId, reaches
     * the callback.
     */
    public void callJsFun(String eventName, String data, ICallJsCallBack callBack) {
        // A fresh random id for each call keeps concurrent calls apart in the map held by the
        // X5WebEvent singleton, which outlives this object. The callback is stored before the
        // script runs, so an early answer still finds it.
        String responseId = UUID.randomUUID().toString();
        X5WebEvent.getInstance().getJsCallBackHashMap().put(responseId, callBack);
        // A null callbackId with a set responseId marks a call started on the native side rather
        // than an answer.
        webView.evaluateJavascript(WebUtil.jsScript(null, responseId, eventName, data, null), null);
    }

    /**
     * The JS handler that asked for a result, then the bridge's own camera, photo and contact
     * cases, whose result goes back on the request that opened them. The file chooser's pick is
     * an X5WebActivity's own, else the page's here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == X5WebActivity.FILE_CHOOSER_RESULT_CODE) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
                // Cleared so that a later chooser result is never delivered to a callback that was
                // already answered.
                uploadCallback = null;
            }
            // Returns even when uploadCallback is null, as it is under an X5WebActivity host, so
            // chooser results never reach the handlers below.
            return;
        }
        // Every other result goes first to the registered JS handlers, with a callback that
        // answers through this object.
        X5JSIManager.getInstance().onActivityResult(requestCode, resultCode, data, new SmgX5NativeToJsCallback(this));
        // Then come the bridge's own cases; null means the request code is none of them.
        String result = WebUtil.nativeResult(activity, requestCode, resultCode, data);
        if (result != null) {
            // Sent on the interface's current callbackId and type, that is, the page's most recent
            // request; in MyAppsTest a scan is answered on cb-scan with type scanCode.
            sendMsgToJs(jsInterface.getCallbackId(), jsInterface.getCurrentType(), result);
        }
    }
}
