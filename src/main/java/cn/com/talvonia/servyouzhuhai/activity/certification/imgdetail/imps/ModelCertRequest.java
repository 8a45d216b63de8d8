package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.imps;

import android.os.Handler;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The certification calls that go with a face check: saving or updating the real name on the CTID
 * token (centerId) the check gave, and the ID photo that completes it. Every answer is the
 * services' raw text ({"success","message","body"}), handed to the listener through the handler.
 */
public class ModelCertRequest {

    public static void sendZhimaVerify(PeopleDetailBean bean, String isOwnner, String centerId, String userId,
                                       String tag, INetResultListener listener, Handler handler) {
        post("/cert/zhima/save", tag, zhimaBody(bean, isOwnner, centerId, userId), listener, handler);
    }

    public static void updateCertZhima(PeopleDetailBean bean, String isOwnner, String centerId, String userId,
                                       String tag, INetResultListener listener, Handler handler) {
        post("/cert/zhima/update", tag, zhimaBody(bean, isOwnner, centerId, userId), listener, handler);
    }

    private static String zhimaBody(PeopleDetailBean bean, String isOwnner, String centerId, String userId) {
        try {
            return new JSONObject(JsonUtil.getJsonStringByGson(bean))
                    .put("sfbr", isOwnner).put("certToken", centerId).put("yhid", userId).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Posts body to the services' method; the listener hears of it through the handler.
     */
    public static void post(String method, String tag, String body, final INetResultListener listener, final Handler handler) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setBaseUrl(ConstantValue.SERVICE_URL);
        request.setMethodUrl(method);
        request.setTag(tag);
        request.setBody(body);
        request.setINetResultListener(new INetResultListener() {
            @Override
            public void iResultStart(final String tag) {
                handler.post(() -> listener.iResultStart(tag));
            }

            @Override
            public void iResultSuccess(final NetResponse response, final String tag) {
                handler.post(() -> listener.iResultSuccess(response, tag));
            }

            @Override
            public void iResultFailure(final NetException ex, final String tag) {
                handler.post(() -> listener.iResultFailure(ex, tag));
            }
        });
        request.doRequestAsyn();
    }
}
