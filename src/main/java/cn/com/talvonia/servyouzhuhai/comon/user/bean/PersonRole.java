package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import java.io.Serializable;

/**
 * The signed-in person's account: user id, user name and real-name information id.
 */
public class PersonRole implements IRole, Serializable {
    public String yhid;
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
