package com.app.baseframework.net.bean;

/**
 * A failed request or an answer the caller could not accept: msgInfo is the text for the user,
 * msgCode the code that came with it.
 */
public class NetException extends Exception {

    private String msgInfo;
    private String msgCode;

    public NetException(String msgInfo, String msgCode) {
        super(msgInfo);
        this.msgInfo = msgInfo;
        this.msgCode = msgCode;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }
}
