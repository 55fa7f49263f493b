/*
 * Posts a request with no parameters and reports the state through onPasswordState: 438 gives
 * false and 437 gives true. Any other code reports an unknown error, and an exception reports a
 * communication error. Progress is shown first and hidden after every outcome.
 */
package unique.packagename.features.profile;

import com.jalvatra.util.Log;

/**
 * Queries the number state; response codes 437 and 438 report it as a flag.
 */
final class NumbersLoadThread extends Thread {
    final ScpRequest provider;

    NumbersLoadThread(ScpRequest provider) {
        super();

        this.provider = provider;
    }

    @Override
    public final void run() {
        provider.callbacks.showProgress();
        try {
            // Null is passed as the parameter list, so postScpRequest has to accept it.
            final String responseCode = ScpRequest
                    .postScpRequest(null);
            if ("438".equals(responseCode))
                provider.callbacks.onPasswordState(false);
            else if ("437".equals(responseCode))
                provider.callbacks.onPasswordState(true);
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
