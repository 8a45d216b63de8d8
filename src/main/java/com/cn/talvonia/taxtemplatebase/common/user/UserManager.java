package com.cn.talvonia.taxtemplatebase.common.user;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.google.gson.JsonParser;

/**
 * The signed-in account as the templates (web bridge, push, router) see it, kept across starts:
 * the login token and the account information the app hands over at login.
 */
public class UserManager {

    private static final String KEY_TOKEN = "user_manager_token";
    private static final String KEY_ACCOUNT = "user_manager_account";

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void onLogin(String token, Object accountInfo) {
        PreferencesUtil.putString(KEY_TOKEN, token);
        PreferencesUtil.putString(KEY_ACCOUNT, JsonUtil.getJsonStringByGson(accountInfo));
    }

    public void onLogout() {
        PreferencesUtil.putString(KEY_TOKEN, null);
        PreferencesUtil.putString(KEY_ACCOUNT, null);
    }

    /**
     * The login token; "" when nobody is signed in.
     */
    public String getToken() {
        return StringUtil.nullToBlank(PreferencesUtil.getString(KEY_TOKEN));
    }

    public boolean isLoginStatus() {
        return StringUtil.isNotEmpty(PreferencesUtil.getString(KEY_TOKEN));
    }

    /**
     * The account information as JSON; null when nobody is signed in.
     */
    public Object getAccountInfo() {
        String account = PreferencesUtil.getString(KEY_ACCOUNT);
        return account == null ? null : JsonParser.parseString(account);
    }
}
