/* Stand-in for Getui's result of setting tags (com.igexin.sdk.message): its serial number and code ("0" is done). */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends SnCodeCmdMessage {

    public SetTagCmdMessage(String sn, String code) {
        super(10009, sn, code);
    }
}
