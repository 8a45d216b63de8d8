package cn.com.talvonia.servyouzhuhai.comon.tools;

public class UrlUtil {

    /**
     * The url with the query text params (which may start with '&amp;') appended.
     */
    public static String urlMosaic(String url, String params) {
        if (url.contains("?")) {
            return url + (params.startsWith("&") ? params : "&" + params);
        }
        return url + "?" + (params.startsWith("&") ? params.substring(1) : params);
    }
}
