/*
 * Parses API answers of the form {errno, errmsg, data} with one shared Gson. The data object is
 * read into the given BaseBean subclass, and the envelope values and the raw data text are then
 * written onto the same bean. Any runtime failure makes the method return null, which ModelRequest
 * reports as a bad response.
 */
package com.bralefen.sdk.hjbase.utils;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 接口回答 {errno, errmsg, data} 的解析: data 段读成给定的 bean, 信封的 errno/errmsg 与 data 原文写进它.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T extends BaseBean> T parseBaseBean(String json, Class<T> clazz) {
        try {
            // Malformed JSON and a root that is not an object both throw here and end in null.
            JsonObject root = new JsonParser().parse(json).getAsJsonObject();
            JsonElement data = root.get("data");
            // Data that is not an object (an array, primitive, JSON null or missing) still gives a
            // bean, built from "{}" with default field values.
            T bean = data != null && data.isJsonObject() ? GSON.fromJson(data, clazz) : GSON.fromJson("{}", clazz);
            // A missing errno counts as 0 (success); a value that is not a number throws and makes
            // the result null.
            bean.errno = root.has("errno") ? root.get("errno").getAsInt() : 0;
            bean.errmsg = root.has("errmsg") && !root.get("errmsg").isJsonNull() ? root.get("errmsg").getAsString() : "";
            // data keeps the raw text of any non-null data element, arrays included:
            // {"errno":0,"data":[1,2]} gives a default bean with data "[1,2]".
            bean.data = data == null || data.isJsonNull() ? null : data.toString();
            return bean;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
