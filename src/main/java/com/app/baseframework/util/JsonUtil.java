package com.app.baseframework.util;

import android.content.Context;

import com.app.baseframework.net.bean.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * JSON helpers on Gson and org.json.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Parses json into clazz; a JSON array gives a List of clazz. Blank or malformed json gives
     * null.
     */
    public static Object getClazzByGson(String json, Class<?> clazz) {
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            if (json.trim().startsWith("[")) {
                return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            }
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getJsonStringByGson(Object object) {
        return gson.toJson(object);
    }

    /**
     * One JSON object with a string member per pair.
     */
    public static String getJsonStringByList(List<NameValuePair> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (NameValuePair pair : params) {
                jsonObject.put(pair.getName(), pair.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The value under key as text; "" when json is malformed or lacks the key.
     */
    public static String parserJsonString(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /**
     * The text of an assets file; null when it cannot be read.
     */
    public static String getJsonFile(Context context, String fileName) {
        try (InputStream input = context.getAssets().open(fileName)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            return output.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
