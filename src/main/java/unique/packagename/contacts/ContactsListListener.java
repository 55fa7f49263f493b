package unique.packagename.contacts;

import java.util.List;

/**
 * Adds the items for contacts with numbers of the given type to the list.
 */
public interface ContactsListListener {

  public void collect(List list, int numberType);
}
