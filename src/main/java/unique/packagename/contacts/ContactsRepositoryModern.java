package unique.packagename.contacts;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;

import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.ContactNumber;
import com.jalvatra.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unique.packagename.VippieApplication;
import unique.packagename.sip.MediaHandler;
import unique.packagename.util.BitmapCallback;
import unique.packagename.util.FilePaths;

/**
 * Reads the address book through Android's ContactsContract provider. Phone rows become numbers of
 * type 2 (home), 3 (mobile), 4 (work) or -1 (other); the app's own IM rows (custom protocol and
 * type) become type 6. The key of a contact is its lookup key. Photos are the app avatar
 * thumbnail of one of the contact's logins, else the provider photo; they are loaded on a
 * background thread and kept in memory until the contacts or an avatar change.
 */
public final class ContactsRepositoryModern extends ContactsRepository {

  private static final String[] CONTACT_PROJECTION = new String[] {
    Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY, Contacts.STARRED
  };
  private static final String[] DATA_PROJECTION = new String[] {
    Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Phone.TYPE, Im.PROTOCOL, Im.TYPE
  };
  private static final String DATA_SELECTION = Data.MIMETYPE + "=? OR " + Data.MIMETYPE + "=?";
  private static final String[] DATA_SELECTION_ARGS = new String[] {
    Phone.CONTENT_ITEM_TYPE, Im.CONTENT_ITEM_TYPE
  };

  /** Photos by contact id; a null value means "looked up, none". */
  private final Map photos = new HashMap();
  private Handler photoHandler;

  public ContactsRepositoryModern() {
    super();
  }

  @Override
  protected Uri getContentUri() {
    return Contacts.CONTENT_URI;
  }

  @Override
  protected String getKey(long contactId) {
    return first(Contacts.CONTENT_URI, Contacts.LOOKUP_KEY, Contacts._ID + "=?", new String[] {
      String.valueOf(contactId)
    }, null);
  }

  @Override
  protected long lookupId(String key) {
    String id = first(Contacts.CONTENT_URI, Contacts._ID, Contacts.LOOKUP_KEY + "=?", new String[] {
      key
    }, null);
    return id == null ? -1 : Long.parseLong(id);
  }

