/*
 * Stand-in for the bureau's "my apps" layout service and the page of the app's web tab (part of
 * the server stand-in, see TaxServer). The app posts AES({appid, version, tags, timestamp}) to
 * /serviceApi/api/v1/dynamic/layout/get; the answer is {"success":true,"data":{tag, timestamp,
 * dataList}}, the layouts left out when the app already holds the current timestamp.
 */
package taxserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRoutes {

    public static final String LAYOUT_PATH = "/serviceApi/api/v1/dynamic/layout/get";
    public static final String LAYOUT_KEY = "PLACEHOLDER_KEY1";
    public static final String HALL_PAGE = "/app/html/hall.html";

    private static DynamicRoutes installed;

    /** The layouts the service hands out, and their version. */
    private JSONArray dataList;
    private long timestamp = 2;
    /** The last request the app sent, decrypted. */
    public JSONObject lastRequest;

    public static synchronized DynamicRoutes install(TaxServer server) {
        installed = new DynamicRoutes();
        server.route(LAYOUT_PATH, installed::layout);
        server.route(HALL_PAGE, call -> new TaxServer.Reply(200, "text/html;charset=UTF-8",
                "<html><body><h3>办税大厅</h3></body></html>".getBytes(StandardCharsets.UTF_8)));
        return installed;
    }

    /** The routes of the running server stand-in. */
    public static DynamicRoutes get() {
        return installed;
    }

    private DynamicRoutes() {
        try {
            dataList = defaultLayouts();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands out new layouts from now on, under a new timestamp. */
    public synchronized void publish(JSONArray layouts) {
        dataList = layouts;
        timestamp++;
    }

    public synchronized String timestamp() {
        return String.valueOf(timestamp);
    }

    private synchronized TaxServer.Reply layout(TaxServer.Call call) throws Exception {
        lastRequest = new JSONObject(TaxServer.aesDecrypt(LAYOUT_KEY, call.body));
        // the tag names the tag set as the app does: key-value- for each tag
        StringBuilder tag = new StringBuilder();
        JSONObject tags = lastRequest.optJSONObject("tags");
        if (tags != null) {
            for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
                String key = keys.next();
                tag.append(key).append('-').append(tags.getString(key)).append('-');
            }
        }
        JSONObject data = new JSONObject().put("tag", tag.toString()).put("timestamp", timestamp());
        if (!timestamp().equals(lastRequest.optString("timestamp"))) {
            data.put("dataList", new JSONArray(dataList.toString()));
        }
        return TaxServer.Reply.json(new JSONObject().put("success", true).put("data", data));
    }

    /**
     * "My apps" (fixed first item, the "more" item last) and the two layouts of all apps it
     * offers.
     */
    public static JSONArray defaultLayouts() throws Exception {
        String web = "https://etax.example/app/html/";
        Map<String, String[]> apps = new LinkedHashMap<>();
        apps.put("101", new String[]{"我要办税", web + "wybs.html"});
        apps.put("102", new String[]{"我要查询", web + "wycx.html"});
        apps.put("103", new String[]{"发票领用", web + "fply.html"});
        apps.put("104", new String[]{"申报缴税", web + "sbjs.html"});
        apps.put("105", new String[]{"社保缴费", web + "sbjf.html"});
        apps.put("106", new String[]{"纳税记录", web + "nsjl.html"});
        apps.put("201", new String[]{"办税指南", "apps/guide.html"});
        apps.put("301", new String[]{"服务搜索", "cn.com.talvonia.servyouzhuhai.activity.search.imps.SearchMainActivity"});
        JSONObject myApps = layout("my_apps", "我的应用", apps, "101", "102", "103", "201")
                .put("dataIDs", new JSONArray().put("tax_services").put("query_services"));
        myApps.getJSONArray("items").put(new JSONObject().put("itemID", "999999").put("itemName", "更多").put("order", 99)
                .put("path", "smgsquare://components/dynamicmodule/more").put("dataID", "my_apps").put("editType", "1"));
        return new JSONArray().put(myApps)
                .put(layout("tax_services", "办税服务", apps, "101", "103", "104", "105"))
                .put(layout("query_services", "查询服务", apps, "102", "106", "201", "301"));
    }

    private static JSONObject layout(String dataID, String title, Map<String, String[]> apps, String... itemIDs) throws Exception {
        JSONArray items = new JSONArray();
        for (String id : itemIDs) {
            JSONObject item = new JSONObject().put("itemID", id).put("itemName", apps.get(id)[0]).put("order", items.length())
                    .put("path", apps.get(id)[1]);
            items.put("101".equals(id) ? item.put("editType", "1") : item);
        }
        return new JSONObject().put("dataID", dataID).put("title", title).put("layoutType", 0).put("numberInRow", "4")
                .put("maxRow", 2).put("items", items);
    }
}
