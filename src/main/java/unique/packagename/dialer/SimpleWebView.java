/*
 * Shows a page in a WebView configured entirely through intent extras: the static put, enable and
 * disable helpers write the extras that onCreate, getScreenTitle and isTrackingEnabled read back.
 * JavaScript is on, text uses the smallest size, and a SimpleWebViewClient holding this activity
 * receives the view's page callbacks.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieActionBarActivity;

public class SimpleWebView extends VippieActionBarActivity {

    public static void putUri(final Intent intent, final String uri) {

        intent.putExtra("extra_uri", uri);

    }

    public static void enableZoom(final Intent intent) {

        intent.putExtra("extra_zooming", true);

    }

    public static void disableRegisteredScope(final Intent intent) {

        intent.putExtra("extra_scope_of_registered_user", false);

    }

    public static void putTitle(final Intent intent, final String title) {

        intent.putExtra("extra_title", title);

    }

    private String title;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Read before super.onCreate so title is already set while the base class sets itself up.
        title = getIntent().getStringExtra("extra_title");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        final String uri = getIntent().getStringExtra("extra_uri");

        // Zoom defaults to on when the extra is missing; the one flag drives both zoom support and
        // the built-in zoom controls.
        final boolean isOn = getIntent().getBooleanExtra("extra_zooming", true);

        final WebView webView = (WebView) findViewById(R.id.web_view_screen);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);

        webView.getSettings().setSupportZoom(isOn);

        webView.getSettings().setBuiltInZoomControls(isOn);

        webView.setWebViewClient(new SimpleWebViewClient(this));

        webView.loadUrl(uri);

    }

    @Override
    public final String getScreenTitle() {

        return title;

    }

    @Override
    public final boolean isTrackingEnabled() {

        // Defaults to true; only disableRegisteredScope turns it off.
        return getIntent().getBooleanExtra("extra_scope_of_registered_user", true);

    }

}
