/*
 * Forwards five WebChromeClient events unchanged to one WebViewCallback: progress, title,
 * JavaScript alert, JavaScript confirm and icon. For the alert and confirm dialogs it returns the
 * callback's boolean. Every other WebChromeClient callback keeps the platform default, including
 * custom views for full-screen video. Each method asks the patch proxy first and, when the proxy
 * reports support, returns without forwarding.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class WebChromeClientDelegate extends WebChromeClient {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Must be non-null, since every forwarded event calls it without a check.
   */
  public WebViewCallback callback;

  public WebChromeClientDelegate(WebViewCallback webViewCallback) {
    this.callback = webViewCallback;
  }

  @Override // android.webkit.WebChromeClient
  public void onProgressChanged(WebView webView, int progress) {
    if (PatchProxy.proxy(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, 2181, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    this.callback.onProgressChanged(webView, progress);
  }

  @Override // android.webkit.WebChromeClient
  public void onReceivedTitle(WebView webView, String title) {
    if (PatchProxy.proxy(new Object[]{webView, title}, this, changeQuickRedirect, false, 2182, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
      return;
    }
    this.callback.onReceivedTitle(webView, title);
  }

  @Override // android.webkit.WebChromeClient
  public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{webView, url, message, result}, this, changeQuickRedirect, false, 2183, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
    if (patchProxyResult.isSupported) {
      return (Boolean) patchProxyResult.result;
    }
    // Returning true means the callback handles the dialog and must call confirm() or cancel() on
    // result; returning false lets the WebView show its default alert.
    return this.callback.onJsAlert(webView, url, message, result);
  }

  @Override // android.webkit.WebChromeClient
  public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{webView, url, message, result}, this, changeQuickRedirect, false, 2184, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
    if (patchProxyResult.isSupported) {
      return (Boolean) patchProxyResult.result;
    }
    // Same contract as onJsAlert: on true, the callback must resolve result with confirm() or
    // cancel(), or the page's script stays blocked waiting for an answer.
    return this.callback.onJsConfirm(webView, url, message, result);
  }

  @Override // android.webkit.WebChromeClient
  public void onReceivedIcon(WebView view, Bitmap icon) {
    if (PatchProxy.proxy(new Object[]{view, icon}, this, changeQuickRedirect, false, 2185, new Class[]{WebView.class, Bitmap.class}, Void.TYPE).isSupported) {
      return;
    }
    // The icon is passed straight through; the delegate keeps no copy of it.
    this.callback.onReceivedIcon(view, icon);
  }
}
