/*
 * Stand-in for the tax bureau's server, which cannot be had here. A small HTTP server on loopback
 * (JDK HttpServer) that answers the endpoints the app calls from in-memory state, in the wire
 * formats the app's parsers read, encrypted where the app decrypts. Tests and the start run it in
 * their own JVM; nothing in it is canned: every answer is computed from the state and the request.
 */
package taxserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TaxServer {

    /** The shared secret of the online config service (AES, Base64 on the wire). */
    public static final String CONFIG_KEY = "PLACEHOLDER_KEY_";

    /** A request as the routes see it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    /** An answer: status, content type, bytes and any further headers. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json;charset=UTF-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private static TaxServer running;

    private final HttpServer server;
    /** The bureau's app services and their state. */
    public final Bureau bureau;
    private final Map<String, Route> routes = new HashMap<>();
    /** Every call received, oldest first. */
    public final List<Call> calls = new ArrayList<>();

    // ---- online config state: per app id, its items and the time they last changed ----
    final Map<String, LinkedHashMap<String, String>> configItems = new HashMap<>();
    final Map<String, Long> configTimestamps = new HashMap<>();
    private long clock = 1000;

    /**
     * Starts the server on 127.0.0.1:port, once per JVM; later calls return the running one.
     */
    public static synchronized TaxServer start(int port) throws IOException {
        if (running == null) {
            running = new TaxServer(port);
        }
        return running;
    }

    private TaxServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::dispatch);
        route("/serviceApi/api/v1/config/version/list", this::configList);
        bureau = new Bureau(this);
        server.start();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            Call call = new Call(exchange.getRequestMethod(), uri.getPath(), parseQuery(uri.getRawQuery()), headers,
                    new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (calls) {
                calls.add(call);
            }
            Route route = routes.get(call.path);
            reply = route == null ? Reply.status(404) : route.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    /** The last call to path, or null. */
    public Call lastCall(String path) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).path.equals(path)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    // ---- online config ----

    /** Sets (or, with a null value, removes) a config item of an app; its timestamp moves on. */
    public synchronized void putConfig(String appId, String key, String value) {
        LinkedHashMap<String, String> items = configItems.computeIfAbsent(appId, k -> new LinkedHashMap<>());
        if (value == null) {
            items.remove(key);
        } else {
            items.put(key, value);
        }
        configTimestamps.put(appId, ++clock);
    }

    /**
     * The app sends AES({versionName, appId, timestamp}); the answer's data is AES({timestamp,
     * configItemList:{records}}) with the app's current items.
     */
    private synchronized Reply configList(Call call) throws Exception {
        JSONObject check = new JSONObject(aesDecrypt(CONFIG_KEY, call.body));
        String appId = check.getString("appId");
        JSONArray records = new JSONArray();
        int id = 1;
        for (Map.Entry<String, String> item : configItems.getOrDefault(appId, new LinkedHashMap<>()).entrySet()) {
            records.put(new JSONObject().put("configItemId", id++).put("onlineParamKey", item.getKey()).put("onlineParamValue", item.getValue()));
        }
        JSONObject data = new JSONObject()
                .put("timestamp", String.valueOf(configTimestamps.getOrDefault(appId, 0L)))
                .put("configItemList", new JSONObject().put("records", records));
        return Reply.json(new JSONObject().put("success", true).put("data", aesEncrypt(CONFIG_KEY, data.toString())));
    }

    // ---- helpers ----

    public static String aesEncrypt(String key, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String aesDecrypt(String key, String base64) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
        return output.toByteArray();
    }

    /** The body's fields; none when it is empty or a list. */
    static JSONObject jsonBody(Call call) throws JSONException {
        return new JSONObject(call.body.isEmpty() || call.body.startsWith("[") ? "{}" : call.body);
    }
}