  /** The first row's value of this column, or null when the query finds no row. */
  private String first(Uri uri, String column, String selection, String[] args, String order) {
    String value = null;
    Cursor cursor = contentResolver.query(uri, new String[] {
      column
    }, selection, args, order);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        value = cursor.getString(0);
      }
      cursor.close();
    }
    return value;
  }

  /**
   * Key of the contact holding this phone number or app id, or null.
   */
  @Override
  protected String findNumberKey(String number) {
    String key = first(Data.CONTENT_URI, Data.LOOKUP_KEY, "(" + DATA_SELECTION + ") AND " + Data.DATA1 + "=?", new String[] {
      Phone.CONTENT_ITEM_TYPE, Im.CONTENT_ITEM_TYPE, number
    }, null);
    // a phone number written another way ("+48 512 660 937" for 48512660937) is Android's phone lookup's to match
    return key != null ? key : first(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
        PhoneLookup.LOOKUP_KEY, null, null, null);
  }

  /**
   * Builds the contact with this id from the provider, or fills toUpdate when given. Null when
   * the provider has no such contact.
   */
  @Override
  protected Contact createContact(long contactId, Contact toUpdate) {
    Contact contact = null;
    Cursor cursor = contentResolver.query(Contacts.CONTENT_URI, CONTACT_PROJECTION,
        Contacts._ID + "=?", new String[] {
          String.valueOf(contactId)
        }, null);
    if (cursor == null) {
      return null;
    }
    if (cursor.moveToFirst()) {
      contact = toUpdate != null ? toUpdate : new ContactRecords();
      contact.numbers.clear();
      readContact(cursor, contact);
    }
    cursor.close();
    if (contact != null) {
      Cursor data = contentResolver.query(Data.CONTENT_URI, DATA_PROJECTION,
          Data.CONTACT_ID + "=? AND (" + DATA_SELECTION + ")", new String[] {
            String.valueOf(contactId), Phone.CONTENT_ITEM_TYPE, Im.CONTENT_ITEM_TYPE
          }, null);
      if (data != null) {
        while (data.moveToNext()) {
          addNumber(data, contact);
        }
        data.close();
      }
    }
    return contact;
  }

  @Override
  protected void fillCache(ContactsCacheData data) {
    synchronized (photos) {
      photos.clear();
    }
    HashMap byId = new HashMap();
    HashMap byKey = new HashMap();
    HashMap byNumber = new HashMap();
    List all = new ArrayList();

    Cursor cursor = contentResolver.query(Contacts.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        ContactRecords contact = new ContactRecords();
        readContact(cursor, contact);
        byId.put(Long.valueOf(contact.id), contact);
        if (contact.tag != null) {
          byKey.put(contact.tag, contact);
        }
        all.add(contact);
      }
      cursor.close();
    }

    Cursor rows = contentResolver.query(Data.CONTENT_URI, DATA_PROJECTION, DATA_SELECTION,
        DATA_SELECTION_ARGS, null);
    if (rows != null) {
      while (rows.moveToNext()) {
        Contact contact = (Contact) byId.get(Long.valueOf(rows.getLong(0)));
        if (contact != null) {
          String number = addNumber(rows, contact);
          if (number != null && contact.tag != null) {
            byNumber.put(number, contact.tag);
          }
        }
      }
      rows.close();
    }

    Contact[] array = (Contact[]) all.toArray(new Contact[all.size()]);
    Arrays.sort(array, new Comparator() {
      @Override
      public int compare(Object a, Object b) {
        return ((Contact) a).name.compareToIgnoreCase(((Contact) b).name);
      }
    });
    data.contactsById = byId;
    data.contactsByKey = byKey;
    data.contactsByNumber = byNumber;
    data.contactsBySip = new HashMap();
    data.contactArray = array;
    new StringBuilder("ContactsRepositoryModern: contacts read: ").append(array.length);
    Log.debug();
  }

  /**
   * Reads id, name, lookup key (kept in tag) and the starred flag from a CONTACT_PROJECTION row.
   */
  private static void readContact(Cursor cursor, Contact contact) {
    contact.id = cursor.getLong(0);
    String name = cursor.getString(1);
    contact.name = name != null ? name : "";
    contact.tag = cursor.getString(2);
    contact.favorite = cursor.getInt(3) != 0;
  }

  /**
   * Adds the number of a DATA_PROJECTION row to the contact. Returns the number, or null when the
   * row is not one the app lists.
   */
  private static String addNumber(Cursor cursor, Contact contact) {
    String mimeType = cursor.getString(1);
    String number = cursor.getString(2);
    if (number == null || number.length() == 0) {
      return null;
    }
    int type;
    if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
      // only the app's own IM rows, written with a custom protocol and type
      if (cursor.getInt(4) != Im.PROTOCOL_CUSTOM || cursor.getInt(5) != Im.TYPE_CUSTOM) {
        return null;
      }
      type = 6;
    } else {
      switch (cursor.getInt(3)) {
        case Phone.TYPE_HOME:
          type = 2;
          break;
        case Phone.TYPE_MOBILE:
          type = 3;
          break;
        case Phone.TYPE_WORK:
          type = 4;
          break;
        default:
          type = -1;
          break;
      }
    }
    ContactNumber contactNumber = new ContactNumber(number, type, contact.matchesNumber(number));
    if (!contact.numbers.contains(contactNumber)) {
      contact.numbers.add(contactNumber);
    }
    return number;
  }

  /**
   * Id of the contact changed last (e.g. the one just added in the system editor), or -1.
   */
  @Override
  public long getSelectedId() {
    String id = first(Contacts.CONTENT_URI, Contacts._ID, null, null, Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " DESC");
    return id == null ? -1 : Long.parseLong(id);
  }

  /**
   * 1 for a favourite, 0 otherwise; with sipForced only contacts with a SIP number count.
   */
  @Override
  public int getFavoriteRank(Contact contact, boolean sipForced) {
    if (!contact.favorite) {
      return 0;
    }
    if (sipForced) {
      for (Object n : contact.numbers) {
        if (((ContactNumber) n).type == 1 || ((ContactNumber) n).type == 6) {
          return 1;
        }
      }
      return 0;
    }
    return 1;
  }

  @Override
  public int updateFavorite(Contact contact, boolean favorite) {
    ContentValues values = new ContentValues();
    values.put(Contacts.STARRED, favorite ? 1 : 0);
    return contentResolver.update(Contacts.CONTENT_URI, values, Contacts._ID + "=?", new String[] {
      String.valueOf(contact.id)
    });
  }

  @Override
  public boolean removeContact(Contact contact) {
    return contentResolver.delete(ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.id),
        null, null) > 0;
  }

  @Override
  public boolean hasContact(String number) {
    return findNumberKey(number) != null;
  }

  @Override
  public boolean isFavorite(Contact contact) {
    return contact.favorite;
  }

  /**
   * The insert-intent extra keys by the names callers use; any other string is taken as a
   * number and gives the name of its contact, or null.
   */
  @Override
  public String getDisplayName(String s) {
    if ("intent_insert_phone".equals(s)) {
      return ContactsContract.Intents.Insert.PHONE;
    }
    if ("intent_insert_name".equals(s)) {
      return ContactsContract.Intents.Insert.NAME;
    }
    Contact contact = getContactByNumber(s, true);
    return contact != null && contact.id >= 0 ? contact.name : null;
  }

  @Override
  public void onAvatarChanged(String login) {
    synchronized (photos) {
      photos.clear();
    }
  }

  @Override
  public Bitmap getPhoto(ContactNumber number, BitmapCallback callback) {
    Contact contact = getContactByNumber(number.uri.getAddress(), true);
    if (contact == null || contact.id < 0) {
      return null;
    }
    return getPhoto(contact, callback);
  }

  /**
   * Returns the photo at once when it is already in memory; otherwise null, and the photo is
   * read in the background and handed to callback (also when there is none).
   */
  @Override
  public Bitmap getPhoto(final Contact contact, final BitmapCallback callback) {
    if (contact == null) {
      return null; // a group member who is no contact (BaseChatAdapter.loadAvatar)
    }
    final Long id = Long.valueOf(contact.id);
    synchronized (photos) {
      if (photos.containsKey(id)) {
        return (Bitmap) photos.get(id);
      }
      if (photoHandler == null) {
        HandlerThread thread = new HandlerThread("ContactPhotos");
        thread.start();
        photoHandler = new Handler(thread.getLooper());
      }
    }
    photoHandler.post(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap;
        synchronized (photos) {
          bitmap = (Bitmap) photos.get(id);
        }
        if (bitmap == null) {
          bitmap = readPhoto(contact);
          synchronized (photos) {
            photos.put(id, bitmap);
          }
        }
        if (callback != null) {
          callback.onBitmapLoaded(bitmap);
        }
      }
    });
    return null;
  }

  private Bitmap readPhoto(Contact contact) {
    try {
      for (Object o : contact.numbers) {
        ContactNumber number = (ContactNumber) o;
        String login = number.type == 1 || number.type == 6 ? number.uri.user
            : MediaHandler.getInstance(VippieApplication.getAppContext()).getSipLogin(number.uri.getAddress());
        if (login != null && login.length() > 0) {
          File file = new File(FilePaths.getPath("avatars/") + login + "_thumbnail.jpg");
          if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
              return bitmap;
            }
          }
        }
      }
      if (contact.id >= 0) {
        InputStream in = Contacts.openContactPhotoInputStream(contentResolver,
            ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.id));
        if (in != null) {
          Bitmap bitmap = BitmapFactory.decodeStream(in);
          in.close();
          return bitmap;
        }
      }
    } catch (Exception e) {
      Log.info(e);
    }
    return null;
  }
}
