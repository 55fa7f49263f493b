/*
 * Watches navigation in the bonus WebView. A URL containing "#exit" finishes the activity, load
 * errors set errorShown, and every other finished page gets a script call that passes its HTML to
 * a page-side cpjs.onPageLoaded function.
 */
package unique.packagename.features.balance.bonus;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvatra.util.Log;

final class BonusWebViewClient extends WebViewClient {

    final BonusGetActivity activity;

    BonusWebViewClient(final BonusGetActivity aActivity) {
        super();
        activity = aActivity;
    }

    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean handled;
        if (url.contains("#exit")) {
            activity.finish();
            handled = true;
        } else {
            // Returning false lets the WebView load the URL itself.
            handled = false;
        }
        return handled;
    }

    @Override
    public final void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        activity.errorShown = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        Log.debug();
        if (url.contains("#exit")) {
            activity.finish();
        } else {
            // The html element's inner markup is wrapped in head tags before it is passed.
            view.loadUrl("javascript:window.cpjs.onPageLoaded('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }
    }

}
