package com.app.baseframework.web.js.define;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.app.baseframework.web.js.SmgNativeToXCallback;

/**
 * A JS handler: answers one type of the page's requests. Handlers are ARouter providers under
 * {@link com.app.baseframework.web.js.JSIManager#PATH} + their type, so each is one instance that
 * keeps its fields between a request and the activity result it waits for.
 */
public abstract class AbsJSInterceptor implements IProvider {

    /**
     * @return the answer for the page, "error", or "unsent" when the answer comes later through
     * the callback
     */
    public abstract String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback);

    protected abstract String returnType();

    /**
     * A result for the screen after this handler's request; answers go through the callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
    }

    @Override
    public void init(Context context) {
    }
}
