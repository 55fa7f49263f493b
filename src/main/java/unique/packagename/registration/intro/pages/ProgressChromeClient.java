/*
 * Mirrors a WebView's load progress on the owning fragment's progress bar, showing the bar while
 * loading and hiding it once progress reaches 100.
 */
package unique.packagename.registration.intro.pages;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class ProgressChromeClient extends WebChromeClient {
      final TutorialBaseFragment fragment;
      ProgressChromeClient(TutorialBaseFragment f){
            fragment=f;
      }
      @Override
      public final void onProgressChanged(final WebView view, final int newProgress) {
            // Only a hidden bar is shown again, so a new load after completion brings it back; at
            // exactly 100 the final value is set first and the bar is then hidden.
            if (newProgress < 100 && fragment.progressBar.getVisibility() == ProgressBar.GONE) {
                  fragment.progressBar.setVisibility(ProgressBar.VISIBLE);
            }
            fragment.progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                  fragment.progressBar.setVisibility(ProgressBar.GONE);
            }
      }
}
