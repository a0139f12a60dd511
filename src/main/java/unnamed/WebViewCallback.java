/*
 * Declares the WebView events an implementer receives: page start and finish, resource loads,
 * JavaScript alerts and confirms, custom views, progress, title and icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * Callback interface receiving page and chrome events of a {@link WebView}.
 */
public interface WebViewCallback {

    void onPageStarted(WebView view,String url, Bitmap favicon);

    /**
     * Unlike most methods here, this one receives only the URL, without the WebView.
     */
    void onLoadUrl(String url);

    void onPageFinished(WebView view, String url);

    void onLoadResource(WebView view, String url);

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    void onShowCustomView();

    void onHideCustomView();

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    void onReceivedIcon(WebView view, Bitmap icon);
}
