/*
 * Supplies the pages of the intro ViewPager. getItem returns the fragment at a position from the
 * tutorial array, and getCount gives that array's length, so positions 0 to 2 map to the three
 * tutorial fragments. Each fragment instance is created once with the adapter and returned again
 * whenever its position is requested.
 */
package unique.packagename.registration.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import unique.packagename.registration.intro.pages.TutorialOneFragment;
import unique.packagename.registration.intro.pages.TutorialThreeFragment;
import unique.packagename.registration.intro.pages.TutorialTwoFragment;
import unique.packagename.registration.intro.slides.FreeCallFragment;
import unique.packagename.registration.intro.slides.InviteFragment;
import unique.packagename.registration.intro.slides.RatesFragment;

public final class IntroPagerAdapter extends FragmentPagerAdapter {

    Fragment[] slideFragments = { new FreeCallFragment(),
            new InviteFragment(),
            new RatesFragment()
    };

    /**
     * Order here is page order; SwipeGestureListener treats index length - 1 as the last page.
     */
    Fragment[] tutorialFragments = { new TutorialOneFragment(),
            new TutorialTwoFragment(),
            new TutorialThreeFragment()
    };

    final IntroActivity activity;

    public IntroPagerAdapter(IntroActivity pActivity, FragmentManager fm) {
        super(fm);
        activity = pActivity;
    }

    @Override
    public final Fragment getItem(int position) {
        // The pager asks only for positions below getCount, e.g. 0, 1 or 2 here; any other index
        // would throw ArrayIndexOutOfBoundsException.
        return tutorialFragments[position];
    }

    @Override
    public final int getCount() {
        // Every page that getItem serves is shown; the swipe check treats the last one as the end.
        return tutorialFragments.length;
    }
}
