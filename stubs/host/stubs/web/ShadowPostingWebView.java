package stubs.web;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * STAND-IN, host only: Robolectric's WebView has no browser engine, and its postUrl does nothing. This shadow
 * (named in robolectric.properties) does the engine's network part of postUrl: it POSTs the form body (an empty one
 * for null, as a browser does) to the URL (only to the stand-ins on 127.0.0.1), and shows the page that came back by
 * loading it into the WebView (readable with getLastLoadDataWithBaseURL()).
 */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {

    @RealObject
    private WebView webView;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        String page;
        try {
            URL target = new URL(url);
            if (!"127.0.0.1".equals(target.getHost())) {
                throw new IllegalArgumentException("only the stand-ins on 127.0.0.1 can be reached: " + url);
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData == null ? new byte[0] : postData);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            page = new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            page = "<html><body>" + e + "</body></html>";
        }
        webView.loadDataWithBaseURL(url, page, "text/html", "utf-8", null);
    }
}
