/*
 * Decides whether a parsed reply counts as success: any one of three markers is enough, and
 * otherwise a NetException carrying the stored message is thrown.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import com.app.baseframework.net.bean.NetException;

/**
 * 网上办税厅解析器
 * 
 */

public class NetHallHttpParser implements IHttpParser {

    private String code;
    private String message;
    private String rtnCode;
    private boolean success;

    @Override
    public Boolean iParser() throws NetException {

        // The checks run in order: code "0000", then the success flag, then rtnCode "0". A null
        // code or rtnCode just moves on to the next check, and the method never returns false.
        if (null != code && code.equals("0000")) {
            return true;
        } else if (success) {
            return true;
        } else if (null != rtnCode && rtnCode.equals("0")) {
            return true;
        } else {
            throw new NetException(message, "error");
        }
    }
}
