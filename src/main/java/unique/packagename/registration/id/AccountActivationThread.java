package unique.packagename.registration.id;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;

/**
 * Sends an activation code on its own thread and hands the raw reply to the fragment.
 */
final class AccountActivationThread extends Thread {
    final LoginFragment fragment;
    final String code;

    AccountActivationThread(final LoginFragment fragment, final String code) {
        super();
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void run() {
        // Stays null if the post throws, so the result task can receive null.
        String post = null;
        final ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>(2);
        list.add(new BasicNameValuePair("ac", this.code));
        final FastPostHttp fastPostHttp = new FastPostHttp();
        try {
            post = fastPostHttp.post(list, VippieApplication.getCache().callNumber("/aa.ashx"));
        } catch (Exception e) {
            Log.warn("Error during activating account ", e);
        }
        // Posted to the fragment's handler, since this runs on a background thread.
        LoginFragment.handleSearchResponse(this.fragment, post);
        Log.debug();
    }
}
