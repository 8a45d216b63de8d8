/*
 * Certification answer whose body is a list of AuthorizeNumBean, used by queryAuthorizeNum.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean;

import java.util.List;

public class NetAuthorizeNum extends NetCertBase {

    public List<AuthorizeNumBean> body;
}
