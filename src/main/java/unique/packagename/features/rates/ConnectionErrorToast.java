/*
 * Shows a long toast about an internet connection problem, using the owning RatesFetcher's
 * context. RatesFetchThread posts it through the fetcher's handler when the request returns
 * nothing or the JSON fails to parse.
 */
package unique.packagename.features.rates;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class ConnectionErrorToast implements Runnable {
    final RatesFetcher owner;

    ConnectionErrorToast(RatesFetcher ratesFetcher) {
        this.owner = ratesFetcher;
    }

    public final void run() {
        final Toast toast = Toast.makeText(this.owner.context,
                this.owner.context.getText(R.string.registration_problem_with_internet_connection),
                Toast.LENGTH_LONG);
        toast.show();
    }
}
