/*
 * Bridges calls from page JavaScript to native actions. Each exec call records its type and
 * callback id, pulls the "data" field out of the JSON payload, and posts the real work to a
 * Handler, so native actions run on the thread that built this object rather than on the
 * JavaScript bridge thread. Inside the posted task, handlers are tried in order: a callback
 * registered under the response id, then a request-type listener, then the built-in switch of
 * types, and finally the router listener or an error reply. Replies reach the page through
 * X5WebUtil.sendMsgToJs via the two sendMsg helpers.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.nativefunction.CallPhone;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class X5JavaScriptInterface {

    /**
     * A listener that returns this value has handled the request itself. No reply is sent and the
     * built-in handling is skipped.
     */
    public static final String UnSent = "unsent";
    /**
     * A reply equal to this text is sent to the page as an empty result plus an error bean, not as
     * data.
     */
    public static final String Error = "error";
    private Activity activity;
    private Context context;
    private Fragment fragment;
    private X5WebUtil webUtil;
    /**
     * Holds the "data" field of the latest exec payload and is reset to empty on each call. The
     * posted task reads a local copy, not this field.
     */
    private String result;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructed
     * this object, which is where every posted task runs.
     */
    private Handler handler = new Handler();
    /**
     * Reset to false at the start of each posted task. Only openAppView sets it true, just before
     * falling into openView, which stores it in the launch bundle.
     */
    private boolean isAppView = false;
    /**
     * The callback id and type of the most recent exec call, exposed by the getters. A second call
     * overwrites them even if the first call's posted task has not run yet.
     */
    private String callbackId;
    private String currentType;
    private IHandleX5WebContentListener mContentListener;
    /**
     * The names isDefaultType accepts. The switch in exec also handles photo, contact and camera,
     * which are not in this list.
     */
    private static String[] types = new String[]{
            "openView",
            "closeView",
            "callPhone",
            "webBrowser",
            "navBar", //导航条
            "navBarHidden",
            "navBarTitle",
            "waittingView",
            "openAppView",
            "addBubbleActions",
            "saveDataForPreview",
            "bubbleHeaderHidden",
            "bubbleType",
            "closeMultView"
    };


    /**
     * Does a linear, case-sensitive exact match. A null name returns false because equals(null) is
     * false.
     */
    public static boolean isDefaultType(String func) {
        for (String t : types) {
            if (t.equals(func)) {
                return true;
            }
        }
        return false;
    }

    public String getCurrentType() {
        return currentType;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * With no fragment, the photo, contact and camera actions are opened from the activity.
     */
    public X5JavaScriptInterface(Context context, X5WebUtil webUtil, IHandleX5WebContentListener onListener) {
        this(context, null, webUtil, onListener);
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException here. The
     * fragment may be null.
     */
    public X5JavaScriptInterface(Context context, Fragment fragment, X5WebUtil webUtil, IHandleX5WebContentListener onListener) {
        this.fragment = fragment;
        this.context = context;
        this.activity = (Activity) context;
        this.webUtil = webUtil;
        mContentListener = onListener;
    }

    /**
     * Forwards with empty callback, process and response ids.
     */
    @JavascriptInterface
    public synchronized void exec(final String type, final String data) {
        exec("", type, data, "", "");
    }


    /**
     * The synchronized block only covers the field updates and the post. The action itself runs
     * later on the handler thread, in posting order.
     */
    @JavascriptInterface
    public synchronized void exec(final String callbackId, final String type, final String data, final String processId, final String responseId) {
        currentType = type;
        this.callbackId = callbackId;
        result = "";
        // The contains check is a plain text test done before parsing. Malformed JSON is logged
        // and leaves result empty. For example, {"data":"0"} gives "0", and {"url":"x"} skips
        // parsing and gives "".
        if (StringUtil.isNotBlank(data) && data.contains("data")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                result = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // this call's own data, so that a later call before this one runs does not change it
        final String result = this.result;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reset for each task so that an earlier openAppView does not carry over into a
                // later openView.
                isAppView = false;
                // 当注册了响应事件，则交由注册事件进行响应
                final ICallJsCallBack response = X5WebEvent.getInstance().getJsCallBackHashMap().get(responseId);
                // The registered callback receives the raw payload, not the extracted result, and
                // this class sends no reply of its own.
                if (response != null) {
                    response.jsCallBack(data);
                    return;
                }
                String msg = "";
                // The util's own listener takes precedence, and the global X5WebEvent listener is
                // asked only when the util has none. A reply is sent only for types registered in
                // X5JSIManager whose answer is not UnSent. Otherwise the code falls through to the
                // built-in handling.
                if (webUtil.getHandleRequestTypeListener() != null) {
                    msg = webUtil.getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                    if (X5JSIManager.getInstance().isExist(type) && !UnSent.equals(msg)) {
                        sendMsg(callbackId, type, msg, webUtil);
                        return;
                    }
                } else {
                    if (X5WebEvent.getInstance().getHandleRequestTypeListener() != null) {
                        msg = X5WebEvent.getInstance().getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                        if (X5JSIManager.getInstance().isExist(type) && !UnSent.equals(msg)) {
                            sendMsg(callbackId, type, msg, webUtil);
                            return;
                        }
                    }
                }


                // UnSent stops processing here, including for types not registered with
                // X5JSIManager.
                if (UnSent.equals(msg)) {
                    return;
                }


                switch (type) {
                    case "photo":
                        // "0" opens the plain picker. Any other value, including empty, opens the
                        // Base64 variant. Both target the fragment when one was supplied.
                        if (result.equals("0")) {
                            if (fragment == null)
                                Photo.openPhoto(activity);
                            else
                                Photo.openPhoto(fragment);
                        } else {
                            if (fragment == null)
                                Photo.openPhotoWithBase64(activity);
                            else
                                Photo.openPhotoWithBase64(fragment);
                        }
                        break;
                    case "contact":
                        if (fragment == null)
                            Contact.openContact(activity);
                        else
                            Contact.openContact(fragment);
                        break;
                    case "camera":
                        if (result.equals("0")) {
                            if (fragment == null)
                                Camera.openCamera(activity);
                            else
                                Camera.openCamera(fragment);
                        } else {
                            if (fragment == null)
                                Camera.openCameraWithBase64(activity);
                            else
                                Camera.openCameraWithBase64(fragment);
                        }
                        break;
                    case "callPhone":
                        // The extracted data value is passed through unchanged as the number.
                        CallPhone.call(context, result);
                        break;
                    case "webBrowser":
                        // Only http and https values are opened in an external viewer. Anything
                        // else is silently ignored.
                        if (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result)) {
                            Uri uri = Uri.parse(result);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                        break;

                    // There is no break, so control falls into openView with isAppView true.
                    case "openAppView":
                        isAppView = true;
                    case "openView":
                        Intent intent = new Intent();
                        Bundle b = new Bundle();

                        if (StringUtil.isNotBlank(data) && data.contains("data") && (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result))) {

                            b.putString(X5WebActivity.Key_Url, result);
                        } else {
                            String title = "", url = "", screenOrientation = "";
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                url = jsonObject.getString("url");
                                if (data.contains("title")) {
                                    title = jsonObject.getString("title");
                                    if (title.equals(""))
                                        title = " ";
                                }
                                if (data.contains("screenOrientation")) {
                                    screenOrientation = jsonObject.getString("screenOrientation");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (StringUtil.isNotEmpty(title)) {
                                b.putString(X5WebActivity.Key_Title, title);
                            }
                            if (StringUtil.isNotEmpty(screenOrientation)) {
                                b.putString(X5WebActivity.Key_ScreenOrientation, screenOrientation);

                            }
                            // When isPageUrl rejects the url, including one left empty by a parse
                            // failure, the case ends without launching anything.
                            if (!JavaScriptInterface.isPageUrl(url)) {
                                break;
                            }
                            b.putString(X5WebActivity.Key_Url, url);
                        }
                        b.putBoolean(X5WebActivity.Key_IsAppView, isAppView);
                        intent.putExtras(b);

                        // X5WebEvent may supply the activity class to open. Without one,
                        // X5WebNewActivity is used. The activity is started for a result with
                        // request code 39321.
                        if (X5WebEvent.getInstance().getWebClass() == null) {
                            intent.setClass(activity, X5WebNewActivity.class);
                        } else {
                            intent.setClass(activity, X5WebEvent.getInstance().getWebClass());
                        }
                        activity.startActivityForResult(intent, 39321);
                        break;
                    case "closeView":
                        String errorCode = "", resultData = "";
                        // ResultCode and ResultData are both optional. A numeric ResultCode
                        // becomes the result code, while a non-numeric one is logged and sets no
                        // result. With no ResultCode, a non-blank ResultData is returned with code
                        // 9090. For example, {"ResultCode":"5","ResultData":"x"} gives
                        // setResult(5) with resultData "x". The activity finishes in every case.
                        if (StringUtil.isNotBlank(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (data.contains("ResultCode"))
                                    errorCode = jsonObject.getString("ResultCode");
                                if (data.contains("ResultData"))
                                    resultData = jsonObject.getString("ResultData");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        intent = new Intent();
                        if (StringUtil.isNotBlank(resultData)) {
                            intent.putExtra("resultData", resultData);
                        }
                        if (StringUtil.isNotBlank(errorCode)) {
                            try {
                                activity.setResult(Integer.parseInt(errorCode), intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (StringUtil.isNotBlank(resultData)) {
                                activity.setResult(9090, intent);
                            }
                        }
                        activity.finish();

                        break;
                    case "closeMultView":
                        try {
                            // The "data" value is parsed as an integer and passed to
                            // finishMultActivity. A non-numeric value is logged and nothing is
                            // closed.
                            BaseApplication.finishMultActivity(
                                    Integer.valueOf(JsonUtil.parserJsonString(data, "data"))
                            );
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Opens a new instance of the current activity class with the url and a title
                    // (a space when empty) via startActivity, not for a result. Nothing opens when
                    // isPageUrl rejects the url.
                    case "navBar":
                        String url = "", title = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            url = jsonObject.getString("url");
                            title = jsonObject.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!JavaScriptInterface.isPageUrl(url)) {
                            break;
                        }
                        intent = new Intent();
                        b = new Bundle();
                        b.putString(X5WebActivity.Key_Title, StringUtil.isNotEmpty(title) ? title : " ");
                        b.putString(X5WebActivity.Key_Url, url);
                        intent.putExtras(b);
                        intent.setClass(activity, activity.getClass());
                        context.startActivity(intent);
                        break;
                    case "navBarHidden":
                        // "0" hides the title bar and "1" shows it. Other values are ignored, as
                        // is the whole call when no content listener is set.
                        String dataValue = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            if (dataValue.equals("0")) {
                                mContentListener.onChangeTitleBarHidden(true);
                            } else if (dataValue.equals("1")) {
                                mContentListener.onChangeTitleBarHidden(false);
                            }
                        }

                        break;
                    case "bubbleHeaderHidden":
                        dataValue = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            if (dataValue.equals("0")) {
                                mContentListener.onChangeBubbleHeaderHidden(true);
                            } else if (dataValue.equals("1")) {
                                mContentListener.onChangeBubbleHeaderHidden(false);
                            }
                        }
                        break;
                    // Only "0", "1" and "2" are forwarded as bubble types. Any other value is
                    // dropped.
                    case "bubbleType":
                        dataValue = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            if (dataValue.equals("0")) {
                                mContentListener.onChangeBubbleType(0);
                            } else if (dataValue.equals("1")) {
                                mContentListener.onChangeBubbleType(1);
                            } else if (dataValue.equals("2")) {
                                mContentListener.onChangeBubbleType(2);
                            }
                        }
                        break;
                    case "navBarTitle":
                        dataValue = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            mContentListener.onChangeTitleContent(dataValue);
                        }

                        break;
                    // "1" shows the waiting view, and any other value hides it.
                    case "waittingView":
                        dataValue = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            if ("1".equals(dataValue))
                                mContentListener.onShowWaitingView(true);
                            else
                                mContentListener.onShowWaitingView(false);
                        }
                        break;
                    // The "actions" string is parsed by Gson into ChooseItemBean items and stored
                    // on the util. On a JSON error, the break inside the catch exits the switch
                    // and leaves the stored list unchanged.
                    case "addBubbleActions": {
                        if (webUtil != null) {
                            String choosejson = "";
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                choosejson = jsonObject.getString("actions");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                break;
                            }

                            List<ChooseItemBean> chooseItemBeans = (List<ChooseItemBean>) JsonUtil.getClazzByGson(choosejson, ChooseItemBean.class);
                            webUtil.setChooseItemBeans(chooseItemBeans);
                        }
                    }
                    break;
                    // Stores the whole raw payload under "saveDataForPreview" with result code
                    // 65537 but does not finish. X5WebActivity.onActivityResult in the calling
                    // activity matches that code and forwards the extra to its page.
                    case "saveDataForPreview": {
                        Intent retIntent = new Intent();
                        Bundle b1 = new Bundle();
                        b1.putString("saveDataForPreview", data);
                        retIntent.putExtras(b1);//添加要返回的值
                        activity.setResult(65537, retIntent);
                    }
                    break;
                    // A non-empty answer from the router listener is sent back as the reply.
                    // Otherwise the page receives error 1002, meaning the client does not support
                    // this interaction type.
                    default:
                        String info = "";
                        if (X5WebEvent.getInstance().getHandleX5RouterTypeListener() != null) {
                            info = X5WebEvent.getInstance().getHandleX5RouterTypeListener().handleRouterType(context, callbackId, type, data, webUtil);
                            if (info != null && !info.isEmpty()) {
                                sendMsg(callbackId, type, info, webUtil);
                                return;
                            }
                        }
                        JsErrorBean errorBean = new JsErrorBean("1002", "客户端不支持此交互类型");
                        sendMsg(callbackId, type, Error, errorBean, webUtil);
                        break;
                }


            }
        });


    }


    /**
     * Blank messages are sent as an empty result, and Error is sent with a fixed error bean 1999
     * meaning unknown error. Any other message is sent as the data.
     */
    private void sendMsg(String callbackId, String type, String msg, X5WebUtil webUtil) {
        JsErrorBean errorBean = new JsErrorBean("1999", "未知错误");
        if (StringUtil.isBlank(msg)) {
            webUtil.sendMsgToJs(callbackId, type, "");
        } else if (msg.equals(Error)) {
            webUtil.sendMsgToJs(callbackId, type, "", errorBean);
        } else {
            webUtil.sendMsgToJs(callbackId, type, msg);
        }
    }

    /**
     * Same choice as the helper above, but in the Error case it uses the bean supplied by the
     * caller.
     */
    private void sendMsg(String callbackId, String type, String msg, JsErrorBean errorBean, X5WebUtil webUtil) {
        if (StringUtil.isBlank(msg)) {
            webUtil.sendMsgToJs(callbackId, type, "");
        } else if (msg.equals(Error)) {
            webUtil.sendMsgToJs(callbackId, type, "", errorBean);
        } else {
            webUtil.sendMsgToJs(callbackId, type, msg);
        }
    }
}
