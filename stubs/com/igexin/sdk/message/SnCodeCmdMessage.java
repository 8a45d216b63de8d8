/* Stand-in for Getui (com.igexin.sdk.message): a command result with its serial number and code ("0" is done). */
package com.igexin.sdk.message;

public class SnCodeCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    SnCodeCmdMessage(int action, String sn, String code) {
        super(action);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
