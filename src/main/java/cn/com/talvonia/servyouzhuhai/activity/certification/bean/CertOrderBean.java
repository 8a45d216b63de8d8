package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import java.io.Serializable;

/**
 * A certification order: its id.
 */
public class CertOrderBean implements Serializable {
    public String orderId;
}
