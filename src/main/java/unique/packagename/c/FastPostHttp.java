/*
 * Sends a form-encoded HTTP POST and returns the response body as a string, using a new client for
 * each call. post builds the request and sets the user-agent, device and Authorization headers. It
 * then attaches the parameters, executes the request, decodes the body and shuts down the client's
 * connection manager. HttpRequestTask also uses createHttpClient, so its timeouts and schemes
 * apply to both request paths. Subclasses change only the Authorization header, through
 * addAuthHeader.
 */
package unique.packagename.c;

import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.registration.DeviceIdentity;

public class FastPostHttp {
    
    private HttpResponse response;
    /**
     * post sets this before addAuthHeader runs, so overrides can write headers on it. It stays
     * null if the URL cannot be turned into an HttpPost.
     */
    protected HttpPost request = null;
    
    
    /**
     * Returns null when the HttpPost cannot be built from url. Returns an empty string when
     * execution fails or the response has no entity, and the decoded body otherwise.
     */
    public final String post(List<? extends NameValuePair> params, String url) {
        String response = null;
        BasicResponseHandler responseHandler = new BasicResponseHandler();
        try {
            request = new HttpPost(url);
        } catch (Exception ex) {
            request = null;
            Log.info(ex);
        }

        DefaultHttpClient client = createHttpClient();
        
        // When there is no request, the client is still created and shut down, and null is
        // returned.
        if (request != null) {

            String userAgent = UserAgent.getUserAgent();
            request.setHeader("User-Agent", userAgent);
            request.addHeader("X-VIPPIE-DEVICE-NAME", Build.MODEL);
            request.addHeader("X-VIPPIE-DEVICE-ID", DeviceIdentity.getDeviceId());

            // Must come after request is set, because overrides write straight onto it.
            addAuthHeader();

            try {
                // Null params send the POST without a body. Otherwise the params are form-encoded
                // as UTF-8; for example, a=1 and b=x y become a=1&b=x+y.
                if (params != null)
                    request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {
                // Reset before executing, so any failure below returns an empty string instead of
                // null.
                response = "";
                this.response = client.execute(request);
                HttpEntity entity = this.response.getEntity();
                // The charset comes from a header literally named charset, not from Content-Type.
                // Without that header the body is decoded as UTF-8.
                Header charsetHeader = this.response.getFirstHeader("charset");
                String charset = "UTF-8";
                if (charsetHeader != null) charset = charsetHeader.getValue();
                if (entity != null) response = EntityUtils.toString(entity, charset);
                else response = "";
            } catch (HttpResponseException e) {
                // This branch only logs; unlike the two branches below, it does not report a
                // connection failure to the cache.
                Log.warn("FastPostHttp HttpResponse error", e);
            } catch (ConnectException e) {
                Log.warn("FastPostHttp conn ex", e);
                handleConnectionError();
            } catch (Exception e) {
                Log.warn("FastPostHttp error", e);
                handleConnectionError();
            }

        }
        // Reached on every outcome, because every Exception above is caught, so each call's
        // connections are released.
        client.getConnectionManager().shutdown();
        return response;
    }

    private static void handleConnectionError() {
        VippieApplication.getCache().onConnectionFailed();
    }

    protected void addAuthHeader() {
        String login = "YOUR_LOGIN";
        String password = "YOUR_PASSWORD";
        String s = login + ":" + password;
        // NO_WRAP keeps the Base64 text on one line, as a single header value needs. AuthPostHttp
        // overrides this method to use the account settings.
        request.setHeader("Authorization", "Basic " + Base64.encodeToString(s.getBytes(), Base64.NO_WRAP));
    }
    
    /**
     * Builds a client with HTTP/1.1, a UTF-8 content charset and 30000 ms connect and read
     * timeouts. It uses plain http on port 80 and TLS https on 443, behind a thread-safe
     * connection manager.
     */
    public static DefaultHttpClient createHttpClient() {

        DefaultHttpClient client;
        try {
            SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sslFactory, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If any step above throws, a client with default settings is returned instead,
            // without the parameters above.
            client = new DefaultHttpClient();
        }
        return client;
    }


}
