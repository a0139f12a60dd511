package com.zallevik.gogame;

import android.content.SharedPreferences;

/**
 * Holds a SharedPreferences instance together with an editor for it.
 */
public class SPUtils {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
}
