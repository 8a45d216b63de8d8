/*
 * Reads and writes the app's device-kept values through PreferencesUtil, one key per value. The
 * three certification ID type lists are stored as raw JSON text that callers parse themselves,
 * while the search history and the to-do count are converted to and from JSON with Gson. The
 * real-name role is not stored here but asked of the user manager.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import cn.com.talvonia.servyouzhuhai.activity.search.bean.HistoryItem;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.example.servyouappzhuhai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app keeps on the device: the services' domain, the ID types of each certification
 * method (as JSON), the search history and the to-do count.
 */
public class LocalStorageUtil {

    private static final String KEY_DOMAIN = "local_domain";
    private static final String KEY_CERT_TYPE_FACE = "local_cert_type_face";
    private static final String KEY_CERT_TYPE_UNIONCARD = "local_cert_type_unioncard";
    private static final String KEY_CERT_TYPE_BIND = "local_cert_type_bind";
    private static final String KEY_SEARCH_HISTORY = "local_search_history";
    private static final String KEY_NEED_TO_DO = "local_need_to_do";

    /**
     * The domain the server last named, else the setting's (R.string.base_domain).
     */
    public static String getDomain() {
        // Until setDomain stores a value, the base_domain string resource is returned.
        return PreferencesUtil.getString(KEY_DOMAIN, BaseApplication.app.getString(R.string.base_domain));
    }

    public static void setDomain(String domain) {
        PreferencesUtil.putString(KEY_DOMAIN, domain);
    }

    public static CertRole getCertRole() {
        return UserInfoManager.getInstance().getCertRole();
    }

    /**
     * An empty string, not null, means no list was saved, so callers check for emptiness before
     * parsing; the same holds for the union card and bind lists.
     */
    public static String getCertTypeOfFace() {
        return PreferencesUtil.getString(KEY_CERT_TYPE_FACE, "");
    }

    public static void setCertTypeOfFace(String json) {
        PreferencesUtil.putString(KEY_CERT_TYPE_FACE, json);
    }

    public static String getCertTypeOfUnioncard() {
        return PreferencesUtil.getString(KEY_CERT_TYPE_UNIONCARD, "");
    }

    public static void setCertTypeOfUnioncard(String json) {
        PreferencesUtil.putString(KEY_CERT_TYPE_UNIONCARD, json);
    }

    public static String getCertTypeOfBind() {
        return PreferencesUtil.getString(KEY_CERT_TYPE_BIND, "");
    }

    public static void setCertTypeOfBind(String json) {
        PreferencesUtil.putString(KEY_CERT_TYPE_BIND, json);
    }

    /**
     * The search history, newest as stored; an empty list when there is none.
     */
    public static List<HistoryItem> getSearchHistory() {
        // The stored JSON is read as a list of HistoryItem, and the cast is unchecked, so the
        // elements' type rests on what setSearchHistory wrote.
        List<HistoryItem> list = (List<HistoryItem>) JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_SEARCH_HISTORY), HistoryItem.class);
        // A null result from the parser becomes a fresh empty list, so callers never get null.
        return list == null ? new ArrayList<HistoryItem>() : list;
    }

    /**
     * Null clears the history.
     */
    public static void setSearchHistory(List<HistoryItem> list) {
        PreferencesUtil.putString(KEY_SEARCH_HISTORY, list == null ? null : JsonUtil.getJsonStringByGson(list));
    }

    public static void setNeedToDo(AuthorizeNumBean bean) {
        // Like the history setter, a null bean stores null instead of JSON.
        PreferencesUtil.putString(KEY_NEED_TO_DO, bean == null ? null : JsonUtil.getJsonStringByGson(bean));
    }
}
