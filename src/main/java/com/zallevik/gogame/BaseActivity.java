/*
 * Registers each screen with ActivityStack when it is created and removes it when it is destroyed,
 * so the stack holds the screens that are alive; subclasses must call super in both methods.
 */
package com.zallevik.gogame;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityStack;

/**
 * Common base of the app's screens: each one is kept on the activity stack while it lives.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
