/*
 * Drives a game-center WebView: it forwards page start and finish events to a WebViewCallback,
 * injects a JavaScript bridge into whitelisted pages, and routes in-page navigation by scheme to a
 * handler, intents, external openers or the listener. Injection and serving work as a pair:
 * onPageFinished adds a script whose src carries a marker prefix, and shouldInterceptRequest
 * recognizes that marker and answers with an asset file. Most methods first pass their arguments
 * to PatchProxy and, when it reports support, return its result instead of running their body.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterWebViewClient extends WebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it holds the infoid query parameter of the last finished page for all instances.
     */
    public static String infoId;
    public Context context;
    public WebViewCallback pageListener;
    public SdkWebView webView;
    public WebBridge bridgeHelper;
    public MiAppEntry appEntry;
    /**
     * Set to true in onPageStarted and back to false in onPageFinished.
     */
    public boolean loading;
    /**
     * One-shot: when a page with exactly this URL finishes, back history is cleared and this field
     * is reset to null.
     */
    public String clearHistoryUrl;

    public boolean navigable = true;
    /**
     * Read only by popUrl, together with keepHistory and historyTracking.
     */
    public Stack<String> urlStack = new Stack<String>();
    public boolean keepHistory = false;
    public String pageType;
    public boolean historyTracking = false;
    public int lastErrorCode = -2;
    public WebClientHandler handler;

    public int counter = 0;
    public HashMap<String, String> pendingScripts = new HashMap<String, String>();

    public GameCenterWebViewClient(Context context,
            final WebViewCallback pageListener,
            final WebBridge bridgeHelper, SdkWebView webView, MiAppEntry entry) {
        this.context = context;
        this.pageListener = pageListener;
        this.bridgeHelper = bridgeHelper;
        this.webView = webView;
        this.appEntry = entry;
        // The handler receives this client, and the dispatch URLs seen in shouldOverrideUrlLoading
        // become messages sent to it.
        handler = new WebClientHandler(this);
    }


    public static boolean isDispatchMessage(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2195,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Matches the whole string, ignoring case, so a URL with a query or without the final
        // slash does not match, and null gives false.
        return "migamecenter://dispatch_message/".equalsIgnoreCase(url);
    }

    public static void injectScript(WebView webView, String jsString, int type) {
        if (PatchProxy.proxy(new Object[]{webView, jsString, new Integer(type)}, null, changeQuickRedirect, true, 2194,
                new Class[]{WebView.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        // Builds one statement that appends a script element with the given src to the body; for
        // type 0 its onload calls window.JsBridge._init with {"version":"SDK-103"}, while other
        // types only add the script.
        StringBuilder sb = new StringBuilder();
        sb.append("var newscript = document.createElement(\"script\");");
        // jsString is placed between double quotes exactly as given, so it must not contain a
        // double quote.
        sb.append("newscript.src=\"" + jsString + "\";");
        if (type == 0) {
            sb.append("newscript.onload=function(){window.JsBridge._init(");
            final JSONObject data = new JSONObject();
            // If the put fails, nothing is appended, and the call becomes _init() with no
            // argument.
            try {
                data.put("version", "SDK-103");
                sb.append(data.toString());
            } catch (JSONException e) {
            }
            sb.append(");};");
        }
        sb.append("document.body.appendChild(newscript);");

        String injection = sb.toString();
        try {
            // Loading the statement as a javascript: URL runs it inside the current page.
            webView.loadUrl("javascript:" + injection);
        } catch (Exception e) {
            // WebView failures must not crash the host application
        }
    }

    public String popUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2192, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null while history tracking is off or the stack is empty.
        if (!historyTracking) {
            return null;
        }
        if (urlStack.isEmpty()) {
            return null;
        }
        // Example: with a, b and c pushed, keepHistory false pops c and returns b, while
        // keepHistory true returns c and leaves the stack unchanged.
        if (!keepHistory) {
            String url = urlStack.pop();
            Logger.e("stack", "pop : " + url);
        }
        if (urlStack.isEmpty()) {
            return null;
        }
        return urlStack.peek();
    }

    public void sendSysEvent(WebView view, String action) {
        if (PatchProxy.proxy(new Object[]{view, action}, this, changeQuickRedirect, false, 2212,
                new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // The view argument only guards against null, and the message goes to the inner view of
        // the webView field; action "resume" gives
        // {"__msg_type":"event","__event_id":"sys:resume"}.
        JSONObject message = new JSONObject();
        try {
            message.put("__msg_type", "event");
            message.put("__event_id", "sys:" + action);
        } catch (Exception e) {
        }
        JsInjector.sendMessage(webView.getWebView(), message.toString());
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 2186,
                new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        pageListener.onPageFinished(view, url);
        loading = false;

        if (TextUtils.equals(url, clearHistoryUrl)) {
            view.clearHistory();
            clearHistoryUrl = null;
        }

        webView.e();

        super.onPageFinished(view, url);

        Logger.e("GameCenterWebViewClient", "loading url=" + url);

        try {
            // Uri.getQueryParameter throws for non-hierarchical URIs such as about:blank, so the
            // parse is guarded, and infoId then keeps its previous value.
            Uri theUri = Uri.parse(url);
            infoId = theUri.getQueryParameter("infoid");
            Logger.e("GameCenterWebViewClient", "infoId = " + infoId);
        } catch (Exception e) {
        }

        // Injection needs the environment to allow it and a non-empty URL; the URL is
        // percent-decoded before the whitelist and bridge checks, and a decoding error skips
        // injection.
        if (!EnvironmentUtils.isInjectionDisabled() && !TextUtils.isEmpty(url)) {
            try {
                String decodeUrl = URLDecoder.decode(url, "UTF-8");
                if (JsInjector.isWhitelisted(decodeUrl)) {
                    if (JsInjector.shouldInjectBridge(decodeUrl)) {
                        Logger.e("GameCenterWebViewClient",
                                "注入JS:file:///android_asset/js/jsBridge-mix.js");
                        // The marker makes the src a scheme-less relative path, and
                        // shouldInterceptRequest answers the resulting request with the asset
                        // js/jsBridge-mix.js; type 0 adds the _init call once it loads.
                        injectScript(view, "**WXAILXAIMOMIinjection**file:///android_asset/js/jsBridge-mix.js", 0);
                    } else {
                        Logger.e("GameCenterWebViewClient", "无须注入 Jsbridget");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 2187,
                new Class[]{WebView.class, String.class, Bitmap.class}, void.class).isSupported) {
            return;
        }
        // The listener is told first, then the loading flag is set and the SdkWebView receives the
        // new URL before the framework's own handling runs.
        pageListener.onPageStarted(view, url, favicon);
        loading = true;
        webView.d(url);

        webView.e();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode,
            String description, String failingUrl) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this,
                changeQuickRedirect, false, 2188,
                new Class[]{WebView.class, int.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Only the SdkWebView is notified; the listener is not, and the default handling is
        // skipped.
        webView.g();
    }

    // SSL errors are neither proceeded nor cancelled here.
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 2189,
                new Class[]{WebView.class, String.class}, WebResourceResponse.class);
        if (result.isSupported) {
            return (WebResourceResponse) result.result;
        }

        // The framework's response is the fallback on every path below that does not produce an
        // asset.
        WebResourceResponse response = super.shouldInterceptRequest(view, url);

        // 处理本地JS注入
        if (url != null && url.contains("**WXAILXAIMOMIinjection**")) {

            // The check uses contains rather than startsWith because the relative src is resolved
            // against the page address, so the marker appears inside the request URL; a marker
            // without the asset prefix falls back to the framework response.
            String assetsHead = "**WXAILXAIMOMIinjection**file:///android_asset/";
            if (!url.contains(assetsHead)) {
                return response;
            }

            String localPath = url.substring(url.indexOf(assetsHead) +
                    assetsHead.length(), url.length());

            Logger.info("BaseWebViewClient", "assetPath=" + localPath);

            try {
                // The open stream passes to the WebView through the response; if the asset cannot
                // be opened, the framework response is returned instead.
                InputStream is = view.getContext().getAssets().open(localPath);
                response = new WebResourceResponse("application/javascript", "UTF8", is);
            } catch (Exception e) {
            }

        }
        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 2190,
                new Class[]{WebView.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Returning true keeps the WebView from loading the URL itself, and only an exception in
        // the final branch returns false; url must be non-null, because startsWith is called on
        // it.
        UiUtils.SchemeType schemeType = UiUtils.c(url);

        // Order matters: the FETCHQUEUE prefix is checked before the general setresult prefix,
        // which would also match it.
        if (isDispatchMessage(url)) {
            Message m = handler.obtainMessage(256, view);
            handler.sendMessage(m);
            return true;


        }else if (url.startsWith("migamecenter://private/setresult/SCENE_FETCHQUEUE&")) {
            // 50 is the length of the SCENE_FETCHQUEUE prefix, so the substring is the rest of the
            // URL; the prefix followed by a=1 gives a=1, which is sent to the handler under the
            // key url.
            int begin = url.indexOf("migamecenter://private/setresult/SCENE_FETCHQUEUE&")
                    + 50;
            Message m = handler.obtainMessage(257, view);
            m.getData().putString("url", url.substring(begin));
            handler.sendMessage(m);
            return true;


        } else if (url.startsWith("migamecenter://private/setresult/")) {
            // All other setresult URLs are swallowed with no action.
            return true;
        } else if (schemeType == UiUtils.SchemeType.GAMECENTER) {

            Uri theUri = Uri.parse(url);
            // A mibi action on a payment page goes to the listener's onLoadResource instead of
            // launching anything.
            String action = theUri.getQueryParameter("action");
            if (!TextUtils.isEmpty(action)
                    && action.equals("mibi")
                    && !TextUtils.isEmpty(pageType)
                    && pageType.equals("payment")) {
                pageListener.onLoadResource(view, url);
                return true;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK lets startActivity succeed even when the view's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // If no installed activity handles the URL, UrlOpener opens it instead; resolving uses
            // the stored context, while starting uses the view's context.
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName != null) {
                pageListener.onHideCustomView();
                view.getContext().startActivity(intent);
            } else {
                UrlOpener.open(view.getContext(), url, "游戏中心");
            }
            return true;

        } else if (schemeType == UiUtils.SchemeType.MIBICENTER) {
            // 截停路由过程
            return true;
        } else if (schemeType == UiUtils.SchemeType.HTTP) {
            // HTTP links load in this same view rather than going to the default handling.
            view.loadUrl(url);
            return true;
        } else if (schemeType == UiUtils.SchemeType.MIGAMESDK) {

            Uri theUri = Uri.parse(url);
            String fullScreenUrl = theUri.getQueryParameter("fullScreenWebUrl");
            // A fullScreenWebUrl parameter takes precedence: it is opened through UrlOpener, and
            // no other parameter is read.
            if (!TextUtils.isEmpty(fullScreenUrl)) {
                if (!TextUtils.isEmpty(fullScreenUrl)) {
                    try {
                        URLDecoder.decode(fullScreenUrl, "UTF-8");
                    } catch (Throwable t) {
                        Logger.d("Full screen web url decode failed!!!");
                    }
                    UrlOpener.open(
                            view.getContext(),
                            fullScreenUrl, "此");
                }
                return true;
            } else {

                String resultUrl = theUri.getQueryParameter("result");
                String openUrl = theUri.getQueryParameter("prizeUrl");
                try {
                    if (!TextUtils.isEmpty(openUrl)) {
                        openUrl = URLDecoder.decode(openUrl, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                }
                if (!TextUtils.isEmpty(openUrl) && pageListener instanceof FloatWebListener && context != null) {
                    FloatWebListener listener = (FloatWebListener) pageListener;
                    listener.dismiss();
                    openUrl = "miservicesdk://mifloat_web/" + openUrl;
                    UrlOpener.open(context, openUrl, "verify");
                    return true;
                }
                pageListener.onLoadUrl(resultUrl);
                return true;
            }
        } else {
            try {
                // Any other scheme is handed to UrlOpener, and the listener shows its custom view;
                // if opening throws, returning false lets the WebView load the URL itself.
                UrlOpener.open(view.getContext(), url, "");
                pageListener.onShowCustomView();
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }
}
