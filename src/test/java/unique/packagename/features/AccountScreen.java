package unique.packagename.features;

import android.app.Activity;

import com.rcs.tamaapp.R;

import stubs.Start;

/** The account screen, which the tabs' top-up item opens, and the screens that its rows open. */
final class AccountScreen {

    private AccountScreen() {
    }

    /** From the launcher to the account screen, through the tabs' top-up item. */
    static Activity open() {
        Activity tabs = Start.launch();
        tabs.findViewById(R.id.more_top_up_click_receiver).performClick();
        return Start.next(tabs);
    }

    /** Taps the account screen's row and returns the screen that it opens. */
    static Activity tap(Activity accountScreen, int rowId) {
        accountScreen.findViewById(rowId).performClick();
        return Start.next(accountScreen);
    }
}
