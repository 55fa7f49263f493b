/*
 * Skip handler that casts the fragment's host to IntroActivity and calls completeIntro; a
 * different host activity would throw ClassCastException.
 */
package unique.packagename.registration.intro.slides;

import android.view.View;

import unique.packagename.registration.intro.IntroActivity;

final class InviteSkipListener implements View.OnClickListener {

    final InviteFragment fragment;

    InviteSkipListener(InviteFragment pFragment) {
        fragment = pFragment;
    }

    public final void onClick(View v) {
        ((IntroActivity) this.fragment.getActivity()).completeIntro();
    }
}
