/* Stand-in for Getui's result of binding an alias (com.igexin.sdk.message): its serial number and code ("0" is done). */
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends SnCodeCmdMessage {

    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
