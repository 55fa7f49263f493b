/*
 * Base AsyncTask that posts a subclass's form parameters to the group chat endpoint. It then
 * passes the text reply to handleResponse if it is non-empty, and to handleEmpty otherwise.
 * Subclasses supply the parameters and both handlers, and the execute arguments are ignored.
 */
package unique.packagename.messages.groupchat;

import android.os.AsyncTask;

import java.util.List;

import unique.packagename.VippieApplication;
import unique.packagename.c.AuthPostHttp;
import unique.packagename.util.StringUtils;

public abstract class GroupRequestTask extends AsyncTask {
	/**
	 * Runs on the AsyncTask worker thread, so getParams is also called there.
	 */
	protected Object doInBackground(Object[] params) {
        return new AuthPostHttp().post(getParams(),
                VippieApplication.getCache().getUrl("/gch.ashx"));
	}
	
	/**
	 * Runs on the main thread after doInBackground finishes, so the handlers and the callbacks
	 * they call run on that thread.
	 */
	protected void onPostExecute(Object r) {
		final String response = (String)r;
		if (!StringUtils.isEmpty(response)) {
            handleResponse(response);
        }
        else {
            handleEmpty();
        }
    }
    
	abstract List getParams();

	abstract void handleResponse(String response);
	
	abstract void handleEmpty();
}
