package cn.com.talvonia.servyouzhuhai.comon.net.request.base;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.IHttpParser;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

/**
 * One request of the app: {@link #startRequest()} sends it through NetMethods with this as the
 * listener; the answer reaches {@link #onNetSuccess} (an {@link IHttpParser} answer already
 * checked and unwrapped) or {@link #onNetFailure}, and the request tells its
 * {@link OnResponseListener}.
 */
public abstract class RequestBase implements INetResultListener {

    public static final String SERVICE_ERROR = "服务异常，请稍后再试";

    protected OnResponseListener onResponseListener;

    public abstract void startRequest();

    protected abstract void onNetSuccess(String tag, Object result);

    protected abstract void onNetFailure(String tag, NetException ex);

    public RequestBase setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
        return this;
    }

    /**
     * The answer could not be used (or the request could not be made): a service failure.
     */
    protected void parserDataFailure(String tag) {
        onNetFailure(tag, new NetException(SERVICE_ERROR, ""));
    }

    @Override
    public void iResultStart(String tag) {
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        Object result = response == null ? null : response.getResult();
        if (result instanceof IHttpParser) {
            try {
                result = ((IHttpParser) result).iParser();
            } catch (NetException e) {
                onNetFailure(tag, e);
                return;
            }
        }
        if (result == null) {
            parserDataFailure(tag);
            return;
        }
        onNetSuccess(tag, result);
    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        onNetFailure(tag, ex);
    }

    public interface OnResponseListener {
        void onSuccess(String tag, Object object);

        void onFailure(String tag, Object object);
    }
}
