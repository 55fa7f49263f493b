/*
 * Opens the intro_offer_link string as a URI through an ACTION_VIEW intent started from the
 * fragment's stored activity, which InviteFragment.onActivityCreated sets before it creates this
 * listener.
 */
package unique.packagename.registration.intro.slides;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rcs.tamaapp.R;

final class OfferClickListener implements View.OnClickListener {

    final InviteFragment fragment;

    OfferClickListener(InviteFragment pFragment) {
        fragment = pFragment;
    }

    public final void onClick(View v) {
        final Uri ppUri = Uri.parse(fragment.activity.getString(R.string.intro_offer_link));
        final Intent aboutIntent = new Intent(Intent.ACTION_VIEW, ppUri);
        fragment.activity.startActivity(aboutIntent);
    }
}
