package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import java.io.Serializable;

/**
 * The real-name certification of the signed-in user: name, ID type code, number, validity end,
 * birth date and sex.
 */
public class CertRole implements Serializable {
    public String xm;
    public String zjlxDm;
    public String zjhm;
    public String zjyxqz;
    public String csrq;
    public String xb;

    public String getXm() {
        return xm;
    }

    public String getZjhm() {
        return zjhm;
    }

    public String getXb() {
        return xb;
    }
}
