package com.app.baseframework.web.x5web;

import android.app.Activity;
import android.content.Context;

import com.app.baseframework.web.interfaces.ICallJsCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings of the X5 screens, set at start: who handles the page's requests and the
 * types the bridge does not know, and which screen opens a new page; and the callbacks waiting for
 * the page's answers.
 */
public class X5WebEvent {

    private static final X5WebEvent instance = new X5WebEvent();

    private final Map<String, ICallJsCallBack> jsCallBackHashMap = new HashMap<>();
    private IHandleX5RequestTypeListener handleRequestTypeListener;
    private IHandleX5RouterTypeListener handleX5RouterTypeListener;
    private Class<? extends Activity> webClass;

    public static X5WebEvent getInstance() {
        return instance;
    }

    /**
     * Handles a request of the page before the bridge's own cases; what it returns goes back to
     * the page when the JS handler registry knows the type.
     */
    public interface IHandleX5RequestTypeListener {
        String handleRequestType(Context context, String callbackId, String type, String data, X5WebUtil webUtil);
    }

    /**
     * Handles a type the bridge does not know; a non-empty answer goes back to the page.
     */
    public interface IHandleX5RouterTypeListener {
        String handleRouterType(Context context, String callbackId, String type, String data, X5WebUtil webUtil);
    }

    public Map<String, ICallJsCallBack> getJsCallBackHashMap() {
        return jsCallBackHashMap;
    }

    public IHandleX5RequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleX5RequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    public IHandleX5RouterTypeListener getHandleX5RouterTypeListener() {
        return handleX5RouterTypeListener;
    }

    public void setHandleX5RouterTypeListener(IHandleX5RouterTypeListener handleX5RouterTypeListener) {
        this.handleX5RouterTypeListener = handleX5RouterTypeListener;
    }

    public Class<? extends Activity> getWebClass() {
        return webClass;
    }

    public void setWebClass(Class<? extends Activity> webClass) {
        this.webClass = webClass;
    }
}
