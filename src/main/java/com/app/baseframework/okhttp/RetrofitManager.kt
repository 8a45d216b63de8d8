/*
 * Builds Retrofit service proxies for a base URL, backed by an OkHttp client that a subclass
 * either supplies or leaves to be built from this class's timeout and interceptor settings. create
 * uses the subclass client when it is non-null and otherwise builds one, so TimeOut must be set
 * before create to take effect. Responses are adapted to RxJava 2 types and parsed into entities
 * with Gson.
 */
package com.app.baseframework.okhttp

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@NBSInstrumented
abstract class RetrofitManager {

    /**
     * 设置超时的时间，秒单位
     */
    var TimeOut: Long = 30

    abstract val okHttpClient: OkHttpClient?

    //设置自定义拦截器
    abstract val okHttpInterceptor: Interceptor?

    protected fun buildOkHttpClient(): OkHttpClient {
        // One TimeOut value, in seconds, sets the connect, read and write timeouts alike; the
        // default 30 gives 30 s for each.
        val builder = OkHttpClient.Builder()
            //设置拦截器，未指定时使用默认拦截器
            .addInterceptor(okHttpInterceptor ?: OkHttpInterceptor())
            .connectTimeout(TimeOut, TimeUnit.SECONDS)
            .readTimeout(TimeOut, TimeUnit.SECONDS)
            .writeTimeout(TimeOut, TimeUnit.SECONDS)
        // The builder goes through NBSOkHttp3Instrumentation.builderInit, and the client it
        // returns is the one used.
        return NBSOkHttp3Instrumentation.builderInit(builder)
    }

    fun <T> create(clazz: Class<T>, url: String): T {
        // When okHttpClient is null, a fresh client is built on every create call; nothing here
        // caches it.
        val client = okHttpClient ?: buildOkHttpClient()
        return Retrofit.Builder().client(client)
            .baseUrl(url)
            //增加返回值为Observable<T>的支持
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            //增加返回值为Gson的支持(以实体类返回)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(clazz)

    }
}
