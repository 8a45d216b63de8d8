/*
 * Holds the user's personal details. Only the mobile, mailbox and address fields have setters, so
 * those three can be edited in place while user name and name keep the values they were filled
 * with; being Serializable, it can travel in an Intent or Bundle.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.bean;

import java.io.Serializable;

/**
 * The user's personal details: user name, mobile, name, mailbox and address.
 */
public class PersonInfoBean implements Serializable {
    private String yhm;
    private String sjh;
    private String xm;
    private String yx;
    private String zz;

    public String getYhm() {
        return yhm;
    }

    public String getSjh() {
        return sjh;
    }

    public void setSjh(String sjh) {
        this.sjh = sjh;
    }

    public String getXm() {
        return xm;
    }

    public String getYx() {
        return yx;
    }

    public void setYx(String yx) {
        this.yx = yx;
    }

    public String getZz() {
        return zz;
    }

    public void setZz(String zz) {
        this.zz = zz;
    }
}
