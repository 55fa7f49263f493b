/*
 * First intro slide. onCreateView inflates the layout and keeps its info text and buttons;
 * onActivityCreated then builds a ShareHelper from the host activity, fills the info text from an
 * HTML string with the app name, and attaches tweet, Facebook and skip listeners that call back
 * into this fragment.
 */
package unique.packagename.registration.intro.slides;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.VippieFragment;
import unique.packagename.features.tellfriend.ShareHelper;

public final class FreeCallFragment extends VippieFragment {

    /**
     * Stays null until onActivityCreated finds a host activity; the tweet and Facebook listeners
     * call methods on it.
     */
    ShareHelper tellFriend = null;

    private TextView infoText;
    private ImageButton tweetButton;
    private ImageButton faceButton;
    private LinearLayout skipButton;

    private Activity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.intro_free_call, container, false);

        tweetButton = (ImageButton) v.findViewById(R.id.tweet);
        faceButton = (ImageButton) v.findViewById(R.id.face);
        skipButton = (LinearLayout) v.findViewById(R.id.skip);

        infoText = (TextView) v.findViewById(R.id.info_text);

        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        Log.error();

        activity = this.getActivity();

        if (activity != null) {
            tellFriend = new ShareHelper(activity);
        }

        // The app name fills the format placeholder in intro_free_calls, and Html.fromHtml turns
        // the resulting markup into styled text.
        infoText.setText(Html.fromHtml(String.format(activity.getString(R.string.intro_free_calls), activity.getString(R.string.app_name))));

        // The listeners are attached only after tellFriend is set, so a click can reach the
        // helper.
        tweetButton.setOnClickListener(new TweetClickListener(this));
        faceButton.setOnClickListener(new FaceClickListener(this));
        skipButton.setOnClickListener(new SkipClickListener(this));

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final String getTitle(Context pContext) {
        // No title is given for this page.
        return null;
    }
}
