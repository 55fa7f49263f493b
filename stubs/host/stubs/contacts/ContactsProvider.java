/*
 * Stand-in for Android's Contacts provider (ContactsContract, authority com.android.contacts), which Robolectric
 * lacks. A plain ContentProvider over an in-memory SQLite table of raw contacts and one of data rows, with only what
 * the app uses: Contacts (_id, display_name, lookup, starred, contact_last_updated_timestamp; query by id or lookup
 * key, update of starred, delete of contacts/<id>), contacts/<id>/photo (no photos), RawContacts (insert with an
 * account) and Data (contact_id, raw_contact_id, lookup, mimetype, data1..data15; query, insert), PhoneLookup (a phone
 * number matched however written, by PhoneNumberUtils.compare as Android's lookup does). Each raw contact is
 * its own contact (no aggregation); its display name is the structured name's display name, else given and family
 * name, else its first phone number. applyBatch is ContentProvider's own (back references included). Every change
 * notifies Contacts.CONTENT_URI, as the real provider tells its observers.
 */
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

/**
 * Keeps every contact in one in-memory SQLite database that onCreate must build before any query,
 * insert, update or delete. Raw contacts and data rows are tables, while contacts and data are
 * views over them, so a display name or lookup key is worked out on each read and never stored.
 * Insert and update refresh the raw contact's timestamp through the shared lastStamp counter, and
 * a write that changed a row notifies observers. addContact builds a contact from the same insert
 * calls, and PhoneLookup compares every phone row in Java, then selects the matches by id.
 */
