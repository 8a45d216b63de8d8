package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import com.app.baseframework.net.bean.NetException;

/**
 * An answer that checks itself: iParser gives its content, or throws when the server refused.
 */
public interface IHttpParser {

    Object iParser() throws NetException;
}
