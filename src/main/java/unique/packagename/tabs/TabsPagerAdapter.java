package unique.packagename.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.rcs.tamaapp.R;

import unique.packagename.callslog.CallLogFragment;
import unique.packagename.contacts.ContactsFragment;
import unique.packagename.messages.MessagesThreadsFragment;

/**
 * Pages of the main screen in TabType order: contacts, messages and the calls log. The calls log
 * page is kept so the activity can switch its view type.
 */
final class TabsPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = { R.string.contacts_title, R.string.messages_threads_title,
            R.string.calls_log_title };

    final TabsFragmentActivity activity;
    private CallLogFragment callLogFragment;

    TabsPagerAdapter(final TabsFragmentActivity activity, final FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(final int position) {
        if (position == TabType.TAB_CONTACTS.index) {
            return new ContactsFragment();
        } else if (position == TabType.TAB_MESSAGES.index) {
            return new MessagesThreadsFragment();
        }
        CallLogFragment calls = new CallLogFragment();
        // A start on the calls log tab (a missed call or voicemail notice) opens the view it names;
        // selectTab can hand it on only once this page exists.
        if (activity.getIntent().getIntExtra("start_tab_extra", TabType.TAB_CONTACTS.index) == position) {
            calls.viewType = activity.getIntent().getIntExtra("EXTRA_SHOW_TAB", 0);
        }
        return calls;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // A restored fragment comes back from the manager, not from getItem.
        Object item = super.instantiateItem(container, position);
        if (item instanceof CallLogFragment) {
            callLogFragment = (CallLogFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return activity.getString(TITLES[position]);
    }

    final CallLogFragment getCallLogFragment() {
        return callLogFragment;
    }
}
