/*
 * Handles popup windows and load progress for the bonus WebView. Each popup gets a new WebView
 * nested inside the activity's main WebView, so open popups form a stack whose newest entry is the
 * last child. BonusGetActivity.onKeyDown reads that last child and onCloseWindow removes it.
 */
package unique.packagename.features.balance.bonus;

import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class BonusChromeClient extends WebChromeClient {

    final BonusGetActivity activity;

    BonusChromeClient(final BonusGetActivity aActivity) {
        super();
        activity = aActivity;
    }

    @Override
    public final boolean onCreateWindow(final WebView web_view, final boolean dialog, final boolean userGesture, final Message resultMsg) {
        activity.cookieSync.startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        WebView activity_webView = new WebView(activity);

        activity_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        activity_webView.getSettings().setSupportMultipleWindows(true);
        activity_webView.getSettings().setJavaScriptEnabled(true);
        activity_webView.setWebChromeClient(this);

        activity_webView.setWebViewClient(new BonusWebViewClient(activity));
        activity.webView.addView(activity_webView);
        // Handing the new view to the transport and sending resultMsg lets the page's window.open
        // load into it. Returning true tells WebView that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(activity_webView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final void onCloseWindow(final WebView window) {
        // Removes the newest popup, whatever window is passed in.
        activity.webView.removeViewAt(activity.webView.getChildCount() - 1);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        BonusGetActivity myActivity = activity;
        // Example: 40 makes a hidden bar visible at 40, and 100 hides it again.
        if ((newProgress < 100) && (myActivity.progressBar.getVisibility() == ProgressBar.GONE)) {
            myActivity.progressBar.setVisibility(ProgressBar.VISIBLE);
        }

        myActivity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            myActivity.progressBar.setVisibility(ProgressBar.GONE);
        }
    }

}
