package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

/**
 * The number of authorizations waiting for the user.
 */
public class AuthorizeNumBean {
    public String num;
}
