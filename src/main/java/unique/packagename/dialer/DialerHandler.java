/*
 * Handler for the dialer screen that updates its views by message code. Code 8 sets the register
 * text and icon from arg1, 5 renders the balance string from obj, 7 and 9 show or hide the
 * add-contact and shortcut icons, and 10 asks the balance provider to refresh. Codes not listed
 * are ignored. BalanceListener posts code 5.
 */
package unique.packagename.dialer;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.balance.BalanceProvider;

final class DialerHandler extends Handler {
    final DialerActivity activity;
    
    DialerHandler(DialerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 8:
            // Skipped when the status bar is absent, as in AccountStateUpdater.
            if (this.activity.statusBar != null) {
                this.activity.statusBar.setRegisterStateText(msg.arg1);
                this.activity.statusBar.setStatusIcon(msg.arg1);
            }
            break;

        case 5: {
            // obj must be a String; BalanceListener sends the balance text.
            final String balance = (String) msg.obj;


            final DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager()
                .getDefaultDisplay()
                    .getMetrics(metrics);

            final String prompt = this.activity.getString(R.string.msg_account_state);
            // Used as is on low-density screens: the balance alone, with no prompt or styling.
            SpannableString styledBalance =  new SpannableString(balance);

            if (metrics.densityDpi > DisplayMetrics.DENSITY_LOW) {
                styledBalance = new SpannableString(new StringBuilder()
                                            .append(prompt).append(':')
                                            .append('\n')
                                            .append(balance)
                                            .toString());
                // The span ends at prompt.length() + 1, so it covers the prompt and its colon
                // only; a 7-character prompt colours indices 0 to 7, leaving the newline and
                // balance uncoloured.
                styledBalance.setSpan(new ForegroundColorSpan(activity.getResources()
                                                .getColor(R.color.vippie_violet)),
                                      0, prompt.length() + 1, 0);
                if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
                    // Smaller prompt on medium-density screens
                    styledBalance.setSpan(new RelativeSizeSpan(0.7f), 0, prompt.length() + 1, 0);
                }
            }
            // The SPANNABLE buffer type keeps the spans set above.
            this.activity.balanceButton.setText(styledBalance, TextView.BufferType.SPANNABLE); }
            
            break;

        case 7:
            this.activity.addContactIcon.setVisibility(View.VISIBLE);
            this.activity.shortcutIcon.setVisibility(View.VISIBLE);
            break;

        case 9:
            this.activity.addContactIcon.setVisibility(View.INVISIBLE);
            this.activity.shortcutIcon.setVisibility(View.INVISIBLE);
            break;
        
        case 10: {
        	final BalanceProvider balanceProvider = VippieApplication.getFeatures().getBalance();
        	// The balance feature may be absent, in which case the message does nothing.
        	if (balanceProvider != null) {
        		balanceProvider.refresh(BalanceConstants.REFRESH_BALANCE);
        	}}
        	break;
        }
    }
}
