/*
 * Callback that receives the contact list item the user clicked.
 */
package unique.packagename.contacts;

public interface ContactSelectionListener {

  public void onItemClick(ListItem item);
}
