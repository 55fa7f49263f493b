/*
 * Base for the intro pages: each page inflates one shared web layout, labels its button by page
 * number, loads the URL its subclass returns into a WebView and shows loading progress.
 * onCreateView must run before onActivityCreated, since the latter uses the views it looks up.
 * Tapping the skip view advances the pager through NextButtonClickListener.
 */
package unique.packagename.registration.intro.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import com.jalvatra.util.Log;

import unique.packagename.VippieFragment;

@SuppressLint("ValidFragment")
public abstract class TutorialBaseFragment extends VippieFragment  {
      private String url;
      private WebView webView;
      private TextView nextButton;
      private LinearLayout skipView;
      private ImageView dotsView;
      /**
       * Package-private so ProgressChromeClient can update it.
       */
      ProgressBar progressBar;

      public abstract int pageNumber();
      public abstract String pageUrl();

      /** {@inheritDoc} */
      @Override
      public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View root = inflater.inflate(R.layout.intro_web, container, false);
            nextButton = (TextView) root.findViewById(R.id.go);
            webView = (WebView) root.findViewById(R.id.view);

            skipView = (LinearLayout) root.findViewById(R.id.skip);
            dotsView = (ImageView) root.findViewById(R.id.dots);
            progressBar = (ProgressBar) root.findViewById(R.id.progress);

            return root;
      }
      @Override
      public void onActivityCreated(final Bundle savedInstanceState) {
            Log.error();
            // Page 3 is treated as the last page and gets the end label; every other page number
            // gets the next label.
            if (this.pageNumber() == 3) {
                  nextButton.setText(R.string.intro_end);
            }else {
                  nextButton.setText(R.string.intro_next);
            }

            // The click handler goes on the skip view, not on the labelled button.
            skipView.setOnClickListener(new NextButtonClickListener(this));
            
            url = pageUrl();
            webView.loadUrl(url);
            webView.setWebChromeClient(new ProgressChromeClient(this));

            super.onActivityCreated(savedInstanceState);
      }
};
