/*
 * Third intro page: reports number 3, which the base class labels with the end text, and loads the
 * URL from intro_page3.
 */
package unique.packagename.registration.intro.pages;

import android.content.Context;

import com.rcs.tamaapp.R;

public final class TutorialThreeFragment extends TutorialBaseFragment {

      @Override
      public final int pageNumber() {
            return 3;
      }

      @Override
      public final String pageUrl() {
            return getString(R.string.intro_page3);
      }

      @Override
      public final String getTitle(final Context context) {
            return null;
      }

}
