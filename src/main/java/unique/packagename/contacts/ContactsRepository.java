/*
 * Keeps one shared contact source that merges contacts read by a subclass from the platform
 * provider with a local SQLite table named contacts. For each contact key, that table stores a SIP
 * login, a SIP number and a default number. Reads go through a lazily built cache: loadAllContacts
 * lets the subclass fill it, then overlays each table row onto the matching contact. addContact
 * writes the table and the content observer reacts to provider changes. Both paths invalidate the
 * cache and then notify listeners, so the next read reloads.
 */
package unique.packagename.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.contacts.ContactManager;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;

import unique.packagename.VippieApplication;
import unique.packagename.VippieDatabase;
import unique.packagename.util.BitmapCallback;
import unique.packagename.util.StringUtils;

public abstract class ContactsRepository implements ContactManager {

  /**
   * Order matters: rows are read with index 0 as the key, 1 as the SIP login, 2 as the SIP number
   * and 3 as the default number.
   */
  private static final String[] CONTACT_COLUMNS = new String[] {
    "key", "sip_login", "sip_number", "defoult_number"
  };
  /**
   * Instances built while this is still null register the observer and open the database;
   * instances built later leave those fields null.
   */
  private static ContactsRepository instance;

  protected ContentResolver contentResolver;
  private ContactsChangeObserver observer;
  private SQLiteDatabase database;
  private ContactsCacheData cache;
  /**
   * Copy-on-write, so notifyListeners can iterate while listeners are added or removed; adding the
   * same listener twice keeps a single entry.
   */
  private CopyOnWriteArraySet listeners;

  protected ContactsRepository() {
    cache = new ContactsCacheData();
    listeners = new CopyOnWriteArraySet();
    if (instance == null) {
      contentResolver = VippieApplication.getResolver();
      observer = new ContactsChangeObserver(this);
      // Passing true also watches URIs below the content URI, so a change to any one contact
      // invalidates the cache.
      contentResolver.registerContentObserver(getContentUri(), true, observer);
      database = VippieDatabase.getDatabase();
      invalidateCache();
    }
  }

  @Override
  public final void addListener(ContactListener l) {
    listeners.add(l);
  }

  @Override
  public final void removeListener(ContactListener l) {
    listeners.remove(l);
  }

  public static ContactsRepository getInstance() {
    // Locking on the class makes concurrent first calls create only one repository.
    synchronized (ContactsRepository.class) {
      if (instance == null) {
        // Every supported SDK has the ContactsContract provider (SDK 5 and above).
        instance = new ContactsRepositoryModern();
      }
    }
    return instance;
  }

  @Override
  public final void addContact(Contact c) {
    // A contact without a provider key is ignored, and nothing is written or notified.
    String key = getKey(c.id);
    if (key == null) {
      return;
    }
    boolean found = false;
    boolean changed = false;

    Cursor cursor = database.query(true, "contacts", new String[] {
      "key"
    }, "key LIKE ?", new String[] {
      key
    }, null, null, null, null);
    if (cursor.moveToFirst()) {
      found = true;
    }
    cursor.close();

    SipUri uri = null;
    // Only the first number of type 1 is stored as the SIP address.
    for (ContactNumber number : c.numbers) {
      if (number.type == 1) {
        uri = (SipUri) number.uri;
        break;
      }
    }

    // A row with no SIP number is deleted, an existing row is updated and a missing row is
    // inserted; with no SIP number and no row, nothing changes and no listener is notified.
    if (uri == null) {
      if (found) {
        deleteContact(key);
        changed = true;
      }
    } else if (found) {
      updateContact(key, uri.getAddress(), c.mainNumber);
      changed = true;
    } else {
      insertContact(key, uri.getAddress(), c.mainNumber);
      changed = true;
    }

    if (changed) {
      invalidateCache();
      notifyListeners();
    }
  }

  @Override
  public final Intent createDialIntent(Contact contact) {
    Uri contactUri = ContentUris.withAppendedId(getContentUri(), contact.id);
    return new Intent(Intent.ACTION_EDIT, contactUri);
  }

  @Override
  public final Intent createAddContactIntent() {
    return new Intent(Intent.ACTION_INSERT, getContentUri());
  }

  @Override
  public final Intent createPickContactIntent() {
    return new Intent(Intent.ACTION_PICK, getContentUri());
  }

