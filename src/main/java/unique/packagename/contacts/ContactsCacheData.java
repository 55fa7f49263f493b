/*
 * Holds the repository's cached lookup maps and contact array; loaded tells whether they are
 * current.
 */
package unique.packagename.contacts;

import com.jalvatra.contacts.Contact;

import java.util.Map;

final public class ContactsCacheData {

  protected ContactsCacheData() {
    loaded = false;
  }

  public boolean loaded;
  public Map contactsById;
  public Map contactsByKey;
  public Map contactsByNumber;
  public Map contactsBySip;
  public Contact contactArray[];

}
