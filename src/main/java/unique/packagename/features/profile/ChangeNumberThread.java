/*
 * Posts the old number as op and the new one as np through ScpRequest.postScpRequest, then turns
 * the response into one callback on the provider. Codes 200, 440 and 439 each have their own
 * callback, any other code gets the unknown-error callback, and a thrown exception gets the
 * communication-error callback. Progress is shown before the request and hidden after every
 * outcome.
 */
package unique.packagename.features.profile;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.util.Log;

/**
 * Sends a request to replace one number with another.
 */
public final class ChangeNumberThread extends Thread {
    final ScpRequest provider;
    final String oldNumber;
    final String newNumber;

    /**
     * @param provider
     *            ScpRequest
     * @param oldNumber
     *            String sent as "op"
     * @param newNumber
     *            String sent as "np"
     */
    public ChangeNumberThread(ScpRequest provider, String oldNumber, String newNumber) {
        super();

        this.provider = provider;
        this.oldNumber = oldNumber;
        this.newNumber = newNumber;
    }

    @Override
    public final void run() {
        provider.callbacks.showProgress();
        final ArrayList data = new ArrayList(2);
        try {
            data.add(new BasicNameValuePair("op", oldNumber));
            data.add(new BasicNameValuePair("np", newNumber));
            final String responseCode = ScpRequest
                    .postScpRequest(data);
            // Comparing against the literal first means a null response code reaches
            // onUnknownError instead of throwing.
            if ("200".equals(responseCode))
                provider.callbacks.onPasswordChanged();
            else if ("440".equals(responseCode))
                provider.callbacks.onWrongPassword();
            else if ("439".equals(responseCode))
                provider.callbacks.onSamePassword();
            else
                provider.callbacks.onUnknownError();
        } catch (Exception e) {
            Log.warn(
                    "DidOfferProvider: error getting numbers array ", e);

            provider.callbacks.onCommunicationError();
        }
        // This is reached on success and on failure alike, because the catch block does not
        // rethrow.
        provider.callbacks.hideProgress();
    }
}
