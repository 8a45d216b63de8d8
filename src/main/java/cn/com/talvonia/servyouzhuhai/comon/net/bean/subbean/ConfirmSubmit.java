package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import java.io.Serializable;

/**
 * The id of a saved real-name certification.
 */
public class ConfirmSubmit implements Serializable {
    public String smxxid;
}
