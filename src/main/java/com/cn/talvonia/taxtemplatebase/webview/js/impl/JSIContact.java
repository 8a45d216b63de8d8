/*
 * Opens the contact picker for a web page by calling Contact.openContact on the Activity hosting
 * the page. It returns "unsent" instead of a value and ignores the payload and the callback.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Contact;

/**
 * 获取通讯录的联系人的手机号码
 */
@Route(path = "/commonService/contact")
public class JSIContact  extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        return getContact(context);
    }

    private String getContact(Context context) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Contact.openContact((Activity) context);
        return "unsent";
    }
    @Override
    protected String returnType() {
        return "contact";
    }
}
