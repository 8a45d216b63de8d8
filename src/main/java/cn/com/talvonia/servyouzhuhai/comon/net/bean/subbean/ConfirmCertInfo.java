package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

/**
 * Real-name details entered for a certification.
 */
public class ConfirmCertInfo {
    public String xm;
    public String sjhm;
    public String yx;
    public String zz;
    public String rzjgid;
    public String zjhm;
}
