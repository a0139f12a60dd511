/*
 * Base for the game's dialogs that keeps each window immersive when it is shown.
 */
package com.zallevik.gogame.views.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zallevik.gogame.utils.NavigationBarUtil;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context,int layoutid) {
        super(context, layoutid);
    }

    @Override
    public void show() {
        // Fullscreen goes on before super.show so the window appears that way; the other two
        // settings are applied after it.
        NavigationBarUtil.setImmersiveFullscreen(getWindow());
        super.show();
        NavigationBarUtil.setAutoHideNavigation(getWindow());
        NavigationBarUtil.setImmersiveLayout(getWindow());
    }

}
