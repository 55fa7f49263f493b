/*
 * Main tabbed screen: a ViewPager filled by TabsPagerAdapter, a tab strip, and a side drawer
 * holding MoreFragment. onCreate initializes the application, marks it running, and launches the
 * background version check, whose results return through the handler field. It then routes share
 * and view intents and selects the starting tab, and onNewIntent repeats that routing for later
 * launches. The drawer toggle is created in onCreate and must exist before onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected use it. closeDrawer is called by MoreFragment
 * and its listeners.
 */
package unique.packagename.tabs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.VippieApplication;
import unique.packagename.callslog.CallLogFragment;
import unique.packagename.contacts.ContactsFragment;
import unique.packagename.contacts.ContactsFragmentActivity;
import unique.packagename.contacts.PickMode;
import unique.packagename.c.FastPostHttp;
import unique.packagename.ui.TitleSpan;
import unique.packagename.util.IntentCopier;
import unique.packagename.util.IntentFlags;
import com.jalvatra.util.Log;

public class TabsFragmentActivity extends VippieActionBarActivity {
    TabsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to that thread. This lets VersionCheckRunnable post results from its worker thread.
     */
    Handler handler = new UpdateMessageHandler(this);
    private ActionBar actionBar;
    private Context context;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private ActionBarDrawerToggle drawerToggle;
    

    /**
     * Stores the tab's index under start_tab_extra, which selectTab reads, and returns the same
     * intent for chaining.
     */
    public static Intent withStartTab(final TabType tabType, final Intent intent) {
		return intent.putExtra("start_tab_extra", tabType.index);
	}
    
    /**
     * EXTRA_SHOW_TAB is read only when the start tab is index 2, where it becomes the call log's
     * view type.
     */
    public static Intent withShowTab(final int showTabViewType, final Intent intent) {
        return intent.putExtra("EXTRA_SHOW_TAB", showTabViewType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.debug();

        context = this;

        VippieApplication.initialize();
        VippieApplication.setAppRunning(true);

        // Version check runs on its own thread, since it posts over HTTP. Once done this session, the
        // screen receiver is registered here, and only when the SIP service is not running.
        // Otherwise VersionCheckRunnable registers it on its failure paths.
        if (!VippieApplication.isVersionChecked()) {
        	VersionCheckRunnable versionChecker = new VersionCheckRunnable(this);
            Thread t = new Thread(versionChecker);
            t.start();
        } else if (!VippieApplication.getSipService().isActive()) {
        	Log.debug();
            VippieApplication.registerScreenReceiver();
        }

        handleShareIntent(getIntent());
        handleViewIntent(getIntent());

        Boolean.parseBoolean(VippieApplication.getSettings().getPreferenceStore()
                .get("feedback_request_shown").value);

        Log.debug();
        setContentView(R.layout.drawer_layout);

        // Setup view pager
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        pagerAdapter = new TabsPagerAdapter(this, getSupportFragmentManager());

        // Keeps up to two pages on each side of the current one alive, so neighbouring tab
        // fragments are not destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because selectTab reads the adapter's call log fragment and
        // moves the pager.
        selectTab(getIntent());

        // Setup action bar
        actionBar = getSupportActionBar();

        SpannableString s = new SpannableString(getString(R.string.app_name));
        s.setSpan(new TitleSpan(), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        actionBar.setTitle(s);

        // Hook up pager to pager tab strip
        PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        tabsStrip.setViewPager(viewPager);

        drawerView = findViewById(R.id.left_drawer);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        // Set as the drawer listener so opening and closing update the action bar indicator.
        // syncState in onPostCreate then matches the indicator to the drawer's restored state.
        drawerToggle = new TabsDrawerToggle(this, this, drawerLayout);
        drawerToggle.setDrawerIndicatorEnabled(true);

        drawerLayout.setDrawerListener(drawerToggle);
        // Replaces whatever occupies the drawer container. MoreFragment's onAttach then takes this
        // activity as its hostActivity.
        getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, new MoreFragment())
                .commit();
    }

    /**
     * drawerLayout and drawerView are set only in onCreate, so this must not run before it.
     */
    public final void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public final String getScreenTitle() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A share intent opens the contacts picker in share-number mode, with filter extra 1 and the
     * shared data copied over. Any other intent is ignored.
     */
    private void handleShareIntent(final Intent fromIntent) {
        if (IntentFlags.isShareIntent(fromIntent)) {
            final Intent intent = new Intent(this, ContactsFragmentActivity.class);
            ContactsFragment.applyPickMode(PickMode.PICK_PHONE_NUMBER_FOR_SHARE, intent);
            ContactsFragment.putFilterExtra(intent, 1);
            IntentFlags.copyShareData(fromIntent, intent);
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	Log.debug();
        super.onNewIntent(intent);
        // On a relaunch the view intent is handled before the share intent, the reverse of
        // onCreate, and the tab is reselected afterwards.
        handleViewIntent(intent);
        handleShareIntent(intent);
        selectTab(intent);
        Log.debug();
    }

    private void selectTab(Intent intent) {
    	// Falls back to TAB_CONTACTS's index when no start_tab_extra is present. Only index 2 gets
    	// extra work: the call log's view type is taken from EXTRA_SHOW_TAB, default 0, and
    	// applied at once only if that fragment is attached. Otherwise only the field is stored.
    	// Every index then moves the pager.
    	int tabExtra = intent.getIntExtra("start_tab_extra", TabType.TAB_CONTACTS.index);
    	switch (tabExtra) {
            case 2:
                CallLogFragment callsFragment = pagerAdapter.getCallLogFragment();
                if (null != callsFragment) {
                    int showTabType =
                            intent.getIntExtra("EXTRA_SHOW_TAB", 0);
                    callsFragment.viewType = showTabType;

                    if (null != callsFragment.getActivity()) {
                        callsFragment.showViewType(showTabType);
                        callsFragment.selectFilter(CallLogFragment.getFilterButtonId(showTabType));
                    }
                }
                break;
            default: 
            	break;
        }
        viewPager.setCurrentItem(tabExtra);
    }

    /**
     * A view action with data stores the decoded URI on a new IntentCopier and sends message 7 to
     * its handler. A null intent or missing data does nothing.
     */
    private void handleViewIntent(Intent intent) {
        if (null != intent) {
            IntentCopier intentCopier = new IntentCopier(this);
            String action = intent.getAction();
            Uri data = intent.getData();

            if (IntentCopier.isViewAction(action) && null != data) {
                intentCopier.pendingUri = Uri.decode(data.toString());
                intentCopier.handler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.debug();
        drawerToggle.setDrawerIndicatorEnabled(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.info();
        super.onBackPressed();
    }

    public void nop(final View view) {
	}
    

    public void forceCrash(final View view) {
        throw new RuntimeException("This is a crash");
    }

    // Fetch hello from the server
    static String fetchHelloResponse() {
        // Stays null if the post throws. VersionCheckRunnable then treats it as no answer and
        // registers the screen receiver.
        String response = null;
        String versionName = VippieApplication.getVersionName();

        // Sends os=and and the version name to hello.ashx on the URL built by the cache.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(2);
        params.add(new BasicNameValuePair("os", "and"));
        params.add(new BasicNameValuePair("dv", versionName));

        FastPostHttp httpPost = new FastPostHttp();
        try {
            response = httpPost.post(params, VippieApplication.getCache().buildUrl("/hello.ashx"));
        } catch (Exception e) {
            Log.warn("Error setting voicemail attachmend send email ", e);
        }
        return response;
    }
}
