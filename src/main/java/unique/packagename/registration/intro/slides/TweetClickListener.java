/*
 * Click handler that calls tweet() on the fragment's ShareHelper, which is created in
 * FreeCallFragment.onActivityCreated.
 */
package unique.packagename.registration.intro.slides;

import android.view.View;

final class TweetClickListener implements View.OnClickListener {

    final FreeCallFragment fragment;

    TweetClickListener(FreeCallFragment pFragment) {
        fragment = pFragment;
    }

    public final void onClick(View v) {
        fragment.tellFriend.tweet();
    }
}