public class ContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int CONTACT_PHOTO = 3;
    private static final int RAW_CONTACTS = 4;
    private static final int DATA = 5;
    private static final int PHONE_LOOKUP = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
    }

    private SQLiteDatabase db;
    private long lastStamp;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder dataColumns = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            dataColumns.append(", data").append(i);
        }
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                + " account_type TEXT, starred INTEGER NOT NULL DEFAULT 0, contact_last_updated_timestamp INTEGER)");
        db.execSQL("CREATE TABLE data_rows (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL" + dataColumns + ")");
        String name = "'" + StructuredName.CONTENT_ITEM_TYPE + "'";
        String phone = "'" + Phone.CONTENT_ITEM_TYPE + "'";
        db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, '0r' || r._id AS lookup, r.starred AS starred,"
                + " r.contact_last_updated_timestamp AS contact_last_updated_timestamp, COALESCE("
                + "(SELECT NULLIF(data1, '') FROM data_rows WHERE raw_contact_id = r._id AND mimetype = " + name + "),"
                + "(SELECT NULLIF(TRIM(IFNULL(data2, '') || ' ' || IFNULL(data3, '')), '') FROM data_rows"
                + " WHERE raw_contact_id = r._id AND mimetype = " + name + "),"
                + "(SELECT data1 FROM data_rows WHERE raw_contact_id = r._id AND mimetype = " + phone
                + " ORDER BY _id LIMIT 1)) AS display_name FROM raw_contacts r");
        db.execSQL("CREATE VIEW data AS SELECT d.*, d.raw_contact_id AS contact_id, c.lookup AS lookup,"
                + " c.display_name AS display_name FROM data_rows d JOIN contacts c ON c._id = d.raw_contact_id");
        return true;
    }

    /** Adds a contact as a sync or the system contacts app would: a raw contact, its name and its phone numbers. */
    public long addContact(String name, boolean starred, String... phoneNumbers) {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        long id = ContentUris.parseId(insert(RawContacts.CONTENT_URI, raw));
        ContentValues row = new ContentValues();
        row.put(Data.RAW_CONTACT_ID, id);
        row.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        row.put(StructuredName.DISPLAY_NAME, name);
        insert(Data.CONTENT_URI, row);
        for (String number : phoneNumbers) {
            row = new ContentValues();
            row.put(Data.RAW_CONTACT_ID, id);
            row.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            row.put(Phone.NUMBER, number);
            row.put(Phone.TYPE, Phone.TYPE_MOBILE);
            insert(Data.CONTENT_URI, row);
        }
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case CONTACT:
                return db.query("contacts", projection, where("_id", uri, selection), args(uri, selectionArgs),
                        null, null, sortOrder);
            case CONTACT_PHOTO:
                return new MatrixCursor(projection != null ? projection
                        : new String[] {ContactsContract.Contacts.Photo.PHOTO});
            case DATA:
                return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONE_LOOKUP:
                return phoneLookup(uri.getLastPathSegment(), projection, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                // Only account name, account type and starred are kept from the given values;
                // Android's provider stores the other raw contact columns it is given, which this
                // stub drops.
                ContentValues raw = new ContentValues();
                raw.put(RawContacts.ACCOUNT_NAME, values.getAsString(RawContacts.ACCOUNT_NAME));
                raw.put(RawContacts.ACCOUNT_TYPE, values.getAsString(RawContacts.ACCOUNT_TYPE));
                Integer starred = values.getAsInteger(RawContacts.STARRED);
                raw.put(RawContacts.STARRED, starred != null ? starred : 0);
                raw.put(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP, stamp());
                id = db.insertOrThrow("raw_contacts", null, raw);
                break;
            case DATA:
                Long rawId = values.getAsLong(Data.RAW_CONTACT_ID);
                if (rawId == null || !exists(rawId)) {
                    throw new IllegalArgumentException("No raw contact " + rawId);
                }
                id = db.insertOrThrow("data_rows", null, values);
                touch(rawId);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        changed();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String where;
        String[] args;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                where = selection;
                args = selectionArgs;
                break;
            case CONTACT:
                where = where("_id", uri, selection);
                args = args(uri, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Only starred is taken from the values; any other contact column the caller sets, such as
        // a custom ringtone that Android's provider would store, is ignored here, while the
        // timestamp is set on every update.
        ContentValues raw = new ContentValues();
        if (values.containsKey(ContactsContract.Contacts.STARRED)) {
            raw.put(ContactsContract.Contacts.STARRED, values.getAsInteger(ContactsContract.Contacts.STARRED));
        }
        raw.put(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP, stamp());
        int count = db.update("raw_contacts", raw, "_id IN (SELECT _id FROM contacts"
                + (where != null ? " WHERE " + where : "") + ")", args);
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != CONTACT) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String id = String.valueOf(ContentUris.parseId(uri));
        db.delete("data_rows", "raw_contact_id = ?", new String[] {id});
        int count = db.delete("raw_contacts", "_id = ?", new String[] {id});
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return ContactsContract.Contacts.CONTENT_TYPE;
            case CONTACT:
                return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
            case RAW_CONTACTS:
                return RawContacts.CONTENT_TYPE;
            case DATA:
                return Data.CONTENT_TYPE;
            default:
                return null;
        }
    }

    /** As Android's PhoneLookup: the contacts with a phone number that is the same number however written. */
    private Cursor phoneLookup(String number, String[] projection, String sortOrder) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        StringBuilder marks = new StringBuilder("NULL");
        Cursor rows = db.rawQuery("SELECT _id, data1 FROM data_rows WHERE mimetype = ?",
                new String[] {Phone.CONTENT_ITEM_TYPE});
        while (rows.moveToNext()) {
            if (android.telephony.PhoneNumberUtils.compare(rows.getString(1), number)) {
                ids.add(rows.getString(0));
                marks.append(", ?");
            }
        }
        rows.close();
        return db.query("(SELECT contact_id AS _id, lookup, display_name, data1 AS number, data2 AS type,"
                + " data3 AS label, _id AS data_id FROM data WHERE _id IN (" + marks + "))", projection, null,
                ids.toArray(new String[0]), null, null, sortOrder);
    }

    private static String where(String column, Uri uri, String selection) {
        return column + " = ?" + (selection != null ? " AND (" + selection + ")" : "");
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        int extra = selectionArgs != null ? selectionArgs.length : 0;
        String[] all = new String[extra + 1];
        all[0] = String.valueOf(ContentUris.parseId(uri));
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, all, 1, extra);
        }
        return all;
    }

    private boolean exists(long rawId) {
        Cursor cursor = db.rawQuery("SELECT 1 FROM raw_contacts WHERE _id = ?", new String[] {String.valueOf(rawId)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private void touch(long rawId) {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP, stamp());
        db.update("raw_contacts", raw, "_id = ?", new String[] {String.valueOf(rawId)});
    }

    /** Strictly increasing, so the contact changed last sorts first even within one millisecond. */
    private synchronized long stamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return lastStamp;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }
}
