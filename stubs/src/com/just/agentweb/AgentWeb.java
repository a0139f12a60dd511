// Stand-in for the AgentWeb library (com.just.agentweb): puts a plain android.webkit.WebView into
// a parent layout and loads a url. Used as AgentWeb.with(activity).setAgentWebParent(parent, lp)
// .useDefaultIndicator().createAgentWeb().ready().go(url), then getWebLifeCycle() for the WebView's
// pause/resume/destroy.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView webView;
    private final WebLifeCycle lifecycle;

    private AgentWeb(WebView webView) {
        this.webView = webView;
        this.lifecycle = new WebLifeCycle(webView);
    }

    /** Starts the setup for a WebView owned by the activity. */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Passes the activity's lifecycle on to the WebView. */
    public WebLifeCycle getWebLifeCycle() {
        return lifecycle;
    }

    public static final class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** The WebView will be added to parent with lp. */
        public Setup setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return new Setup(activity, parent, lp);
        }
    }

    public static final class Setup {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams lp;

        Setup(Activity activity, ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.activity = activity;
            this.parent = parent;
            this.lp = lp;
        }

        /** Keeps the default progress indicator; nothing to configure. */
        public Setup useDefaultIndicator() {
            // No progress bar is added here, unlike AgentWeb, whose default indicator shows
            // page-load progress over the WebView.
            return this;
        }

        /** Keeps the default settings; nothing to configure. */
        public Setup createAgentWeb() {
            return this;
        }

        /** Ends the settings; nothing to configure. */
        public Setup ready() {
            return this;
        }

        /** Creates the WebView (links open inside it), adds it to the parent and loads url; a null or empty url loads nothing. */
        public AgentWeb go(String url) {
            WebView view = new WebView(activity);
            view.setWebViewClient(new WebViewClient());
            parent.addView(view, lp);
            if (url != null && !url.isEmpty()) {
                view.loadUrl(url);
            }
            return new AgentWeb(view);
        }
    }

    public static final class WebLifeCycle {
        private final WebView webView;
        private boolean destroyed;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onPause() {
            if (!destroyed) {
                webView.onPause();
            }
        }

        public void onResume() {
            if (!destroyed) {
                webView.onResume();
            }
        }

        /** Removes the WebView from its parent and destroys it; later calls do nothing. */
        public void onDestroy() {
            if (destroyed) {
                return;
            }
            destroyed = true;
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
