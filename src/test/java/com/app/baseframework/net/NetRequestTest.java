/*
 * Exercises NetRequest against a local TaxServer supplied by Stand. Each test registers a route
 * and builds a request with request(). send() attaches an Answer, starts the asynchronous call and
 * waits for exactly two events: start, then either success or failure. What the server received is
 * read back with lastCall to check the method, query, headers and body. The file also covers the
 * order of the file-download callbacks, JsonUtil's blank result on a miss, and that AESCrypt and
 * the server's cipher each decrypt the other's output.
 */
package com.app.baseframework.net;

import android.net.Uri;
import android.os.Looper;

import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.crypt.AESCrypt;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.Stand;
import taxserver.TaxServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The framework's HTTP layer against the stand-in, with the parsing and crypt it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetRequestTest {

    /**
     * Routes are registered on this server inside each test, and lastCall reads back what it
     * received.
     */
    private final TaxServer server = Stand.server();

    /**
     * Public with plain fields, so Gson can fill name and count from the parsed JSON.
     */
    public static class Item {
        String name;
        int count;
    }

    /**
     * Records each callback as "start", "success" or "failure" followed by the tag, in call order,
     * and onMain stays true only if every result callback ran on the main looper.
     */
    static class Answer implements INetResultListener {
        final List<String> events = new ArrayList<>();
        boolean onMain = true;
        Object result;
        NetException ex;

        public void iResultStart(String tag) {
            events.add("start " + tag);
        }

        public void iResultSuccess(NetResponse response, String tag) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            result = response.getResult();
            events.add("success " + tag);
        }

        public void iResultFailure(NetException ex, String tag) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            this.ex = ex;
            events.add("failure " + tag);
        }
    }

    /**
     * The tag "t" is what appears in the recorded events, as in "start t".
     */
    private static NetRequest request(RequestMethod method, String base, String path) {
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(method);
        request.setBaseUrl(base);
        request.setMethodUrl(path);
        request.setTag("t");
        return request;
    }

    private static Answer send(NetRequest request) {
        Answer answer = new Answer();
        request.setINetResultListener(answer);
        request.doRequestAsyn();
        // The wait ends once both the start event and one result event have arrived.
        Stand.await(() -> answer.events.size() == 2);
        assertTrue(answer.onMain);
        return answer;
    }

    @Test
    public void getSendsQueryParamsAndAnswersWithTheTextOnTheMainThread() {
        server.route("/t1/echo", call -> TaxServer.Reply.json("{\"ok\":1}"));
        NetRequest request = request(RequestMethod.Get, Stand.baseUrl(), "/t1/echo");
        // "x y" checks that the space survives encoding on the client and decoding on the server.
        request.setQueryParams(Arrays.asList(new NameValuePair("a", "1"), new NameValuePair("b", "x y")));
        Answer answer = send(request);

        assertEquals(Arrays.asList("start t", "success t"), answer.events);
        assertEquals("{\"ok\":1}", answer.result);
        TaxServer.Call call = server.lastCall("/t1/echo");
        assertEquals("GET", call.method);
        assertEquals("x y", call.query.get("b"));
        assertEquals("1", call.query.get("a"));
    }

    @Test
    public void postSendsTheBodyOrElseTheParamsAsJson() {
        server.route("/t1/echo", call -> TaxServer.Reply.json("{}"));
        NetRequest withBody = request(RequestMethod.Post, Stand.baseUrl(), "/t1/echo");
        // A set body is sent unchanged with a JSON content type, alongside the added header;
        // headers are read back under lower-case names, hence "x-app".
        withBody.setBody("sealed-text");
        withBody.addHeaderParam("X-App", "tax");
        send(withBody);
        TaxServer.Call call = server.lastCall("/t1/echo");
        assertEquals("POST sealed-text tax", call.method + " " + call.body + " " + call.headers.get("x-app"));
        assertTrue(call.headers.get("content-type").startsWith("application/json"));

        NetRequest withParams = request(RequestMethod.Post, Stand.baseUrl(), "/t1/echo");
        // Without a body, a POST sends its params as a JSON object, {"yhm":"u1"} here.
        withParams.setQueryParams(Arrays.asList(new NameValuePair("yhm", "u1")));
        send(withParams);
        assertEquals("{\"yhm\":\"u1\"}", server.lastCall("/t1/echo").body);
    }

    @Test
    public void classGivesAGsonObjectAfterTheParseListenerAndAListForAnArray() {
        // The server reverses the JSON text, so Gson can parse it only if the parse listener
        // reverses it back first.
        server.route("/t1/reversed", call -> TaxServer.Reply.json(new StringBuilder("{\"name\":\"n\",\"count\":2}").reverse()));
        NetRequest object = request(RequestMethod.Post, Stand.baseUrl(), "/t1/reversed");
        object.setClazz(Item.class);
        object.setParseListener(data -> new StringBuilder(data).reverse().toString());
        Item item = (Item) send(object).result;
        assertEquals("n 2", item.name + " " + item.count);

        server.route("/t1/list", call -> TaxServer.Reply.json("[{\"name\":\"a\"},{\"name\":\"b\"}]"));
        NetRequest list = request(RequestMethod.Post, Stand.baseUrl(), "/t1/list");
        // With the same class, a JSON array answer yields a List of Item rather than a single
        // Item.
        list.setClazz(Item.class);
        List<?> items = (List<?>) send(list).result;
        assertEquals("b", ((Item) items.get(1)).name);
    }

    @Test
    public void httpErrorUnreachableServerAndUnparsableAnswerGiveFailures() throws Exception {
        // An HTTP 404 reaches the listener as a failure whose message code is the status "404".
        assertEquals("404", send(request(RequestMethod.Post, Stand.baseUrl(), "/t1/none")).ex.getMsgCode());

        int closedPort;
        // Port 0 binds a free port, and closing the socket at once leaves a port nothing listens
        // on, so the connection fails with the code "network".
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String closed = "http://" + Uri.parse(Stand.baseUrl()).getHost() + ":" + closedPort;
        assertEquals("network", send(request(RequestMethod.Get, closed, "/x")).ex.getMsgCode());

        // An empty answer with a class set cannot be parsed, so it ends in a failure with the code
        // "parse" rather than a success.
        server.route("/t1/empty", call -> TaxServer.Reply.json(""));
        NetRequest empty = request(RequestMethod.Post, Stand.baseUrl(), "/t1/empty");
        empty.setClazz(Item.class);
        Answer answer = send(empty);
        assertEquals(Arrays.asList("start t", "failure t"), answer.events);
        assertEquals("parse", answer.ex.getMsgCode());
    }

    @Test
    public void fileDownloadHandsTheContentAndReportsProgress() {
        StringBuilder file = new StringBuilder();
        // 5000 lines make the file big enough to report progress more than once, which the size
        // check below relies on.
        for (int i = 0; i < 5000; i++) {
            file.append("line ").append(i).append('\n');
        }
        server.route("/t1/file", call -> TaxServer.Reply.json(file));
        List<String> seen = new ArrayList<>();
        String url = Stand.baseUrl() + "/t1/file";
        NetRequest.obtain().doFileRequestAsyn(url, new IFileNetResultListener() {
            public void iFileDownloadStart(String u) {
                seen.add("start");
            }

            public void iFileDownloadLoading(String u, String bytesRead, String totalBytes) {
                seen.add(bytesRead + "/" + totalBytes);
            }

            public boolean iFileDownloadGetResult(String u, HttpResponse response) {
                try {
                    seen.add(response.getStatusLine().getStatusCode() + " " + EntityUtils.toString(response.getEntity(), "UTF-8"));
                } catch (java.io.IOException e) {
                    seen.add(e.toString());
                }
                return true;
            }

            public void iFileDownloadFinish(String u, String result) {
                seen.add(result);
            }
        });
        // The finish callback adds its result, and the wait ends once "success" is in the list.
        Stand.await(() -> seen.contains("success"));

        int total = file.length();
        assertEquals("start", seen.get(0));
        assertTrue(seen.size() > 4);
        // The last three entries are the final progress (bytes read equal to the total), the
        // status and content from the result callback, and the finish result.
        assertEquals(total + "/" + total, seen.get(seen.size() - 3));
        assertEquals("200 " + file, seen.get(seen.size() - 2));
    }

    @Test
    public void parserJsonStringGivesBlankForAMissingKeyOrBadJson() {
        // Values come back as strings, so the number 1 becomes "1"; a missing key and input that
        // is not JSON both give "".
        assertEquals("1", JsonUtil.parserJsonString("{\"a\":1}", "a"));
        assertEquals("", JsonUtil.parserJsonString("{\"a\":1}", "b"));
        assertEquals("", JsonUtil.parserJsonString("not json", "a"));
    }

    @Test
    public void aesCryptMatchesTheServersCipherBothWays() throws Exception {
        // Non-ASCII text plus 120 repeated digits spans many 16-byte AES blocks and exercises
        // UTF-8 handling.
        String text = "{\"appId\":\"税务\",\"items\":\"" + "0123456789".repeat(12) + "\"}";
        String key = TaxServer.CONFIG_KEY;
        // Both directions are checked: the server decrypts what the app encrypted, and the app
        // decrypts what the server encrypted.
        assertEquals(text, TaxServer.aesDecrypt(key, AESCrypt.getInstance().encrypt(key, text)));
        assertEquals(text, AESCrypt.getInstance().decrypt(key, TaxServer.aesEncrypt(key, text)));
    }
}
