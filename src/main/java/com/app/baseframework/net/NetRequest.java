/*
 * Builds and sends one OkHttp call from the settings made through the setters. doRequestAsyn turns
 * those fields into a Request, enqueues it on a client that has this request's timeout, and hands
 * the answer to the listener through onMain, either as a NetResponse or as a NetException. The
 * JSON, form and download paths share fullUrl and client(). doFileRequestAsyn takes its own url
 * and listener and uses only isHttps and timeout from the fields. It calls its listener on the
 * caller's thread and on OkHttp's threads, never moving the calls to the main thread.
 */
package com.app.baseframework.net;

import android.os.Handler;
import android.os.Looper;

import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.okhttp.OkHttpInterceptor;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request on OkHttp. The address is the base url and the method url; a base url without
 * a scheme gets https:// or http:// as {@link #setHttps} says. A Get sends the query parameters
 * in the address; a Post sends the body (or, without one, the query parameters as JSON), or with
 * {@link ContentType#Multipart} the parameters and files as form data.
 * <p>
 * The answer text goes through the parse listener, if any, then becomes the result: the text
 * itself when no class is set, else a Gson instance of the class (a List for a JSON array). The
 * result listener hears of the start, the result and any failure on the main thread.
 */
public class NetRequest {

    /**
     * Media type of every non-multipart Post body, whether it is the explicit body or the JSON
     * built from queryParams.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    /**
     * Shared by every request; client() derives per-request copies from it, so the logging
     * interceptor applies to all calls, downloads included.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new OkHttpInterceptor())
            .build();
    /**
     * Carries listener calls to the main thread when onMain is reached from a background thread,
     * such as an OkHttp callback.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Defaults: a Post with a JSON body, plain http, empty base url, method url and tag, no result
     * class, and a 30000 ms (30 s) timeout.
     */
    private boolean isHttps;
    private RequestMethod requestMethod = RequestMethod.Post;
    private ContentType contentType = ContentType.Json;
    private String baseUrl = "";
    private String methodUrl = "";
    /**
     * Null means the result stays the answer text.
     */
    private Class<?> clazz;
    /**
     * Passed back unchanged with every listener call, so one listener can tell several requests
     * apart.
     */
    private String tag = "";
    /**
     * When non-null, this is sent as the JSON Post body in place of queryParams; Get and Multipart
     * ignore it.
     */
    private String body;
    /**
     * buildRequest iterates these lists directly, so a list set to null makes it throw once that
     * list is reached.
     */
    private List<NameValuePair> headerParams = new ArrayList<>();
    private List<NameValuePair> queryParams = new ArrayList<>();
    private List<NameValuePair> fileParams = new ArrayList<>();
    private int timeout = 30000;
    private INetResultListener iNetResultListener;
    private IParseListener parseListener;

    /**
     * Returns a new instance on each call; one instance holds the settings of one request.
     */
    public static NetRequest obtain() {
        return new NetRequest();
    }

    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setMethodUrl(String methodUrl) {
        this.methodUrl = methodUrl;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Appends to whatever list is current, including one passed to setHeaderParams.
     */
    public void addHeaderParam(String name, String value) {
        headerParams.add(new NameValuePair(name, value));
    }

    public void setHeaderParams(List<NameValuePair> headerParams) {
        this.headerParams = headerParams;
    }

    public void setQueryParams(List<NameValuePair> queryParams) {
        this.queryParams = queryParams;
    }

    public void setFileParams(List<NameValuePair> fileParams) {
        this.fileParams = fileParams;
    }

    /**
     * Connect, read and write timeout in milliseconds.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setINetResultListener(INetResultListener iNetResultListener) {
        this.iNetResultListener = iNetResultListener;
    }

    public void setParseListener(IParseListener parseListener) {
        this.parseListener = parseListener;
    }

    private String fullUrl(String url) {
        if (!url.contains("://")) {
            url = (isHttps ? "https://" : "http://") + url;
        }
        return url;
    }

    /**
     * newBuilder keeps the shared client's connection pool and interceptor and changes only the
     * three timeouts, so each call gets its own limits without a new pool.
     */
    private OkHttpClient client() {
        return CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    private Request buildRequest() {
        // The two parts are joined with no separator, so one of them must carry the slash:
        // "host/api" + "/login". A malformed address makes HttpUrl.get throw
        // IllegalArgumentException.
        HttpUrl url = HttpUrl.get(fullUrl(baseUrl + StringUtil.nullToBlank(methodUrl)));
        Request.Builder builder = new Request.Builder();
        // header() replaces any earlier value of the same name, so when headerParams has duplicate
        // names the last one is sent.
        for (NameValuePair header : headerParams) {
            builder.header(header.getName(), header.getValue());
        }
        // A Get carries only headers and query parameters; body, contentType and fileParams are
        // ignored.
        if (requestMethod == RequestMethod.Get) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (NameValuePair param : queryParams) {
                // addQueryParameter percent-encodes the name and the value, so callers pass them
                // unencoded.
                urlBuilder.addQueryParameter(param.getName(), param.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody requestBody;
        // Multipart ignores body: the text parts come from queryParams in list order, followed by
        // one part per file.
        if (contentType == ContentType.Multipart) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (NameValuePair param : queryParams) {
                multipart.addFormDataPart(param.getName(), param.getValue());
            }
            for (NameValuePair file : fileParams) {
                multipart.addFormDataPart(file.getName(), file.getFileName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getFile()));
            }
            requestBody = multipart.build();
        } else {
            // An explicit body wins; otherwise queryParams are turned into JSON text by JsonUtil.
            String text = body != null ? body : JsonUtil.getJsonStringByList(queryParams);
            requestBody = RequestBody.create(JSON, text);
        }
        return builder.url(url).post(requestBody).build();
    }

    /**
     * Sends the request; the listener hears of it on the main thread.
     */
    public void doRequestAsyn() {
        // Start is reported first, and every later call also goes through onMain, so start reaches
        // the listener before any result or failure.
        onMain(() -> {
            if (iNetResultListener != null) {
                iNetResultListener.iResultStart(tag);
            }
        });
        Request request;
        try {
            // Building can throw IllegalArgumentException, from a malformed address or an invalid
            // header name or value; either case is reported as the "url" failure and nothing is
            // sent.
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            fail(new NetException("请求地址有误", "url"));
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancellation errors all arrive here and share the code
                // "network".
                fail(new NetException("网络连接失败，请稍后再试", "network"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response, and its body with it, on every path out
                // of this block.
                try (Response r = response) {
                    // Any status outside 200-299 is a failure whose code is that status as text;
                    // for example, 503 gives "503".
                    if (!r.isSuccessful()) {
                        fail(new NetException("服务异常，请稍后再试", String.valueOf(r.code())));
                        return;
                    }
                    // string() reads the whole body into memory; an IOException while reading is
                    // caught below and reported as a network failure.
                    String text = r.body().string();
                    if (parseListener != null) {
                        // The parse listener sees the raw text before any JSON parsing, so a
                        // decrypting listener must return plain JSON.
                        text = parseListener.parseData(text);
                    }
                    Object result = text;
                    if (clazz != null) {
                        result = JsonUtil.getClazzByGson(text, clazz);
                    }
                    // A null here, from either the parse listener or the class parse, is reported
                    // as a "parse" failure and is not delivered as a result.
                    if (result == null) {
                        fail(new NetException("数据解析失败", "parse"));
                        return;
                    }
                    // The result is built on the OkHttp thread; only the delivery moves to the
                    // main thread.
                    NetResponse<Object> netResponse = new NetResponse<>(result);
                    onMain(() -> {
                        if (iNetResultListener != null) {
                            iNetResultListener.iResultSuccess(netResponse, tag);
                        }
                    });
                } catch (IOException e) {
                    fail(new NetException("网络连接失败，请稍后再试", "network"));
                }
            }
        });
    }

    /**
     * Every failure path in doRequestAsyn ends here, so failures reach the listener on the main
     * thread with the request's tag.
     */
    private void fail(NetException ex) {
        onMain(() -> {
            if (iNetResultListener != null) {
                iNetResultListener.iResultFailure(ex, tag);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        // Runs inline when already on the main thread, which keeps the start call synchronous for
        // main-thread callers; otherwise it is queued on MAIN.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Downloads url with a Get on a background thread. The listener gets the answer as an
     * HttpResponse whose content reports the bytes read as they are read; its finish call
     * carries "success" or the failure's text.
     */
    public void doFileRequestAsyn(final String url, final IFileNetResultListener listener) {
        // Called on the caller's thread before anything is sent; a null listener throws here.
        listener.iFileDownloadStart(url);
        Request request = new Request.Builder().url(fullUrl(url)).get().build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the download with the failure text as the finish result,
                // and iFileDownloadGetResult is never called.
                listener.iFileDownloadFinish(url, "网络连接失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status also ends the download here, with the service-failure
                        // text and no iFileDownloadGetResult call.
                        listener.iFileDownloadFinish(url, "服务异常，请稍后再试");
                        return;
                    }
                    // OkHttp gives -1 when the length is unknown, and that value is then reported
                    // as the total "-1".
                    final long total = r.body().contentLength();
                    InputStream counting = new FilterInputStream(r.body().byteStream()) {
                        private long read;

                        @Override
                        public int read(byte[] b, int off, int len) throws IOException {
                            int n = super.read(b, off, len);
                            // Only positive counts add to the running total, so the end of stream
                            // (-1) reports nothing. Reads of 8192 and then 1808 bytes of a
                            // 10000-byte file report "8192"/"10000" and then "10000"/"10000".
                            if (n > 0) {
                                read += n;
                                listener.iFileDownloadLoading(url, String.valueOf(read), String.valueOf(total));
                            }
                            return n;
                        }
                    };
                    // Wraps the OkHttp answer as an Apache HttpResponse with the same status code
                    // and reason, and with the counting stream as its content.
                    BasicHttpResponse httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, r.code(), r.message());
                    httpResponse.setEntity(new InputStreamEntity(counting, total));
                    // The listener must read the content inside this call, because the response is
                    // closed when the try block ends.
                    listener.iFileDownloadGetResult(url, httpResponse);
                    listener.iFileDownloadFinish(url, "success");
                }
            }
        });
    }
}
