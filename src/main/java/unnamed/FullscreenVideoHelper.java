/*
 * Switches an activity to landscape full screen for a WebView custom view, such as HTML5 video,
 * and back again. showCustomView forces landscape and turns on keep-screen-on and hardware
 * acceleration when they are missing. It then hides the WebView and puts the given view in a black
 * FrameLayout, which is added to the decor view only once. hideCustomView reverses these steps,
 * clearing only the flags it added, restoring portrait and showing the WebView again. customView
 * records whether a view is currently shown, and the two calls are expected to alternate.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import java.util.HashSet;
import java.util.Set;

public class FullscreenVideoHelper implements CustomViewHandler {
    public Activity activity;
    /**
     * Each pair holds a flag and the value to restore it to; the second element is always 0 here,
     * so hiding clears each added flag.
     */
    public Set<Pair<Integer, Integer>> addedWindowFlags = null;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View customView = null;
    public ViewGroup fullscreenContainer = null;
    public WebView webView;

    public FullscreenVideoHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.addedWindowFlags = new HashSet();
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Landscape and the flags are applied even when the call then returns early because a view
        // is already shown.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Window window = this.activity.getWindow();
        // Remember the flags turned on here so they can be cleared when hiding.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            Pair<Integer, Integer> pair = new Pair<>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.addedWindowFlags.add(pair);
        }
        if ((WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED & window.getAttributes().flags) == 0) {
            Pair<Integer, Integer> pair2 = new Pair<>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            this.addedWindowFlags.add(pair2);
        }
        // A second show while a view is displayed is refused: the new callback is told its view is
        // hidden, and the current view stays.
        if (this.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        // The container is created and attached only on the first show; later shows reuse it, and
        // it is merely hidden between uses.
        if (this.fullscreenContainer == null) {
            FrameLayout frameLayout = (FrameLayout) this.activity.getWindow().getDecorView();
            this.fullscreenContainer = new FrameLayout(this.activity);
            this.fullscreenContainer.setBackgroundColor(Color.BLACK);
            frameLayout.addView(this.fullscreenContainer);
        }
        this.customViewCallback = customViewCallback;
        this.customView = view;
        // ViewGroup.addView throws if the view already has a parent, so the same view must not be
        // passed while it is still attached elsewhere.
        this.fullscreenContainer.addView(view);
        this.fullscreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCustomView() {
        // With no custom view shown there is nothing to undo, so orientation and flags are left as
        // they are.
        if (this.customView == null) {
            return;
        }
        Activity activity = this.activity;
        // Orientation is reset only when it is not already portrait.
        if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (!this.addedWindowFlags.isEmpty()) {
            for (Pair<Integer, Integer> pair : this.addedWindowFlags) {
                // Example: pair (FLAG_KEEP_SCREEN_ON, 0) becomes setFlags(0, FLAG_KEEP_SCREEN_ON),
                // which clears that bit alone.
                this.activity.getWindow().setFlags(pair.second, pair.first);
            }
            // Emptying the set keeps a later hide from clearing flags that the next show did not
            // add.
            this.addedWindowFlags.clear();
        }
        this.customView.setVisibility(View.GONE);
        ViewGroup viewGroup = this.fullscreenContainer;
        if (viewGroup != null && this.customView != null) {
            viewGroup.removeView(this.customView);
        }
        ViewGroup viewGroup2 = this.fullscreenContainer;
        if (viewGroup2 != null) {
            viewGroup2.setVisibility(View.GONE);
        }
        WebChromeClient.CustomViewCallback customViewCallback = this.customViewCallback;
        if (customViewCallback != null) {
            // Tells the WebView that the custom view has been dismissed.
            customViewCallback.onCustomViewHidden();
        }
        // Resetting customView lets the next showCustomView go ahead instead of being refused.
        this.customView = null;
        WebView webView = this.webView;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }
}
