/*
 * Serves as the JavaScript bridge object: pages call exec with a callback id, an event type and a
 * JSON payload. exec records the call and pulls the "data" field out of the payload, then posts
 * the work to the thread that built this object. There the event goes first to a registered JS
 * callback, then to a request-type listener, and only after that to the built-in switch. The
 * switch opens the camera, photos or contacts, starts web pages, finishes the activity, or passes
 * title, bar and loading changes to IHandleWebContentListener. Replies go back to the page through
 * WebUtil.sendMsgToJs, via the two sendMsg helpers.
 */
package com.app.baseframework.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.nativefunction.CallPhone;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptInterface {
    public static final String UnUse = "unuse";
    /**
     * A listener that returns this value ends processing: no reply is sent and the built-in switch
     * is skipped.
     */
    public static final String UnSent = "unsent";
    public static final String AlwayFit = "AlwayFit";
    /**
     * A listener result equal to this is sent to the page as an empty reply with an error bean,
     * not as data.
     */
    public static final String Error = "error";
    /**
     * Twelve event types. The switch also handles camera, photo and contact, which are not in this
     * list.
     */
    private static String[] types = {"openView", "closeView", "callPhone", "webBrowser", "navBar", "navBarHidden", "navBarTitle", "waittingView", "openAppView", "addBubbleActions", "saveDataForPreview", "bubbleHeaderHidden"};
    // 交互事件是否为APPView
    private boolean isAppView = false;
    /**
     * Built with no arguments, so it posts to the Looper of the thread that constructs this
     * object. Bridge calls arrive on another thread, and the posted work runs back on that
     * constructing thread.
     */
    private Handler handler = new Handler();
    private Fragment fragment;
    private Context context;
    private Activity activity;

    /**
     * A linear scan over types. Null or unknown types return false.
     */
    public static boolean isDefaultType(String type) {
        for (String inner : types) {
            if (inner.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A page that openView and navBar may open with the bridge: a web address, or one of the
     * app's own pages under its assets.
     */
    public static boolean isPageUrl(String url) {
        // && binds tighter than ||, so any http or https URL passes, while an asset URL passes
        // only if its decoded form has no "..". For example, an asset URL whose path contains
        // %2E%2E decodes to ".." and is rejected.
        return URLUtil.isNetworkUrl(url) || URLUtil.isAssetUrl(url) && !Uri.decode(url).contains("..");
    }

    private WebUtil webUtil;
    private IHandleWebContentListener mContentListener;

    /**
     * The context is cast to Activity, so it must be one. When fragment is non-null, camera, photo
     * and contact results are routed through the fragment, not the activity.
     */
    public JavaScriptInterface(Context mContext, Fragment fragment, WebUtil webClient, IHandleWebContentListener contentListener) {
        this.fragment = fragment;
        context = mContext;
        activity = (Activity) mContext;
        webUtil = webClient;
        mContentListener = contentListener;
    }

    //当前触发的交互事件类型
    private String currentType;
    //事件执行结束后回传给h5的值
    private String callbackId;

    /**
     * Returns the type of the most recent exec call, which may not have been handled yet.
     */
    public String getCurrentType() {
        return currentType;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * Passes no fragment, so every native picker is opened from the activity.
     */
    public JavaScriptInterface(Context mContext, WebUtil webClient, IHandleWebContentListener contentListener) {
        this(mContext, null, webClient, contentListener);
    }

    /**
     * Short form: the second argument is used as the payload, and callbackId and responseId are
     * empty.
     */
    @JavascriptInterface
    public synchronized void exec(String type, String request) {
        exec("", type, request, "", "");
    }

    /**
     * 接收h5传过来的hybrid信息
     *
     * @param callbackId 事件结束后回传给h5的事件id
     * @param type       交互事件类型
     * @param data       交互事件参数
     * @param remark     未使用
     * @param responseId 已注册的 JS 回调对应的id，存在时直接交给该回调处理
     */
    @JavascriptInterface
    public synchronized void exec(String callbackId, String type, String data, String remark, String responseId) {
        // Synchronized, so concurrent bridge calls cannot interleave these writes to the shared
        // fields.
        currentType = type;
        this.callbackId = callbackId;
        result = "";
        // A plain substring test comes first. For example, {"data":"0"} gives result "0". A
        // payload without a "data" field, or one that is not valid JSON, leaves result as "".
        if (StringUtil.isNotBlank(data) && data.contains("data")) {
            try {
                result = new JSONObject(data).getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // this call's own data, so that a later call before this one runs does not change it
        final String request = result;

        // Everything from here runs later, on the handler's thread; the parameters and request are
        // captured as they were when exec was called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reset on each event; only openAppView sets it to true before falling through.
                isAppView = false;
                // A callback registered under responseId takes the raw payload and ends
                // processing, so no other handling or reply follows.
                ICallJsCallBack iCallJsCallBack = WebEvent.getInstance().getJsCallBackHashMap().get(responseId);
                if (iCallJsCallBack != null) {
                    iCallJsCallBack.jsCallBack(data);
                    return;
                }
                String result = "";
                // The WebUtil's own listener wins. The global WebEvent listener is consulted only
                // when the WebUtil has none. Either way, its result is sent back right away only
                // for types known to JSIManager.
                if (webUtil.getHandleRequestTypeListener() != null) {
                    result = webUtil.getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                    if (JSIManager.getInstance().isExist(type) && !UnSent.equals(result)) {
                        sendMsg(callbackId, type, result, webUtil);
                        return;
                    }
                } else if (WebEvent.getInstance().getHandleRequestTypeListener() != null) {
                    result = WebEvent.getInstance().getHandleRequestTypeListener().handleRequestType(context, callbackId, type, data, webUtil);
                    if (JSIManager.getInstance().isExist(type) && !UnSent.equals(result)) {
                        sendMsg(callbackId, type, result, webUtil);
                        return;
                    }
                }
                // Any other result falls through to the switch, even after a listener has handled
                // the event.
                if (UnSent.equals(result)) {
                    return;
                }
                switch (type) {
                    case "camera":// 打开相机获取图片base64
                        // "0" opens the plain picker, and any other value, "" included, opens the
                        // base64 variant. For example, {"data":"1"} gives the base64 camera.
                        if (request.equals("0")) {
                            if (fragment == null) {
                                Camera.openCamera(activity);
                            } else {
                                Camera.openCamera(fragment);
                            }
                        } else {
                            if (fragment == null) {
                                Camera.openCameraWithBase64(activity);
                            } else {
                                Camera.openCameraWithBase64(fragment);
                            }
                        }
                        break;
                    case "photo":// 打开相册获取图片base64
                        if (request.equals("0")) {
                            if (fragment == null) {
                                Photo.openPhoto(activity);
                            } else {
                                Photo.openPhoto(fragment);
                            }
                        } else {
                            if (fragment == null) {
                                Photo.openPhotoWithBase64(activity);
                            } else {
                                Photo.openPhotoWithBase64(fragment);
                            }
                        }
                        break;
                    case "contact":// 调起联系人权限
                        if (fragment == null) {
                            Contact.openContact(activity);
                        } else {
                            Contact.openContact(fragment);
                        }
                        break;
                    case "saveDataForPreview":// 保存临时数据，在预览模式下使用
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Stores the whole raw payload, not just its data field, in the activity's
                        // result under result code 65537.
                        bundle.putString("saveDataForPreview", data);
                        intent.putExtras(bundle);
                        activity.setResult(65537, intent);
                        break;
                    // Falls through to openView deliberately, with isAppView set to true.
                    case "openAppView":// 不带导航条功能
                        isAppView = true;
                    case "openView":// 带导航条功能

                        Intent intentAppView = new Intent();
                        Bundle bundleAppView = new Bundle();
                        // A payload whose data field is an http or https URL opens that URL
                        // directly. Otherwise the payload is read as an object with url and
                        // optional title and screenOrientation fields.
                        if (StringUtil.isNotBlank(data) && data.contains("data") && (URLUtil.isHttpUrl(request) || URLUtil.isHttpsUrl(request))) {
                            bundleAppView.putString("url", request);
                        } else {
                            String urlAppView = "";
                            String titleAppView = "";
                            String screenOrientation = "";
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                urlAppView = jsonObject.getString("url");
                                if (data.contains("title")) {
                                    titleAppView = jsonObject.getString("title");
                                    // An empty title becomes a single space, so the isNotEmpty
                                    // check below keeps it and a blank title is passed.
                                    if (titleAppView.equals("")) {
                                        titleAppView = " ";
                                    }
                                }
                                if (data.contains("screenOrientation")) {
                                    screenOrientation = jsonObject.getString("screenOrientation");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (StringUtil.isNotEmpty(titleAppView)) {
                                bundleAppView.putString("title", titleAppView);
                            }
                            if (StringUtil.isNotEmpty(screenOrientation)) {
                                bundleAppView.putString("screenOrientation", screenOrientation);
                            }
                            // If the URL is not a page URL, nothing is started, even though the
                            // title may already be in the bundle.
                            if (!isPageUrl(urlAppView)) {
                                break;
                            }
                            bundleAppView.putString("url", urlAppView);
                        }
                        bundleAppView.putBoolean("isAppView", isAppView);
                        intentAppView.putExtras(bundleAppView);
                        // Opens WebNewActivity unless WebEvent supplies another activity class;
                        // 39321 is the request code used.
                        if (WebEvent.getInstance().getWebClass() == null) {
                            intentAppView.setClass(activity, WebNewActivity.class);
                        } else {
                            intentAppView.setClass(activity, WebEvent.getInstance().getWebClass());
                        }
                        activity.startActivityForResult(intentAppView, 39321);
                        break;
                    case "callPhone":// 拨打电话
                        // Passes the extracted data field as the value to call.
                        CallPhone.call(context, request);
                        break;
                    case "closeView": // 当前页关闭
                        activity.finish();
                        break;
                    case "webBrowser": // 用浏览器打开链接
                        // Only http and https links are handed to an ACTION_VIEW intent; any other
                        // value is ignored.
                        if (URLUtil.isHttpUrl(request) || URLUtil.isHttpsUrl(request)) {
                            Uri uri = Uri.parse(request);
                            Intent intentOpenWeb = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intentOpenWeb);
                        }
                        break;
                    case "addBubbleActions":// 重置浮层内容
                        if (webUtil != null) {
                            String actions = "";
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // If the payload lacks a string actions field, the case ends and
                                // the current bubble items stay as they were.
                                actions = jsonObject.getString("actions");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                break;
                            }
                            List<ChooseItemBean> chooseItemBeanList = (List<ChooseItemBean>) JsonUtil.getClazzByGson(actions, ChooseItemBean.class);
                            webUtil.setChooseItemBeans(chooseItemBeanList);
                        }
                        break;
                    case "navBar":// 新建本窗口打开链接
                        String title = "";
                        String url = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Both url and title must be present. If either is missing, the
                            // exception leaves url as it was read or "", and the page check below
                            // then decides.
                            url = jsonObject.getString("url");
                            title = jsonObject.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!isPageUrl(url)) {
                            break;
                        }
                        Intent intentNavBar = new Intent();
                        Bundle bundleNavBar = new Bundle();
                        if (!StringUtil.isNotEmpty(title)) {
                            title = " ";
                        }
                        bundleNavBar.putString("title", title);
                        bundleNavBar.putString("url", url);
                        intentNavBar.putExtras(bundleNavBar);
                        // Starts a new instance of the current activity's own class with the title
                        // and URL. It is not started for a result.
                        intentNavBar.setClass(activity, activity.getClass());
                        context.startActivity(intentNavBar);
                        break;
                    case "bubbleHeaderHidden":// 浮层展示仅气泡
                        String bubbleHiddenData = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // "0" hides the bubble header and "1" shows it; any other value is
                            // ignored.
                            if (bubbleHiddenData.equals("0")) {
                                mContentListener.onChangeBubbleHeaderHidden(true);
                            } else if (bubbleHiddenData.equals("1")) {
                                mContentListener.onChangeBubbleHeaderHidden(false);
                            }
                        }
                        break;
                    case "navBarHidden":// 隐藏标题栏
                        String navHiddenData = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // The same mapping for the title bar: "0" hides it and "1" shows it,
                            // and any other value changes nothing.
                            if (navHiddenData.equals("0")) {
                                mContentListener.onChangeTitleBarHidden(true);
                            } else if (navHiddenData.equals("1")) {
                                mContentListener.onChangeTitleBarHidden(false);
                            }
                        }
                        break;
                    case "navBarTitle":// 设置标题
                        String titleData = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            mContentListener.onChangeTitleContent(titleData);
                        }
                        break;
                    case "waittingView":// 显示loadingview
                        String waitingData = JsonUtil.parserJsonString(data, "data");
                        if (mContentListener != null) {
                            // Only "1" shows the loading view; every other value, a missing one
                            // included, hides it.
                            if ("1".equals(waitingData)) {
                                mContentListener.onShowWaitingView(true);
                            } else {
                                mContentListener.onShowWaitingView(false);
                            }
                        }
                        break;
                    default:
                        // An unknown type is answered with error code 1002 through the Error path
                        // of sendMsg.
                        JsErrorBean bean = new JsErrorBean("1002", "\u5ba2\u6237\u7aef\u4e0d\u652f\u6301\u6b64\u4ea4\u4e92\u7c7b\u578b");
                        sendMsg(callbackId, type, Error, bean, webUtil);
                        break;
                }
            }
        });
    }

    /**
     * Maps a listener result to a reply. A blank result gives an empty reply, Error gives an empty
     * reply with error code 1999, and anything else is sent as it is.
     */
    private void sendMsg(String callbackId, String type, String result, WebUtil webUtil) {
        JsErrorBean bean = new JsErrorBean("1999", "\u672a\u77e5\u9519\u8bef");
        if (StringUtil.isBlank(result)) {
            webUtil.sendMsgToJs(callbackId, type, "");
        } else if (result.equals(Error)) {
            webUtil.sendMsgToJs(callbackId, type, "", bean);
        } else {
            webUtil.sendMsgToJs(callbackId, type, result);
        }
    }

    /**
     * Follows the same mapping as the four-argument form, but the Error reply carries the caller's
     * bean.
     */
    private void sendMsg(String callbackId, String type, String result, JsErrorBean bean, WebUtil webUtil) {
        if (StringUtil.isBlank(result)) {
            webUtil.sendMsgToJs(callbackId, type, "");
        } else if (result.equals(Error)) {
            webUtil.sendMsgToJs(callbackId, type, "", bean);
        } else {
            webUtil.sendMsgToJs(callbackId, type, result);
        }
    }

    // 交互事件传过来的数据
    private String result;
}
