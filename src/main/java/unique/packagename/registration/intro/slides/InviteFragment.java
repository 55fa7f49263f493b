/*
 * Second intro slide: onCreateView inflates the layout and keeps its views; onActivityCreated
 * fills the info text from intro_invite with the app name, rendered as HTML, and attaches a skip
 * button that ends the intro and an offer button that opens a link.
 */
package unique.packagename.registration.intro.slides;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.VippieFragment;

public final class InviteFragment extends VippieFragment {

    /**
     * Package-visible so OfferClickListener can start its view intent from it; set in
     * onActivityCreated before the listeners exist.
     */
    Activity activity;

    private TextView infoText;
    private LinearLayout skipButton;
    private LinearLayout offerButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.intro_invite, container, false);

        skipButton = (LinearLayout) v.findViewById(R.id.skip);
        offerButton = (LinearLayout) v.findViewById(R.id.offer);

        infoText = (TextView) v.findViewById(R.id.info_text);

        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        Log.error();

        activity = this.getActivity();

        // The app name fills the placeholder in intro_invite, and Html.fromHtml renders the
        // markup.
        infoText.setText(Html.fromHtml(String.format(activity.getString(R.string.intro_invite), activity.getString(R.string.app_name))));

        skipButton.setOnClickListener(new InviteSkipListener(this));
        offerButton.setOnClickListener(new OfferClickListener(this));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final String getTitle(Context pContext) {
        // No title is given for this page.
        return null;
    }
}
