/*
 * Runs a SoapAction as an AsyncTask. By default it shows a progress dialog on the UI thread, then
 * the background thread sends the action's request to its URL and wraps the reply in a SoapResult.
 * onResult receives that result after the dialog is dismissed. A TimeoutHandler cancels the task
 * 30000 ms after the call starts. On cancellation AsyncTask calls onCancelled instead of
 * onPostExecute; onCancelled dismisses the dialog and shows an error alert.
 */
package unique.packagename.c;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.rcs.tamaapp.R;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

import com.jalvatra.util.Log;

public abstract class SoapTask extends AsyncTask<Object, Void, SoapResult> {
    
    /**
     * Created in the field initializer, so it handles messages on the looper of the thread that
     * constructs the task.
     */
    private Handler handler = new TimeoutHandler(this);
    
    protected Context context;
    private boolean showProgress;
    private ProgressDialog progressDialog;

    public abstract SoapAction getAction();

    public SoapTask(Context context) {
        super();
        this.context = context;
        // showProgress starts true, so onPreExecute creates progressDialog before onPostExecute or
        // onCancelled dismisses it.
        this.showProgress = true;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null, context.getResources().getText(
                    R.string.callback_message_connecting));
        }
    }

    @Override
    protected SoapResult doInBackground(Object... params) {
        return executeInBackground();
    }

    /**
     * Runs in UI.
     */
    @Override
    protected void onPostExecute(SoapResult result) {
        if (showProgress)
            progressDialog.dismiss();
        onResult(result);
    }
    
    public abstract void onResult(SoapResult result);

    /**
     * Runs in the background thread.
     */
    private SoapResult executeInBackground() {
        SoapResult soapResult;
        // the task gets cancelled if it is still running after 30 seconds
        handler .sendEmptyMessageDelayed(0, 30 * 1000);
        
        // getAction is called on the background thread.
        SoapAction action = getAction();
        // Only IOException, XmlPullParserException and ClassCastException are turned into ERROR results here.
        try {
            org.b.a.j envelope = new org.b.a.j();
            envelope.p = true;
            envelope.b = action.buildRequest();

            org.b.b.a transport = new org.b.b.a(action.getUrl());
            transport.a(action.getSoapAction(), envelope);
            if (envelope.a instanceof org.b.c) {
                // A reply of this type is thrown instead of being wrapped in a SoapResult.
                throw (org.b.c) envelope.a;
            } else {
                org.b.a.e result = (org.b.a.e) envelope.a;

                // no property gives null, a single one is returned as is, several are collected in a vector
                Object resultObj;
                if (result.a() == 0) {
                    resultObj = null;
                } else if (result.a() == 1) {
                    resultObj = result.a(0);
                } else {
                    Vector<Object> vector = new Vector<Object> ();
                    for (int i = 0; i < result.a(); i++) {
                        vector.add(result.a(i));
                    }
                    resultObj = vector;
                }
                soapResult = new SoapResult(SoapResult.SUCCESS, (org.b.a.h) resultObj, null);
            }
        } catch (IOException e) {
            Log.info("IOStream problem with connection to remote server", e);
            soapResult = new SoapResult(SoapResult.ERROR, null, e);
        } catch (XmlPullParserException e) {
            Log.info("XmlPullParserException problem with connection to remote server", e);
            soapResult = new SoapResult(SoapResult.ERROR, null, e);
        } catch (ClassCastException e) {
            Log.info("Unexpected response type from remote server", e);
            soapResult = new SoapResult(SoapResult.ERROR, null, e);
        }
        return soapResult;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (showProgress)
            progressDialog.dismiss();

        // Tells the user the server did not answer; a cancelled task does not get onResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.regstate_error_title);
        builder.setMessage(R.string.regstate_server_error);
        builder.setPositiveButton(R.string.callback_message_ok, null);
        builder.show();
    }
    
}
