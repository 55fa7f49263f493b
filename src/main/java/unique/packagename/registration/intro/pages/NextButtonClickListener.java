/*
 * Advances the intro pager of the hosting IntroActivity by one page with animation, or finishes
 * the intro when the current page is the last one the adapter reports.
 */
package unique.packagename.registration.intro.pages;

import android.view.View;

import unique.packagename.registration.intro.IntroActivity;

final class NextButtonClickListener implements View.OnClickListener {
      final TutorialBaseFragment fragment;
      NextButtonClickListener(TutorialBaseFragment f){
            fragment=f;
      }
      /** {@inheritDoc} */
      @Override
      public final void onClick(final View v) {
            final IntroActivity activity = (IntroActivity) fragment.getActivity();
            
            // With three pages, index 2 gives 2 + 1 < 3, which is false, so the intro completes
            // instead of moving on.
            if (activity.vp.getCurrentItem() + 1 < activity.tpa.getCount()) {
                  activity.vp.setCurrentItem(activity.vp.getCurrentItem() + 1, true);
            } else {
                  activity.completeIntro();
            }
      }
}
