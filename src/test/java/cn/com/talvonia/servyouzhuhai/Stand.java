package cn.com.talvonia.servyouzhuhai;

import android.net.Uri;
import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.example.servyouappzhuhai.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.LoginInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.util.JsonUtil;
import taxserver.Bureau;

import taxserver.TaxServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the server stand-in on the address the app is set to, and
 * waiting for answers that come back through the main thread.
 */
public class Stand {

    public static String baseUrl() {
        return BaseApplication.app.getString(R.string.base_domain);
    }

    public static TaxServer server() {
        try {
            return TaxServer.start(Uri.parse(baseUrl()).getPort());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the account in on the stand-in and keeps the login in the app, as the login does. */
    public static void signIn(Bureau.User user) {
        try {
            UserInfoManager.getInstance().onSaveLoginInfo((LoginInfoResponse) JsonUtil.getClazzByGson(server().bureau.signIn(user), LoginInfoResponse.class));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the request and waits for its answer: "success"/"failure", then the object. */
    public static List<Object> answer(RequestBase request) {
        List<Object> answer = new ArrayList<>();
        request.setOnResponseListener(new RequestBase.OnResponseListener() {
            @Override
            public void onSuccess(String tag, Object object) {
                answer.add("success");
                answer.add(object);
            }

            @Override
            public void onFailure(String tag, Object object) {
                answer.add("failure");
                answer.add(object);
            }
        }).startRequest();
        await(() -> !answer.isEmpty());
        return answer;
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
