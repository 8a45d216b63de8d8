/*
 * Answer to confirmCertInfo; its body holds ConfirmSubmit entries carrying the saved smxxid.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;


public class NetCertSmxxid extends NetCertBase {

    public ConfirmSubmit[] body;
}