  @Override
  public final Contact getSelectedContact() {
    return getContact(getSelectedId(), true);
  }

  /**
   * Synchronized with invalidateCache, so a reload and a reset cannot interleave on the cache
   * fields.
   */
  private synchronized void loadAllContacts() {
    if (!cache.loaded) {
      Log.info();
      long start = System.currentTimeMillis();
      // The subclass fills the maps and the array first; the loop then overlays the table's SIP
      // and default numbers onto those cached contacts.
      fillCache(cache);
      ContactsCacheData cache = this.cache;

      Cursor cursor = database.query(true, "contacts", CONTACT_COLUMNS, null, null, null, null, null, null);
      while (cursor.moveToNext()) {
        String key = cursor.getString(0);
        long id = -1;
        // The key is resolved through the cached key map first and then through lookupId; -1 means
        // not yet found.
        if (cache.contactsByKey != null) {
          Contact contact = (Contact) cache.contactsByKey.get(key);
          if (contact != null) {
            id = contact.id;
          }
        }
        if (id < 0) {
          id = lookupId(key);
        }
        // If the id is still negative, updateFromCursor deletes this table row; a non-negative id
        // with no cached contact leaves the row untouched.
        Contact contact = (Contact) cache.contactsById.get(Long.valueOf(id));
        updateFromCursor(cursor, key, id, contact);
      }
      cursor.close();

      // Set only after the overlay loop has finished.
      cache.loaded = true;
      long cost = System.currentTimeMillis() - start;
      StringBuilder sb = new StringBuilder();
      sb.append("ContactsRepository: Caching contacts took: ");
      sb.append(cost);
      sb.append("ms");
      Log.info();
    }
  }

  /**
   * Clears the maps and resets the array to empty, so getAllContacts reloads and
   * getContactByNumber skips its SIP map while that map is null.
   */
  public final synchronized void invalidateCache() {
    cache.loaded = false;
    cache.contactsById = null;
    cache.contactsByKey = null;
    cache.contactArray = new Contact[0];
    cache.contactsBySip = null;
  }

  @Override
  public final Contact[] getAllContacts() {
    // Loads on the first call or after an invalidation, then returns the cached array itself.
    loadAllContacts();
    return cache.contactArray;
  }

  @Override
  public final Contact getContact(long contactId, boolean sync) {
    Contact returnContact = null;
    if (sync && cache.loaded) {
      returnContact = (Contact) cache.contactsById.get(contactId);
    }
    // Otherwise it builds a fresh contact through createContact and overlays the table row for its
    // key, if there is one. A null key or a negative id gives null unless the cache already
    // returned a contact.
    if (returnContact == null && contactId >= 0) {
      String key = getKey(contactId);
      if (key != null) {
        Contact dummy = createContact(contactId, null);
        Cursor cursor = database.query(true, "contacts", CONTACT_COLUMNS, "key LIKE ?", new String[] {
          key
        }, null, null, null, null);
        if (cursor.moveToFirst()) {

          long id = contactId;
          if (contactId < 0) {
            id = lookupId(key);
          }

          dummy = updateFromCursor(cursor, key, id, dummy);
        }
        cursor.close();
        return dummy;
      }
    }
    return returnContact;
  }

  @Override
  public final Contact getContactByNumber(String number, boolean sync) {
    Contact contact = null;
    String numberOrig = number;

    // Numbers that were resolved before are served from this map while it is non-null.
    if (cache.contactsBySip != null) {
      contact = (Contact) cache.contactsBySip.get(number);
    }
    if (contact == null) {
      // first pass
      int numberType = 1;
      String key = null;
      // The first pass checks the SIP login and the SIP number, also with a leading plus, so
      // 4912345 also matches +4912345.
      Cursor cursor = database.query(true, "contacts", new String[] {
        "key"
      }, "sip_login LIKE ? OR sip_number LIKE ? OR sip_number LIKE ?", new String[] {
        number, number, (new StringBuilder()).append("+").append(number).toString()
      }, null, null, null, null);
      if (cursor.moveToFirst()) {
        key = cursor.getString(0);
      }
      cursor.close();

      if (key == null) {
        // second pass
        try {
          // The second pass asks the subclass, then falls back to the cached number-to-key map.
          key = findNumberKey(number);
          if (key == null) {
            try {
              key = cache.contactsByNumber != null ? (String) cache.contactsByNumber.get(number) : null;
              numberType = 6;
            } catch (Exception e) {
              Log.info(e);
            }
          }
        } catch (Exception e) {
          numberType = -1;
          Log.info(e);
        }
      } else {
        numberType = -1;
      }

      ContactRecords r = null;
      if (key != null) {
        long id = lookupId(key);
        r = (ContactRecords) getContact(id, sync);
      }

      // If no contact is found, a new record is returned that carries only the looked-up number,
      // or no number at all if that number is blank.
      if (r == null) {
        r = new ContactRecords();
        if (!StringUtils.isBlank(numberOrig)) {
          ContactRecords.addEntry(r, numberOrig, numberType);
        }
      }

      contact = r;
      // Placeholders are cached too, so a repeated lookup of the same number skips the database.
      if (cache.contactsBySip != null) {
        cache.contactsBySip.put(numberOrig, r);
      }
    }
    return contact;
  }

