/*
 * Describes one parameter of a network request made from a web page, either a plain value or a
 * file, marked by type.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.bean;

import java.io.Serializable;

public class JSNetParam implements Serializable {
    public final static String NET_TYPE_PARAM="0";
    public final static String NET_TYPE_FILE="1";
    public String type=NET_TYPE_PARAM;  //0:普通参数   1:文件
    public String name;
    public String key;
    public String value;
}
