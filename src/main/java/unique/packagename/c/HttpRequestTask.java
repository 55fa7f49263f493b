/*
 * Runs one HttpAction as an AsyncTask. The background thread builds the GET or POST from the
 * action and sends it with preemptive basic credentials from the account settings. It reads the
 * body, and lets the action parse it only when the status is 200. Every failure becomes a FAIL
 * HttpActionResult rather than an exception. onResult then receives the result on the UI thread,
 * after any progress dialog has been dismissed.
 */
package unique.packagename.c;

import android.os.AsyncTask;

import com.rcs.tamaapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.util.GlobalDialog;
import unique.packagename.util.StringUtils;

/**
 * 
 * Generic implementation of Asynctask that handles executing Http get/post request in the background thread.
 * User is obliged to provide following methods:
 * 
 * Provide definition of HttpAction
 * 
 * public abstract HttpAction getAction();
 * 
 * Handle result in the UI thread
 * 
 * public abstract void onResult(HttpActionResult result);
 *    
 *  To execute this task
 *  
 *  task.execute(params);  
 * 
 * 
 */
public abstract class HttpRequestTask extends AsyncTask {

    /**
     * When true, onPreExecute shows a ProgressDialogHolder through GlobalDialog, and onPostExecute
     * dismisses it.
     */
    private boolean showDialog = false;
    private ProgressDialogHolder dialog = null;

    @Override
    protected Object doInBackground(Object[] args) {
        return executeRequest();
    }

    @Override
    protected void onPostExecute(Object res) {

        HttpActionResult result = (HttpActionResult) res;

        if (showDialog && dialog != null) {
            // The inner dialog exists only after createDialog has run. Exceptions from dismiss are
            // caught, so onResult is still reached.
            if (dialog.dialog != null) {
                try {
                    dialog.dialog.dismiss();
                } catch (Exception e) {
                    Log.warn();
                }
            }
        }

        // send result to UI
        onResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            // The holder is created once per task, so another onPreExecute call does not show a
            // second dialog.
            if (dialog == null) {
                dialog = new ProgressDialogHolder(this);
                GlobalDialog.show(dialog);
            }
        }
    }

    private HttpActionResult executeRequest() {
        HttpActionResult result = null;
        try {

            HttpAction action = getAction();
            HttpRequestBase request = createRequest(action);

            DefaultHttpClient client = FastPostHttp.createHttpClient();
            CredentialsProvider cred = client.getCredentialsProvider();
            // ANY_PORT lets AuthInterceptor's host-and-port lookup match whatever port the URL
            // uses.
            AuthScope scope = new AuthScope(request.getURI().getHost(), AuthScope.ANY_PORT);
            String username = VippieApplication.getSettings().getAuthName();
            // The server setting serves as the password, in the same way as in AuthPostHttp.
            String password = VippieApplication.getSettings().getServer();
            cred.setCredentials(scope, new UsernamePasswordCredentials(username, password));
            // Index 0 puts this interceptor ahead of the client's other request interceptors.
            client.addRequestInterceptor(new AuthInterceptor(this), 0);
            HttpResponse response = client.execute(request);

            int status = response.getStatusLine().getStatusCode();
            // The body is read before shutdown, because shutdown releases the connection that the
            // entity stream reads from.
            String resultString = readResponse(response);
            client.getConnectionManager().shutdown();
            String.format("HttpAction Url:%s|Status:%s|Response:%s", action.getUrl(), status, resultString);
            Log.trace();
            // Only status 200 reaches the action's parser. Any other status, for example 404 or
            // 500, becomes a FAIL that carries the http_connection_failed string id as errorCode.
            switch (status) {
                case HttpStatus.SC_OK:
                    result = action.parseResponse(resultString);
                    break;
                default:
                    result = new HttpActionResult(ResultStatus.FAIL, R.string.http_connection_failed, null);
                    break;
            }

        } catch (IllegalStateException e) {
            // Also reached when createRequest wraps a URL it could not use in an
            // IllegalStateException.
            Log.info("Http: Problem with Http connection", e);
            result = new HttpActionResult(ResultStatus.FAIL, "Problems with connection to server", e);
        } catch (IOException e) {
            Log.info("Http: Problem with parsing IOStreams", e);
            result = new HttpActionResult(ResultStatus.FAIL, "Problems with connection to server", e);
        } catch (Exception e) {
            // A method other than GET or POST leaves request null, so request.getURI() throws
            // NullPointerException, which ends up here as Unknown error.
            Log.warn("Http: Unknow error", e);
            result = new HttpActionResult(ResultStatus.FAIL, "Unknown error", e);
        }
        return result;
    }

    /**
     * Executes the request synchronously on the calling thread.
     */
    public final HttpActionResult executeSync() {
        // Runs on the calling thread and skips onPostExecute, so onResult is not called; the
        // caller handles the returned result.
        onPreExecute();
        return executeRequest();
    }

    /**
     * Basic implementation of request creating. Allows for subclasses to
     * override default implementation of Http request creation.
     */
    public HttpRequestBase createRequest(HttpAction action) {
        HttpRequestBase request = null;
        try {
            switch (action.getMethod()) {
                case RequestMethod.GET:
                    // The URL passes through StringUtils.prepareUrl before the request
                    // constructor, which throws on a URI it cannot parse.
                    request = new HttpGet(StringUtils.prepareUrl(action.getUrl()));
                    break;
                case RequestMethod.POST:
                    request = new HttpPost(StringUtils.prepareUrl(action.getUrl()));
                    // The body is attached only when getBody returns non-null, and getBody is
                    // called a second time to get the value.
                    if (action.getBody() != null) ((HttpPost) request).setEntity(action.getBody());
                    break;
            }
        } catch (Exception e) {
            Log.info("HttpRequestAsyncTask Cannot parse url", e);
            throw new IllegalStateException(e);
        }
        return request;
    }

    public abstract HttpAction getAction();


    public abstract void onResult(HttpActionResult result);

    
    /**
     * Joins the lines without their terminators, so a body a\nb comes back as ab. The bytes are
     * decoded with the platform default charset, and a response without an entity throws
     * NullPointerException.
     */
    private static String readResponse(HttpResponse res) throws IOException {
        InputStream content;
        content = res.getEntity().getContent();
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(content));
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

}
