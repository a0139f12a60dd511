/*
 * Receives WebView page-load progress and names the Session it reports for.
 */
package unnamed;

import android.webkit.WebView;

public interface ProgressListener {
    public Session getTarget();

    public void onProgressChanged(WebView webView, int newProgress);
}
