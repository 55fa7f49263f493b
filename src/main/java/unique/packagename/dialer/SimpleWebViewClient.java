/*
 * WebView client whose shouldOverrideUrlLoading returns false, so the WebView itself loads every
 * link that is followed instead of handing it elsewhere.
 */
package unique.packagename.dialer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SimpleWebViewClient extends WebViewClient {
    final SimpleWebView webView;

    SimpleWebViewClient(SimpleWebView simplewebview) {
        webView = simplewebview;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return false;
    }
}
