/*
 * Finds a handler for a page request's type by resolving the ARouter route at PATH + type and
 * keeping only providers that are an AbsJSInterceptor. handleRequestType wraps the WebUtil in a
 * SmgNativeToJsCallback and passes the request to doAction. doAction records the handler in
 * current, so a later onActivityResult reaches the handler that made the last request. Each
 * instance has its own current field.
 */
package com.app.baseframework.web.js;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * The JS handler registry: a page's request type finds its {@link AbsJSInterceptor} among the
 * routes loaded into ARouter under {@link #PATH} + type. Set as
 * {@link WebEvent#setHandleRequestTypeListener} it answers the pages of the system WebView.
 */
public class JSIManager implements WebEvent.IHandleRequestTypeListener {

    public static final String PATH = "/commonService/";

    private static final JSIManager instance = new JSIManager();

    // 最近一次处理请求的拦截器，页面返回的结果交给它
    private AbsJSInterceptor current;

    public static JSIManager getInstance() {
        return instance;
    }

    /**
     * The handler routed for the type, or null.
     */
    public AbsJSInterceptor getInterceptor(String type) {
        // The type "scan", for example, becomes the path "/commonService/scan".
        Postcard postcard = ARouter.getInstance().build(PATH + type);
        try {
            // Completion fills in the provider for a known route; an unknown route throws, which
            // is reported here as no handler.
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            return null;
        }
        // A route whose provider is not an AbsJSInterceptor counts as no handler.
        return postcard.getProvider() instanceof AbsJSInterceptor ? (AbsJSInterceptor) postcard.getProvider() : null;
    }

    public boolean isExist(String type) {
        return getInterceptor(type) != null;
    }

    @Override
    public String handleRequestType(Context context, String callbackId, String type, String data, WebUtil webUtil) {
        return doAction(context, callbackId, type, data, new SmgNativeToJsCallback(webUtil));
    }

    protected String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        AbsJSInterceptor interceptor = getInterceptor(type);
        if (interceptor == null) {
            // An unknown type gets "" rather than null, and current keeps the previous handler.
            return "";
        }
        // Set before the handler runs, so an activity it starts reports back to it.
        current = interceptor;
        return interceptor.doAction(context, callbackId, type, data, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        if (current != null) {
            // Only the handler of the latest request gets the result; before any request nothing
            // is forwarded.
            current.onActivityResult(requestCode, resultCode, data, callback);
        }
    }
}
