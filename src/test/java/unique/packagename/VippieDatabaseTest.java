/*
 * Builds a database file of schema version 10 by hand, then lets VippieDatabase.open upgrade it.
 * Inserts and a query against the upgraded database then check two things: that the columns and
 * table the old schema lacked now exist, and that the calllog row written before the upgrade
 * survived.
 */
package unique.packagename;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored data: a database of version 10 goes through every upgrade step to the current schema and keeps its calls log. */
@RunWith(RobolectricTestRunner.class)
public class VippieDatabaseTest {

    @Test
    public void anOlderDatabaseIsUpgradedAndKeepsItsData() {
        Context context = RuntimeEnvironment.getApplication();
        VippieDatabase.closeDatabase(); // the application opened a current one at start
        // The file is deleted after closing so that openOrCreateDatabase below creates an empty
        // file to hold the old tables, rather than reopening a database with the current schema.
        context.deleteDatabase("data");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("data"), null);
        old.execSQL("CREATE TABLE contacts (key text not null, sip_number text, sip_login text);");
        old.execSQL("CREATE TABLE calllog (id integer primary key autoincrement, number text not null, type integer, duration integer, display_name text not null, date text);");
        old.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text );");
        old.execSQL("INSERT INTO calllog (number, type, duration, display_name, date) VALUES ('48601000002', 1, 60, 'Anna', '2026-12-01')");
        // The version number stored in the file tells open which schema it holds, so the upgrade
        // starts from 10. Closing releases the file before VippieDatabase opens it.
        old.setVersion(10);
        old.close();

        VippieDatabase.open(context);
        SQLiteDatabase db = VippieDatabase.getDatabase();
        // The old messages table has no login or raw_body column and the old schema has no
        // group_chat_members table, so these inserts throw unless the upgrade added them.
        db.execSQL("INSERT INTO messages (address, body, login, raw_body) VALUES ('48601000002', 'Hi', 'anna', 'Hi')");
        db.execSQL("INSERT INTO group_chat_members (chat_id, login, admin) VALUES (1, 'anna', 1)");
        // Selecting group_id fails unless the upgrade added that column to calllog. A count of
        // exactly one shows the old row is kept and not copied twice.
        try (Cursor cursor = db.rawQuery("SELECT display_name, group_id FROM calllog", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Anna", cursor.getString(0));
        }
    }
}
