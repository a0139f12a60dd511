/*
 * The first call finds no stored id, makes a random UUID and saves it, so every later call reads
 * back the same value.
 */
package com.zallevik.gogame.utils;

import android.content.Context;

import java.util.UUID;

/**
 * A random device id, made once and kept in preferences.
 */
public class UniqueIDUtils {
    public static String getDeviceId(Context context) {
        String id = (String) SPUtils.getPreference(context, "DEVICEID", "");
        if ("".equals(id)) {
            id = UUID.randomUUID().toString();
            SPUtils.putPreference(context, "DEVICEID", id);
        }
        return id;
    }
}
