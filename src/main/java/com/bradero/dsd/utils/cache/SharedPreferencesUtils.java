/*
 * Stores every value as a string in the private preferences file dsd_share_data, opened from the
 * application context on each call.
 */
package com.bradero.dsd.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradero.dsd.DsdApplication;

/**
 * 应用级 SharedPreferences，以 String 存取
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
        // String.valueOf stores 5 as "5" and null as "null". apply writes in the background.
        sp().edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(String key, Object defaultObject) {
        // The default is cast, so it must be a String or null. The result is the stored string or
        // that default.
        return sp().getString(key, (String) defaultObject);
    }
}
