/*
 * Web top-up screen: a WebView POSTs the user name to the server's "/VUP/topup" page with
 * JavaScript, popup windows and cookies enabled. setLayout, initProgressBar and onProgress are
 * hooks for subclasses; onCreate calls setLayout before looking up web_view_screen, so an
 * overriding layout must contain that view. The back key walks back through the newest child web
 * view's history, or the main view's, unless backBlocked is set.
 */
package unique.packagename.features.recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.rcs.tamaapp.R;

import org.apache.http.util.EncodingUtils;

import unique.packagename.VippieActivity;
import unique.packagename.VippieApplication;
import com.jalvatra.util.Log;

public class TopUpActivity extends VippieActivity {
    protected WebView webView;
    /* Web view and Cookie sync */
    CookieSyncManager cookieSync;
    /**
     * Reset to false in onCreate and onResume; while true, back is never routed into web history.
     */
    boolean backBlocked;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        backBlocked = false;
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setLayout();
        context = this;
        // Cookie syncing starts before any page loads, and cookies are accepted for the POST
        // below.
        cookieSync = CookieSyncManager.createInstance(this);
        cookieSync.startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        webView = (WebView) findViewById(R.id.web_view_screen);
        initProgressBar();
        webView.setWebViewClient(new TopUpWebViewClient(this, (byte) 0));
        webView.setWebChromeClient(new TopUpChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // Exposes a TopUpActivityHolder to page scripts under the name "cpjs".
        webView.addJavascriptInterface(new TopUpActivityHolder(this), "cpjs");
        webView.getSettings().setAppCacheEnabled(false);
        String userName = VippieApplication.getSettings().getUserName();
        // The request body is "l=" followed by the user name.
        String post_url_params = "l=" + userName ;
        webView.postUrl(VippieApplication.getCache().getUrl("/VUP/topup"), EncodingUtils.getBytes(post_url_params, "base64"));
    }

    protected void initProgressBar() {
    }

    protected void onProgress(int progress) {
    }

    protected void setLayout() {
        setContentView(R.layout.web_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        backBlocked = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        WebView lastCreatedWebView = null;
        try {
            // A newly opened window is taken to be the last child of webView; with no children
            // getChildAt returns null, and a child that is not a WebView fails the cast, which is
            // logged, so both cases fall back to webView.
            lastCreatedWebView = ((WebView) webView.getChildAt(webView.getChildCount() - 1));
        } catch (Throwable t) {
            Log.warn("TopUpActivity onKeyDown ", t);
        }
        if (lastCreatedWebView == null) {
            lastCreatedWebView = webView;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (lastCreatedWebView.canGoBack()) && !backBlocked) {
            lastCreatedWebView.goBack();
            ret = true;
        } else {
            // Any other key, or back with no history or while blocked, gets default handling,
            // which for back closes the screen.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
