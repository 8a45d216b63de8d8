/*
 * Runs an HTTP request described by the web page and reports the outcome later through the JS
 * callback. doAction parses the request JSON with Gson into a JSNetRequestBean, builds a
 * NetRequest from it, starts it with doRequestAsyn and returns "unsent" at once, or "error" if
 * parsing fails. The instance is its own result listener: iResultSuccess and iResultFailure wrap
 * the data or error message with the request tag into a small JSON string and send it through the
 * saved callback. The callback, id and type sit in fields that each doAction overwrites, so a
 * result is always reported with the values from the most recent call on that instance.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.net.ContentType;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.bean.JSNetParam;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.bean.JSNetRequestBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * desc JS接口 网络请求
 */
@Deprecated
public class JSINetRequest extends AbsJSInterceptor implements INetResultListener {

    /**
     * Saved by doAction before the request starts and read by the result listeners when the
     * response arrives.
     */
    SmgNativeToXCallback callback;
    String callbackId;
    String type;

    @Override
    public String doAction(Context context, String callbackId, String type,
                           String jsonStr, SmgNativeToXCallback jsCallback) {
        callback = jsCallback;
        this.callbackId = callbackId;
        this.type = type;
        // Any Gson exception yields null here and the "error" result.
        JSNetRequestBean mJSNetRequestBean = parserSourceData(jsonStr);
        if (mJSNetRequestBean == null) {
            return "error";
        }
        NetRequest mNetRequest = parserNetRequest(mJSNetRequestBean);
        // Asynchronous: the method returns before any result, which comes back only through the
        // listener methods.
        mNetRequest.doRequestAsyn();
        return "unsent";
    }

    /**
     * 解析原始数据
     */
    private JSNetRequestBean parserSourceData(String data) {
        try {
            return  (JSNetRequestBean) JsonUtil.getClazzByGson(data, JSNetRequestBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析netrequest
     */
    private NetRequest parserNetRequest(JSNetRequestBean mJSNetRequestBean) {
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setBaseUrl(mJSNetRequestBean.url);
        // "0" selects GET; any other value, such as "1", selects POST.
        mNetRequest.setRequestMethod(mJSNetRequestBean.type.equals("0") ? RequestMethod.Get : RequestMethod.Post);
        // "0" selects multipart; any other value selects JSON.
        mNetRequest.setContentType(mJSNetRequestBean.contenttype.equals("0") ? ContentType.Multipart : ContentType.Json);
        if (mJSNetRequestBean.headparams != null) {
            mNetRequest.setHeaderParams(mJSNetRequestBean.headparams);
        }
        // A non-empty body is used only for POST; GET, or POST with an empty body, falls back to
        // the params list, split into plain values and files.
        if (mNetRequest.getRequestMethod() == RequestMethod.Post && !StringUtil.isEmpty(mJSNetRequestBean.body)) {
            mNetRequest.setBody(mJSNetRequestBean.body);
        } else {
            List<NameValuePair> queryValue = getQueryValue(mJSNetRequestBean.params);
            List<NameValuePair> queryFile = getQueryFile(mJSNetRequestBean.params);

            if (queryValue != null) {
                mNetRequest.setQueryParams(queryValue);
            }
            if (queryFile != null) {
                mNetRequest.setFileParams(queryFile);
            }
        }
        // This instance receives the results, which is why doAction stored the callback, id and
        // type first.
        mNetRequest.setINetResultListener(this);
        mNetRequest.setClazz(null);
        mNetRequest.setTag(mJSNetRequestBean.tag);
        return mNetRequest;
    }

    /**
     * 获取真正自定义body
     */
    private List<NameValuePair> getQueryValue(List<JSNetParam> mList) {
        // With no params list, null is returned so the caller skips setQueryParams; a list with no
        // type "0" entries gives an empty list instead.
        if (mList == null) {
            return null;
        }
        List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
        for (JSNetParam mJSNetParam : mList) {
            // Only entries of type "0" are plain name/value pairs; type "1" entries are taken by
            // getQueryFile.
            if (mJSNetParam.type.equals("0")) {
                NameValuePair mParams = new NameValuePair(mJSNetParam.key, mJSNetParam.value);
                mNameValuePairs.add(mParams);
            }
        }
        return mNameValuePairs;
    }

    /**
     * 获取真正自定义body(文件部分)
     */
    private List<NameValuePair> getQueryFile(List<JSNetParam> mList) {
        // As in getQueryValue, null input returns null so setFileParams is skipped.
        if (mList == null) {
            return null;
        }
        List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
        for (JSNetParam mJSNetParam : mList) {
            // Type "1" entries are files: value is a path turned into a File by FileUtil, and name
            // is passed along with it. Entries of any other type appear in neither list.
            if (mJSNetParam.type.equals("1")) {
                NameValuePair mParams = new NameValuePair(mJSNetParam.key, FileUtil.getFile(mJSNetParam.value), mJSNetParam.name);
                mNameValuePairs.add(mParams);
            }
        }
        return mNameValuePairs;
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        // Without a saved callback nothing is reported.
        if (callback != null) {
            // A missing response or result is turned into a failure with message "error", so the
            // page gets a reply of the error shape.
            if (response == null || response.getResult() == null) {
                iResultFailure(new NetException("error", "error"), tag);
            } else {
                // Example: tag "t1" and result {"a":1} give {"tag":"t1","data":{"a":1}}; the
                // result text is inserted unquoted, so it must itself be JSON for the reply to
                // parse.
                String result = "{" + "\"tag\":\"" + tag + "\",\"data\":" + response.getResult().toString() + "}";
                callback.callback(callbackId, type, result);
            }
        }
    }

    @Override
    public void iResultFailure(NetException mError, String tag) {
        if (callback != null) {
            // Only the message is escaped through JSONObject.quote, e.g. "time out" gives
            // {"tag":"t1","error":"time out"}; the tag is inserted as-is.
            String error = "{" + "\"tag\":\"" + tag + "\",\"error\":" + JSONObject.quote(mError.getMsgInfo()) + "}";
            callback.callback(callbackId, type, error);
        }
    }

    @Override
    public void iResultStart(String tag) {

    }

    @Override
    protected String returnType() {
        return "netrequest";
    }

}
