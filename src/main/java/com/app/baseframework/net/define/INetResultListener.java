package com.app.baseframework.net.define;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;

/**
 * The answer to a request, on the main thread; tag is the request's tag.
 */
public interface INetResultListener {

    void iResultStart(String tag);

    void iResultSuccess(NetResponse response, String tag);

    void iResultFailure(NetException ex, String tag);
}
