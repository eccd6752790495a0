/*
 * Wraps one shared Gson instance that turns objects into JSON and JSON back into beans, lists and
 * maps. The static initializer builds the instance, so the null check in each method always finds
 * it set, and each method returns Gson's result directly. Malformed JSON comes out as Gson's
 * exceptions. jsonToList alone builds its own Gson and converts the array element by element.
 */
package com.brarera.user.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gson解析json字符串等
 *
 */
public class GsonUtil {
    private static Gson gson = null;
    private GsonUtil() {

    }

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 将对象转成json格式
     */
    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * 将json转成特定的cls的对象
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            // Gson's fromJson returns null for a null or empty string, so callers get null rather
            // than an empty bean.
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * 转成list，元素类型取自cls
     */
    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        // getParameterized builds List<cls> at runtime, so the elements come back as cls objects
        // rather than as Gson's generic JSON objects.
        Type type = TypeToken.getParameterized(List.class, cls).getType();
        List<T> list = null;
        if (gson != null) {
            list = gson.fromJson(gsonString, type);
        }
        return list;
    }

    /**
     * 把JSON数组字符串转为List
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        // getAsJsonArray throws IllegalStateException when the top-level JSON is not an array;
        // each element is then converted to cls on its own.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }

    /**
     * 转成list中有map的
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // T is erased at runtime, so the token carries no real value type and the map values
            // stay in Gson's default forms, such as Double for numbers.
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {}.getType());
        }
        return list;
    }

    /**
     * 转成map的
     */
    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {}.getType());
        }
        return map;
    }
}
