/*
 * Callbacks for building a context menu for a contact list item and for handling the menu entry
 * chosen for it.
 */
package unique.packagename.contacts;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

public interface ContactMenuListener {

  public void onCreateContextMenu(ListItem item, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

  public boolean onContextItemSelected(ListItem item, MenuItem menuItem);
}
