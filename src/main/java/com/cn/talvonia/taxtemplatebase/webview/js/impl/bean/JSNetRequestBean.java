/*
 * Holds a network request described by a web page: the url, request type, tag, content type, raw
 * body, a list of JSNetParam entries and header name-value pairs, all as public fields.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.bean;

import com.app.baseframework.net.bean.NameValuePair;

import java.io.Serializable;
import java.util.List;

public class JSNetRequestBean implements Serializable {
    public String url;
    public String type;
    public String tag;
    public String contenttype;
    public String body;
    public List<JSNetParam> params;
    public List<NameValuePair> headparams;

}
