/*
 * Shows the bundled page web/go.html from the app's assets in a WebView, with JavaScript on, no
 * cache, and pinch zoom but no on-screen zoom buttons. JavaScript alerts are shown as native
 * dialogs. The back icon plays the button sound and closes the screen.
 */
package com.zallevik.gogame;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.zallevik.gogame.views.board.SoundManager;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{

    private WebView webView;

    private WebViewClient webViewClient = new WebViewClient() {

        // Returning the default result keeps any link the page opens inside this WebView instead
        // of handing it to another app.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在当前的webview中跳转到新的url
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // Shows the alert text in a native dialog with one button that cannot be dismissed by
        // tapping outside. Returning true tells the WebView the alert is handled, so it shows no
        // dialog of its own.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定",null);
            b.setCancelable(false);
            AlertDialog dialog = b.create();
            dialog.show();
            // The result is confirmed as soon as the dialog opens, so the page's script carries on
            // without waiting for the button.
            result.confirm();
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            SoundManager.getInstance().playButtonSound(this);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        setContentView(R.layout.activity_webview);

        findViewById(R.id.iv_back).setOnClickListener(this);

        webView = findViewById(R.id.webview);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Every load fetches the page again rather than using the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDisplayZoomControls(false);
        // Built-in zoom with display controls turned off allows pinch-to-zoom without the zoom
        // buttons.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);

        webView.loadUrl("file:///android_asset/web/go.html");
        // 去除白色底部
        webView.setBackgroundColor(Color.TRANSPARENT); // 透明背景色
        // Clearing both the background colour and its drawable's alpha lets the activity layout
        // show through the page.
        webView.getBackground().setAlpha(0); // 透明背景色

    }
}
