package cn.com.talvonia.servyouzhuhai.comon.net;

/**
 * The text shown for a failure's code.
 */
public class NetMessage {

    public static String getMessage(String code) {
        if ("network".equals(code)) {
            return "网络连接失败，请稍后再试";
        }
        if ("parse".equals(code)) {
            return "数据解析失败";
        }
        return "服务异常，请稍后再试";
    }
}
