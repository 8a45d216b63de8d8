package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

/**
 * Whether the user is certified under a real name ("Y"/"N"), with that name and ID number.
 */
public class ConfirmCert {
    public String isSmyh;
    public String xm;
    public String zjhm;
}
