package cn.com.talvonia.servyouzhuhai.comon.net.request.base;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.IHttpParser;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

/**
 * The answer of the bureau's services: {"code":..,"message":..,"body":[..]}, accepted when code
 * is "0000". Subclasses declare their body and return it after this check.
 */
public class HttpBaseParser implements IHttpParser {

    public static final String CODE_OK = "0000";

    private String code;
    private String message;

    @Override
    public Object iParser() throws NetException {
        if (!CODE_OK.equals(code)) {
            throw new NetException(StringUtil.isEmpty(message) ? "服务异常，请稍后再试" : message, code);
        }
        return null;
    }
}
