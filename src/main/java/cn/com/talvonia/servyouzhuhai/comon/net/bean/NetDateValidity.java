/*
 * Certification answer whose body is a list of DateValidityBean, read from queryDateValidity's
 * decrypted answer.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;

import java.util.List;

public class NetDateValidity extends NetCertBase {

    public List<DateValidityBean> body;
}
