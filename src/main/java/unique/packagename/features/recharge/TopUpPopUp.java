/*
 * Popup variant of the top-up web screen: it swaps in the webview_popup layout, adds a close
 * button and a title, and drives a progress bar through the base class hooks. When destroyed it
 * asks the balance provider, if there is one, to refresh with AFTER_PAYMENT.
 */
package unique.packagename.features.recharge;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.balance.BalanceProvider;
import com.jalvatra.util.Log;

public class TopUpPopUp extends TopUpActivity {

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate has already loaded webview_popup through setLayout and run
        // initProgressBar, so the views looked up below exist.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ImageView closeBtn = (ImageView) findViewById(R.id.message_notification_close_btn);
        closeBtn.setOnClickListener(new TopUpPopUpCloseListener(this));
        TextView title = (TextView) findViewById(R.id.call_status);
        title.setText(R.string.recharge_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BalanceProvider manager = VippieApplication.getFeatures().getBalance();
        if (manager != null) {
            manager.refresh(BalanceConstants.AFTER_PAYMENT);
        }
    }

    @Override
    protected final void initProgressBar() {
        // Runs from the base onCreate before the web clients are set, so progressBar is assigned
        // before any progress arrives.
        progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
        super.initProgressBar();
    }

    @Override
    protected final void onProgress(int newProgress) {
        // The bar appears when a load reports less than 100 and hides at 100, e.g. 30 makes it
        // visible and 100 hides it again.
        if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.webview_popup);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.debug();
        boolean ret = false;
        // Checks only the main web view and ignores backBlocked; otherwise the base logic runs,
        // which also looks at child windows.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            Log.error();
            webView.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
