package com.app.baseframework.okhttp

import com.app.baseframework.log.RLoger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The default interceptor: logs each call with its answer's code and time.
 */
class OkHttpInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        RLoger.debug("OkHttp", "${request.method()} ${request.url()} -> ${response.code()} (${System.currentTimeMillis() - start} ms)")
        return response
    }
}