  /**
   * Overlays a table row onto dummy. The SIP number, or the SIP login when that number is null or
   * empty, replaces the first type 1 number, or is inserted at index 0 if there is none. The
   * default number becomes the main number, or empty when it is absent. A negative id deletes the
   * row for key instead.
   */
  private Contact updateFromCursor(Cursor cursor, String key, long id, Contact dummy) {
    if (id >= 0) {
      if (dummy != null) {
        String contactSipLogin = cursor.getString(1);
        String contactSipNumber = cursor.getString(2);

        String defoultNumber = cursor.getString(3);

        String number = contactSipNumber;
        if (isEmpty(number)) {
          number = contactSipLogin;
        }

        Object obj = dummy;
        SipUri uri = SipUri.parse(number);

        boolean replaced = false;
        for (ContactNumber cn : ((Contact) obj).numbers) {
          if (cn.type == 1) {
            cn.uri = uri;
            replaced = true;
            break;
          }
        }
        if (!replaced) {
          ((Contact) obj).numbers.add(0, new ContactNumber(uri, 1, ((Contact) obj)
                  .matchesNumber(uri.getAddress())));
        }

        if (isEmpty(defoultNumber)) {
          ((Contact) obj).setMainNumber("");
        } else {
          ((Contact) obj).setMainNumber(defoultNumber);
        }
        return dummy;
      }
    } else {
      deleteContact(key);
    }
    return dummy;
  }

  private void deleteContact(String key) {
    database.delete("contacts", "key LIKE ?", new String[] {
      key
    });
  }

  private void updateContact(String key, String numberSip, String numberDefoult) {
    ContentValues cv = new ContentValues();

    // A null SIP address leaves the stored column unchanged on update and unset on insert.
    if (numberSip != null) {
      cv.put("sip_number", numberSip);
    }
    cv.put("defoult_number", numberDefoult);

    database.update("contacts", cv, "key LIKE ?",
        new String[] { key });
  }

  private void insertContact(String key, String numberSip, String numberDefoult) {
    ContentValues cv = new ContentValues();

    cv.put("key", key);
    if (numberSip != null) {
      cv.put("sip_number", numberSip);
    }
    cv.put("defoult_number", numberDefoult);

    database.insert("contacts", null, cv);
  }

  private static boolean isEmpty(String str) {
    return str == null || (str.length() == 0);
  }

  protected void notifyListeners() {
    for (Object l : listeners) {
      ((ContactListener) l).onContactsChanged();
    }
  }

  public abstract int getFavoriteRank(Contact contact, boolean sipForced);

  @Override
  public abstract Bitmap getPhoto(Contact contact, BitmapCallback callback);

  public abstract long getSelectedId();

  /**
   * Writes the starred flag of the contact; returns the number of rows updated.
   */
  public abstract int updateFavorite(Contact contact, boolean favorite);

  /**
   * toUpdate may be null, which is how getContact calls it.
   */
  protected abstract Contact createContact(long contactId, Contact toUpdate);

  protected abstract String getKey(long contactId);

  protected abstract void fillCache(ContactsCacheData data);

  /**
   * Callers treat a negative result as meaning no contact exists for the key.
   */
  protected abstract long lookupId(String key);

  protected abstract String findNumberKey(String number);

  protected abstract Uri getContentUri();

}
