package com.zallevik.gogame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds a SharedPreferences instance together with an editor for it. Every setting, consent and
 * record of the app lives in this one file, kept by the value's type.
 */
public class SPUtils {
    private static final String FILE_NAME = "gogame";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private SPUtils(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Stores a String, Integer, Boolean, Float or Long under its own type; anything else as its
     * string.
     */
    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = new SPUtils(context).editor;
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
     * Reads the key with the type of the default, which is returned when the key is absent.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = new SPUtils(context).sharedPreferences;
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
