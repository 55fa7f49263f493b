package unique.packagename.contacts;

import java.util.List;

/**
 * Called with the new item list and a text resource id.
 */
public interface ContactsListListener {

  public void onItemsChanged(List list, int textResourceId);
}
