package unique.packagename;

import android.app.ListActivity;

/**
 * Base of the small list screens that ask how a number is called (native dialer, app, call-thru).
 * Like VippieActivity it reports the app's foreground state on resume and pause.
 */
public abstract class BaseCallmodeActivity extends ListActivity {

    @Override
    protected void onResume() {
        VippieApplication.scheduleForeground(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VippieApplication.scheduleForeground(false);
    }
}
