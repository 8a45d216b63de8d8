package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import java.io.Serializable;

/**
 * A taxpayer (company) account the user signed in as.
 */
public class NRSRole implements IRole, Serializable {
    public String nsrsbh;
    public String nsrmc;
    public String yhm;
    public String smxxid;

    @Override
    public String getSmxxid() {
        return smxxid;
    }

    @Override
    public String getUsername() {
        return yhm;
    }
}
