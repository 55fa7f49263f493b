package unique.packagename.tabs;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.rcs.tamaapp.R;

/**
 * Drawer toggle of the main screen: the home icon opens and closes the drawer, and the options
 * menu is rebuilt whenever the drawer opens or closes.
 */
final class TabsDrawerToggle extends ActionBarDrawerToggle {
    final TabsFragmentActivity activity;

    TabsDrawerToggle(final Activity host, final TabsFragmentActivity activity, final DrawerLayout drawerLayout) {
        super(host, drawerLayout, R.string.tabs_drawer_open, R.string.tabs_drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.supportInvalidateOptionsMenu();
    }
}
