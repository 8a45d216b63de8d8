package com.app.baseframework.web.js;

import android.content.Context;

import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebUtil;

/**
 * The JS handler registry of the X5 pages: the same routed handlers, answering through
 * {@link X5WebUtil}. Set as {@link X5WebEvent#setHandleRequestTypeListener}.
 */
public class X5JSIManager extends JSIManager implements X5WebEvent.IHandleX5RequestTypeListener {

    private static final X5JSIManager instance = new X5JSIManager();

    public static X5JSIManager getInstance() {
        return instance;
    }

    @Override
    public String handleRequestType(Context context, String callbackId, String type, String data, X5WebUtil webUtil) {
        return doAction(context, callbackId, type, data, new SmgX5NativeToJsCallback(webUtil));
    }
}
