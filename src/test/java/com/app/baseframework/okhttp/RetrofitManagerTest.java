/*
 * Builds a Retrofit service through a minimal RetrofitManager subclass and calls it against the
 * local server. The route answers with a greeting built from the name query parameter, and
 * blockingFirst waits for the Observable's first item. The subclass supplies no client, only an
 * optional interceptor, and the second test checks that the interceptor's header reaches the
 * server.
 */
package com.app.baseframework.okhttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import cn.com.talvonia.servyouzhuhai.Stand;
import io.reactivex.Observable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.http.GET;
import retrofit2.http.Query;
import taxserver.TaxServer;

import static org.junit.Assert.assertEquals;

/** A RetrofitManager subclass builds a working service on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetrofitManagerTest {

    interface HelloApi {
        @GET("t1/hello")
        Observable<Map<String, Object>> hello(@Query("name") String name);
    }

    static class Manager extends RetrofitManager {
        private final Interceptor interceptor;

        Manager(Interceptor interceptor) {
            this.interceptor = interceptor;
        }

        /**
         * Returns null; the tests show that create still yields a working service with it.
         */
        public OkHttpClient getOkHttpClient() {
            return null;
        }

        public Interceptor getOkHttpInterceptor() {
            return interceptor;
        }
    }

    private final TaxServer server = Stand.server();

    private Map<String, Object> hello(Interceptor interceptor) {
        server.route("/t1/hello", call -> TaxServer.Reply.json(new JSONObject().put("greeting", "hi " + call.query.get("name"))));
        // The base url ends in "/", as Retrofit requires, so the relative path "t1/hello" joins
        // onto it.
        return new Manager(interceptor).create(HelloApi.class, Stand.baseUrl() + "/").hello("li").blockingFirst();
    }

    @Test
    public void serviceCallsTheServerAndParsesTheAnswer() {
        assertEquals("hi li", hello(null).get("greeting"));
    }

    @Test
    public void theSubclassInterceptorIsUsed() {
        // The interceptor adds X-Token to every request; the server's recorded headers use
        // lower-case names.
        hello(chain -> chain.proceed(chain.request().newBuilder().header("X-Token", "t1").build()));
        assertEquals("t1", server.lastCall("/t1/hello").headers.get("x-token"));
    }
}
