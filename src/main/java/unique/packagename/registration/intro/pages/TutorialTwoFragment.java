/*
 * Second intro page: reports number 2, loads the URL held in the intro_page2 string resource, and
 * getTitle returns null.
 */
package unique.packagename.registration.intro.pages;

import android.content.Context;

import com.rcs.tamaapp.R;

public final class TutorialTwoFragment extends TutorialBaseFragment {
      @Override
      public final int pageNumber() {
            return 2;
      }

      @Override
      public final String pageUrl() {
            return getString(R.string.intro_page2);
      }

      /** {@inheritDoc} */
      @Override
      public final String getTitle(final Context context) {
            return null;
      }
}
