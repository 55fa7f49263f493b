/*
 * Posts one number as np through ScpRequest.postScpRequest. A 200 response calls onPasswordSet,
 * any other code (null included) calls onUnknownError, and an exception is logged and reported as
 * a communication error. Progress is hidden after every outcome, because the catch block does not
 * rethrow.
 */
package unique.packagename.features.profile;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import com.jalvatra.util.Log;

/**
 * Sends a single number as "np".
 */
public final class NumberSubmitThread extends Thread {
    final ScpRequest provider;
    final String number;

    /**
     * @param provider
     *            ScpRequest
     * @param number
     *            String
     */
    public NumberSubmitThread(ScpRequest provider, String number) {
        super();

        this.provider = provider;
        this.number = number;
    }

    @Override
    public final void run() {
        provider.callbacks.showProgress();
        provider.callbacks.showProgress();

        final ArrayList data = new ArrayList(1);
        try {
            data.add(new BasicNameValuePair("np", number));

            final String responseCode = ScpRequest
                    .postScpRequest(data);
            // Only the exact string 200 counts as success; other known codes get no separate
            // callback.
            if ("200".equals(responseCode))
                provider.callbacks.onPasswordSet();
            else
                provider.callbacks.onUnknownError();
        } catch (Exception e) {
            Log.warn(
                    "DidOfferProvider: error getting numbers array ", e);

            provider.callbacks.onCommunicationError();
        }
        provider.callbacks.hideProgress();
    }
}
