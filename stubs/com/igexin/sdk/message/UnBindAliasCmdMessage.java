/* Stand-in for Getui's result of unbinding an alias (com.igexin.sdk.message): its serial number and code ("0" is done). */
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends SnCodeCmdMessage {

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, sn, code);
    }
}
