/*
 * Sends basic credentials with the first request instead of waiting for a 401 challenge.
 * HttpRequestTask registers credentials for the request's host and adds this interceptor at index
 * 0. Before each request it looks those credentials up for the target host and port. If it finds
 * them and no scheme has been chosen yet, it sets basic authentication on the target auth state.
 */
package unique.packagename.c;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

final class AuthInterceptor implements HttpRequestInterceptor {
    
    final HttpRequestTask owner;

    AuthInterceptor(HttpRequestTask task) {
        super();
        this.owner = task;
    }

    @Override
    public final void process(HttpRequest httpRequest, HttpContext httpContext) {
        AuthState authState = (AuthState) httpContext.getAttribute("http.auth.target-scope");
        CredentialsProvider credsProvider = (CredentialsProvider) httpContext
                .getAttribute("http.auth.credentials-provider");
        HttpHost targetHost = (HttpHost) httpContext.getAttribute("http.target_host");
        // Acts only when no scheme is set yet, so a scheme already chosen for the target is kept
        // as it is.
        if (authState.getAuthScheme() == null) {
            Credentials creds = credsProvider.getCredentials(new AuthScope(targetHost.getHostName(), targetHost
                    .getPort()));
            if (creds != null) {
                authState.setAuthScheme(new BasicScheme());
                authState.setCredentials(creds);
            }
        }
    }
}
