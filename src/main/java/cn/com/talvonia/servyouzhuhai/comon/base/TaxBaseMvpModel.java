package cn.com.talvonia.servyouzhuhai.comon.base;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

/**
 * Base of the screens' models: a model is the listener of the requests it sends and gets their
 * results, by the request's tag, in onNetSuccess / onNetFailure.
 */
public abstract class TaxBaseMvpModel implements INetResultListener {

    protected abstract void onNetSuccess(String tag, Object obj);

    protected abstract void onNetFailure(String tag, NetException exception);

    @Override
    public void iResultStart(String tag) {
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        onNetSuccess(tag, response.getResult());
    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        onNetFailure(tag, ex);
    }
}
