/*
 * Third intro slide: onCreateView inflates the layout and finds the skip and rates buttons;
 * onActivityCreated stores the host activity and attaches a listener that ends the intro and one
 * that opens the rates link.
 */
package unique.packagename.registration.intro.slides;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.VippieFragment;

public final class RatesFragment extends VippieFragment {

    /**
     * Package-visible so RatesClickListener can open the link from it; set before the listeners
     * are attached.
     */
    Activity activity;

    private LinearLayout skipButton;
    private LinearLayout ratesButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.intro_rates, container, false);

        skipButton = (LinearLayout) v.findViewById(R.id.skip);
        ratesButton = (LinearLayout) v.findViewById(R.id.rates);

        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        Log.error();

        activity = this.getActivity();

        skipButton.setOnClickListener(new RatesSkipListener(this));
        ratesButton.setOnClickListener(new RatesClickListener(this));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final String getTitle(Context pContext) {
        // No title is given for this page.
        return null;
    }
}
