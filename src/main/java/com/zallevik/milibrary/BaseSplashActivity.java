/*
 * Abstract Activity base for a splash screen whose onCreate only forwards to Activity, so
 * subclasses supply all layout and behavior.
 */
package com.zallevik.milibrary;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 启动页
 */
public abstract class BaseSplashActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
