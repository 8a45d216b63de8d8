/*
 * Tests that drive OnlineConfigUtils against the TaxServer from Stand.server(). Each test
 * registers config records with putConfig and runs one or more fetches. It then checks three
 * things: the listener events, the decrypted request body the server last received, and what the
 * cache returns. The fetch helper builds a new OnlineConfigUtils for every call and blocks until a
 * new event arrives, so the assertions after it see a finished fetch. Only the per-test events
 * list is shared with the listener. Cached data and timestamps live in preferences, read through
 * OnlineConfigUtils.Companion and PreferencesUtil.
 */
package com.talvonia.configlibrary;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.Stand;
import taxserver.TaxServer;

import static org.junit.Assert.assertEquals;

/** The online config is fetched from the stand-in, decrypted and cached. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineConfigUtilsTest {

    /**
     * Default method URL; server.lastCall(PATH) reads the request the app sent to it.
     */
    private static final String PATH = "/serviceApi/api/v1/config/version/list";
    private final TaxServer server = Stand.server();
    /**
     * Events in arrival order as "success tag" or "failure tag"; the tag is the appId passed in,
     * so assertions compare the list's toString, e.g. "[success cfgA]".
     */
    private final List<String> events = new ArrayList<>();

    private void fetch(String appId, String key) {
        fetch(appId, key, PATH);
    }

    private void fetch(String appId, String key, String path) {
        // Taken before the request starts so the wait below needs one new event rather than any
        // earlier one; on a third fetch, before is 2 and the wait ends at size 3.
        int before = events.size();
        new OnlineConfigUtils().setAppID(appId).setKey(key).setBaseUrl(Stand.baseUrl()).setMethodUrl(path)
                .setIGetOnlineConfigNetResultListener(new IGetOnlineConfigNetResultListener() {
                    public void iResultFailure(NetException ex, String tag) {
                        events.add("failure " + tag);
                    }

                    public void iResultSuccess(NetResponse<?> response, String tag) {
                        events.add("success " + tag);
                    }

                    // Adds nothing, so a started request never ends the wait; only a success or
                    // failure does.
                    public void iResultStart(String tag) {
                    }
                }).getConfig();
        Stand.await(() -> events.size() > before);
    }

    /** The first value of the cached records under key. */
    private static String cachedValue(String key) throws Exception {
        // Throws JSONException when the cache is not a JSON array, e.g. after a clean leaves "",
        // which fails the calling test.
        return new JSONArray(OnlineConfigUtils.Companion.getOnlineConfigCache(key)).getJSONObject(0).getString("onlineParamValue");
    }

    @Test
    public void configIsFetchedDecryptedCachedAndTheListenerTold() throws Exception {
        server.putConfig("cfgA", "notice", "hello");
        // KEYSTORE is the key that the no-argument getOnlineConfigCache reads back below.
        fetch("cfgA", OnlineConfigUtils.Companion.getKEYSTORE());

        assertEquals("[success cfgA]", events.toString());
        // The request body is AES-encrypted with CONFIG_KEY; a timestamp of "0" here means no
        // stored timestamp for this key yet.
        JSONObject sent = new JSONObject(TaxServer.aesDecrypt(TaxServer.CONFIG_KEY, server.lastCall(PATH).body));
        assertEquals("cfgA", sent.getString("appId"));
        assertEquals("0", sent.getString("timestamp"));
        JSONObject item = new JSONArray(OnlineConfigUtils.Companion.getOnlineConfigCache()).getJSONObject(0);
        assertEquals("notice", item.getString("onlineParamKey"));
        assertEquals("hello", item.getString("onlineParamValue"));
    }

    @Test
    public void sameTimestampKeepsTheCacheAndAChangeReplacesIt() throws Exception {
        server.putConfig("cfgB", "notice", "v1");
        fetch("cfgB", "storeB");
        // After a fetch, the timestamp is readable under the cache key plus "Time".
        String stamp = PreferencesUtil.getString("storeBTime");
        // Overwrites the cache with a marker so the next check shows whether the second fetch
        // wrote it again.
        PreferencesUtil.putString("storeB", "[{\"onlineParamValue\":\"local\"}]");

        fetch("cfgB", "storeB");
        // The second request carries the saved timestamp; with the config unchanged, the marker
        // survives.
        assertEquals(stamp, new JSONObject(TaxServer.aesDecrypt(TaxServer.CONFIG_KEY, server.lastCall(PATH).body)).getString("timestamp"));
        assertEquals("local", cachedValue("storeB"));

        server.putConfig("cfgB", "notice", "v2");
        fetch("cfgB", "storeB");
        assertEquals("v2", cachedValue("storeB"));
    }

    @Test
    public void eachKeyKeepsItsOwnTimestampAndABodyThatIsNotJsonStillEndsTheFetch() throws Exception {
        server.putConfig("cfgD", "notice", "d");
        fetch("cfgD", "storeD");
        server.putConfig("cfgE", "notice", "e");
        fetch("cfgE", "storeE");
        // storeE has no stored timestamp of its own, so its request sends "0" even though storeD
        // already has one.
        assertEquals("0", new JSONObject(TaxServer.aesDecrypt(TaxServer.CONFIG_KEY, server.lastCall(PATH).body)).getString("timestamp"));
        assertEquals("e", cachedValue("storeE"));

        // A reply of "ok" instead of a config list, used to check that such a body still reports
        // success and leaves storeD holding "d".
        server.route("/cfg/plain", call -> TaxServer.Reply.json("ok"));
        fetch("cfgD", "storeD", "/cfg/plain");
        assertEquals("[success cfgD, success cfgE, success cfgD]", events.toString());
        assertEquals("d", cachedValue("storeD"));
    }

    @Test
    public void cleanClearsTheCacheSoTheNextFetchStoresAgain() throws Exception {
        server.putConfig("cfgC", "notice", "v1");
        fetch("cfgC", OnlineConfigUtils.Companion.getKEYSTORE());
        OnlineConfigUtils.Companion.cleanOnlineConfigCache();
        assertEquals("", OnlineConfigUtils.Companion.getOnlineConfigCache());

        // The same unchanged config is stored again after the clean.
        fetch("cfgC", OnlineConfigUtils.Companion.getKEYSTORE());
        assertEquals("v1", cachedValue(OnlineConfigUtils.Companion.getKEYSTORE()));
    }
}
