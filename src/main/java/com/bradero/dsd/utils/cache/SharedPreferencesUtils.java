package com.bradero.dsd.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradero.dsd.DsdApplication;

/**
 * 应用级 SharedPreferences，按值的类型存取 String/Integer/Boolean/Float/Long
 */
public class SharedPreferencesUtils {
    private static final SharedPreferencesUtils INSTANCE = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences sp() {
        return DsdApplication.getContext().getSharedPreferences("dsd_share_data", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * @param defaultObject 默认值，其类型决定读取的类型
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
