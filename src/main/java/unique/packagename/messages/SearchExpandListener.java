/*
 * Lets the search action view expand and collapse by returning true for both. It does not clear
 * the list filter when the view collapses.
 */
package unique.packagename.messages;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {

    final MessagesThreadsFragment fragment;

    SearchExpandListener(MessagesThreadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
    }
}
