package com.app.baseframework.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.web.interfaces.ICallJsCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings of the system-WebView screens, set at start: who handles the page's requests,
 * which screen opens a new page, the error view, progress and vConsole; and the callbacks waiting
 * for the page's answers.
 */
public class WebEvent {

    private static final WebEvent instance = new WebEvent();

    private final Map<String, ICallJsCallBack> jsCallBackHashMap = new HashMap<>();
    private IHandleRequestTypeListener handleRequestTypeListener;
    private Class<? extends Activity> webClass;
    private IProgressChangeListener progressChangeListener;
    private IWebReceivedError iWebReceivedError;
    private boolean openVConsole;

    public static WebEvent getInstance() {
        return instance;
    }

    /**
     * Handles a request of the page before the bridge's own cases; what it returns goes back to
     * the page when the JS handler registry knows the type.
     */
    public interface IHandleRequestTypeListener {
        String handleRequestType(Context context, String callbackId, String type, String data, WebUtil webUtil);
    }

    public interface IProgressChangeListener {
        void onProgressChange(WebView view, int newProgress);

        void onProgressChange(LineProgressView progressView, WebView view, int newProgress);
    }

    public Map<String, ICallJsCallBack> getJsCallBackHashMap() {
        return jsCallBackHashMap;
    }

    public IHandleRequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleRequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public Class<? extends Activity> getWebClass() {
        return webClass;
    }

    public void setWebClass(Class<? extends Activity> webClass) {
        this.webClass = webClass;
    }

    public IProgressChangeListener getProgressChangeListener() {
        return progressChangeListener;
    }

    public void setProgressChangeListener(IProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public IWebReceivedError getiWebReceivedError() {
        return iWebReceivedError;
    }

    public void setiWebReceivedError(IWebReceivedError iWebReceivedError) {
        this.iWebReceivedError = iWebReceivedError;
    }

    public boolean isOpenVConsole() {
        return openVConsole;
    }

    public void setOpenVConsole(boolean openVConsole) {
        this.openVConsole = openVConsole;
    }
}
