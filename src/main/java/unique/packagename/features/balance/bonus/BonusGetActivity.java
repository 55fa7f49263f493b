/*
 * Shows the bonus page in a WebView with popups allowed, a progress bar and a close button.
 * BonusWebViewClient and BonusChromeClient share its fields: errorShown blocks back navigation
 * after a load error, cookieSync is restarted for each popup, and progressBar tracks loading. On
 * destroy the activity asks the balance provider to refresh, so the shown balance can change after
 * a bonus purchase.
 */
package unique.packagename.features.balance.bonus;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieActivity;
import unique.packagename.VippieApplication;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.balance.BalanceProvider;
import com.jalvatra.util.Log;

public class BonusGetActivity extends VippieActivity {

    protected WebView webView;
    ProgressBar progressBar;
    private Context context;

    boolean errorShown;
    CookieSyncManager cookieSync;

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorShown = false;
        // requestFeature has to come before setContentView, because Android rejects it once
        // content is set.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.webview_popup);
        context = this;

        cookieSync = CookieSyncManager.createInstance(this);
        cookieSync.startSync();
        CookieManager.getInstance().setAcceptCookie(true);

        webView = (WebView) findViewById(R.id.web_view_screen);
        progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
        webView.setWebViewClient(new BonusWebViewClient(this));
        webView.setWebChromeClient(new BonusChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAppCacheEnabled(false);

        ImageView closeButton = (ImageView) findViewById(R.id.message_notification_close_btn);
        closeButton.setOnClickListener(new CloseClickListener(this));
        TextView target = (TextView) findViewById(R.id.call_status);
        target.setText(R.string.account_get_more_title);

        // Loads the page by POST with a null body, using a URL the cache helper builds from a
        // string resource.
        webView.postUrl(VippieApplication.getCache().getUrl(getString(R.string.account_bonus_get_more)), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the activity clears the error flag, so back navigation inside the page
        // works again.
        errorShown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BalanceProvider balanceManager = VippieApplication.getFeatures().getBalance();
        if (balanceManager != null) {
            balanceManager.refresh(BalanceConstants.REFRESH);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // go back in the newest popup window if there is one
        Object currentWebView;
        try {
            // getChildAt returns null when the index is out of range, so with no popups (index -1)
            // the main view is used. A child that is not a WebView ends up in the catch.
            currentWebView = (WebView) webView.getChildAt(webView.getChildCount() - 1);
        } catch (Throwable e) {
            Log.warn("BonusGetActivity onKeyDown ", e);
            currentWebView = null;
        }
        if (currentWebView == null) {
            currentWebView = webView;
        }

        boolean handled;
        // After a load error, or when there is no history, back falls to the default handling,
        // which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ((WebView) currentWebView).canGoBack() && !errorShown) {
            ((WebView) currentWebView).goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

}
