/*
 * Stores and reads single values in the private "share_data" SharedPreferences file. The Java type
 * of the value picks the typed put or get.
 */
package com.brarera.user.util.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取工具类
 */
public class FileSharedUtil {

    /**
     * The same file is used by every call, so keys share one namespace across the app.
     */
    private static final String FILE_NAME = "share_data";

    /**
     * 保存数据，按value的类型存储
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Only String, Boolean, Integer, Long and Float are stored. Any other type, or null,
        // writes nothing, but apply() still runs with the empty edit.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // apply() writes asynchronously, although a get right after it already sees the new value
        // in memory.
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与默认值相同
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default value's type picks the typed getter. If the stored value has a different
        // type, Android's getter throws ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default, or one of an unsupported type, returns null without reading anything.
        return null;
    }
}
