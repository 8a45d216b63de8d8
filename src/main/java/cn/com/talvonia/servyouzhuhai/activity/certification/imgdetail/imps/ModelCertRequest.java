/*
 * Turns a person's details into a JSON body and sends it through NetMethods, either as a save or
 * as an update. The body also carries the owner flag under "sfbr", the token under "certToken" and
 * the user id under "yhid". Both public methods share the body builder and the handler wrapper,
 * and differ only in the NetMethods call. The caller's listener is never called directly: each
 * callback is reposted to the given Handler, so it runs on that Handler's thread, and the Handler
 * must not be null.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.imps;

import android.os.Handler;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The certification calls that go with a face check: saving or updating the real name on the CTID
 * token (centerId) the check gave. Every answer is the services' raw text
 * ({"success","message","body"}), handed to the listener through the handler.
 */
public class ModelCertRequest {

    public static void sendZhimaVerify(PeopleDetailBean bean, String isOwnner, String centerId, String userId,
                                       String tag, INetResultListener listener, Handler handler) {
        NetMethods.saveCertZhima(tag, zhimaBody(bean, isOwnner, centerId, userId), viaHandler(listener, handler));
    }

    public static void updateCertZhima(PeopleDetailBean bean, String isOwnner, String centerId, String userId,
                                       String tag, INetResultListener listener, Handler handler) {
        NetMethods.updateCertZhima(tag, zhimaBody(bean, isOwnner, centerId, userId), viaHandler(listener, handler));
    }

    private static String zhimaBody(PeopleDetailBean bean, String isOwnner, String centerId, String userId) {
        try {
            // The bean is serialized to JSON text and parsed again, so the three extra keys sit
            // beside its fields in one object; put replaces any field that has the same name.
            return new JSONObject(JsonUtil.getJsonStringByGson(bean))
                    .put("sfbr", isOwnner).put("certToken", centerId).put("yhid", userId).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the request is still sent, with the body "{}".
            return "{}";
        }
    }

    /**
     * The listener, hearing of the answer through the handler.
     */
    private static INetResultListener viaHandler(final INetResultListener listener, final Handler handler) {
        return new INetResultListener() {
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
        };
    }
}
