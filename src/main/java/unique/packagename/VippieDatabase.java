/*
 * Keeps one static writable handle to the app's SQLite database, opened lazily by open through
 * this helper, returned by getDatabase and released by closeDatabase. A new database gets the full
 * current schema from createTables. Upgrades from version 10 onward run each step between the old
 * and new version inside one transaction, while older versions or any failed step fall back to
 * dropping all nine tables and rebuilding them. Two insert triggers on calllog give consecutive
 * calls to the same number a shared group_id.
 */
package unique.packagename;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvatra.util.Log;

public final class VippieDatabase extends SQLiteOpenHelper {

	/**
	 * current version of application database
	 */
	private static final int DATABASE_VERSION = 19;

	/**
	 * database name
	 */
	private static final String DATABASE_NAME = "data";
	
	/**
	 * Null until open succeeds and again after closeDatabase; every static method works on this
	 * one shared handle.
	 */
	private static SQLiteDatabase database;
	
	/**
	 * Private, so instances exist only inside open, which keeps just the database they return.
	 */
	private VippieDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stays true unless every upgrade step below succeeds, so any failure ends in a full
		// rebuild.
		boolean recreate = true;
		String.format("VippieDatabase - onUpgrade: %d -> %d", oldVersion, newVersion);
		Log.info();
		if (oldVersion < 10) {
			// databases older than version 10 are not upgraded but recreated
			recreate = true;
		}
		else {
			try {
				db.beginTransaction();
				Log.debug();
				// Each step reads as "old at or below N and new above N", meaning it brings the
				// schema to N+1; upgrading 15 to 19 runs the steps for 15, 16, 17 and 18 in that
				// order.
				if ((oldVersion <= 10) && (newVersion > 10)){
					
					Log.trace();
					// Drops and recreates messages without the login and raw_body columns, so any
					// stored messages are lost; later steps add those columns.
					db.execSQL("DROP TABLE IF EXISTS messages");
					db.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text );");
				}
				if ((oldVersion <= 12) && (newVersion > 12)){
					Log.trace();
					db.execSQL("ALTER TABLE messages ADD COLUMN login text not null default ''");
				}
				if ((oldVersion <= 13) && (newVersion > 13)){
					Log.trace();
					db.execSQL("CREATE TABLE group_chat_messages (id integer primary key autoincrement, chat_id integer not null, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text, " + 
							"login text not null, chat_message_type integer not null );");
					db.execSQL("CREATE TABLE group_chat_groups (chat_id integer not null, subject text, owner text, date date text,status integer);");
					db.execSQL("CREATE TABLE group_chat_members (chat_id integer not null, login text, name text, date date text, status integer);");
				}
				if ((oldVersion <= 14) && (newVersion > 14)){
					Log.trace();
					db.execSQL("ALTER TABLE contacts ADD COLUMN defoult_number text not null default ''");
				}
				if ((oldVersion <= 15) && (newVersion > 15)) {
					Log.trace();
					String sql = "ALTER TABLE calllog ADD COLUMN group_id integer default 0";
					db.execSQL(sql);
					// Backfills group_id by the same rule as the triggers below, taking each row's
					// neighbour as rowid minus one: no neighbour gives 0, the same number copies
					// the neighbour's group_id, and otherwise the neighbour's rowid is used.
					db.execSQL("Update calllog set group_id =\n" +
							"CASE WHEN \n" +
							"\t(select  c1.number   FROM calllog  c1 where c1.rowid=calllog.rowid-1) IS NULL\n" +
							"THEN \n" +
							"\t'0'\n" +
							"WHEN \n" +
							"\t((select  c1.number   FROM calllog  c1 where c1.rowid=calllog.rowid-1 ) == calllog.number)\n" +
							"THEN\n" +
							"\t(select  c1.group_id   FROM calllog  c1 where c1.rowid=calllog.rowid-1)\n" +
							"ELSE" +
							"\t(select  c1.rowid   FROM calllog  c1 where c1.rowid=calllog.rowid-1)" +
							"END;");
					db.execSQL("CREATE TRIGGER calllog_tigger_from_id AFTER INSERT  ON calllog \n" +
							"WHEN ((SELECT number FROM calllog ORDER BY id DESC LIMIT 1 OFFSET 1) == new.number)\n" +
							"BEGIN\n" +
							"UPDATE calllog SET group_id=(SELECT group_id FROM calllog ORDER BY id DESC LIMIT 1 OFFSET 1) WHERE (SELECT id FROM calllog ORDER BY id DESC LIMIT 1)=id ;\n" +
							"END;");
					db.execSQL("CREATE TRIGGER calllog_tigger_from_group_id AFTER INSERT  ON calllog \n" +
							"WHEN ((SELECT number FROM calllog ORDER BY id DESC LIMIT 1 OFFSET 1) <> new.number)\n" +
							"BEGIN\n" +
							"UPDATE calllog SET group_id=(SELECT id FROM calllog ORDER BY id DESC LIMIT 1 OFFSET 1) WHERE (SELECT id FROM calllog ORDER BY id DESC LIMIT 1)=id ;\n" +
							"END;");
				}
				if ((oldVersion <= 16) && (newVersion > 16)) {
					Log.trace();
					db.execSQL("ALTER TABLE group_chat_members ADD COLUMN admin integer");
				}
				if ((oldVersion <= 17) && (newVersion > 17)) {
					Log.trace();
					db.execSQL("ALTER TABLE messages ADD COLUMN raw_body text");
					db.execSQL("ALTER TABLE group_chat_messages ADD COLUMN raw_body text");
				}
				if ((oldVersion <= 18) && (newVersion > 18)) {
					Log.trace();
					db.execSQL("ALTER TABLE calllog ADD COLUMN id_history integer default 0");
				}
				// Marks the transaction for commit only after the last step; an exception skips
				// this, so endTransaction rolls all steps back.
				db.setTransactionSuccessful();
				recreate = false;
				Log.info();
			}
			catch (Exception e) {
				Log.error();
			}
			finally {	
				// The check keeps endTransaction from running when beginTransaction itself failed.
				if (db.inTransaction())
					db.endTransaction();
			}
		}
		// Runs outside the transaction, after any rollback has finished.
		if (recreate) {
			dropAllTables(db);
		}
	}

	/**
	 * Dropping each table in SQLite also drops its triggers, so createTables can recreate the
	 * calllog triggers without a name clash.
	 */
	private static void dropAllTables(SQLiteDatabase db) {
		Log.debug();
		db.execSQL("DROP TABLE IF EXISTS contacts");
		db.execSQL("DROP TABLE IF EXISTS calllog");
		db.execSQL("DROP TABLE IF EXISTS messages");
		db.execSQL("DROP TABLE IF EXISTS group_chat_messages");
		db.execSQL("DROP TABLE IF EXISTS group_chat_groups");
		db.execSQL("DROP TABLE IF EXISTS group_chat_members");
		db.execSQL("DROP TABLE IF EXISTS xmpp_messages");
		db.execSQL("DROP TABLE IF EXISTS vippie_numbers");
		db.execSQL("DROP TABLE IF EXISTS vippie_avatars");
		createTables(db);
	}

	public static void open(Context context){
		// Only the first successful call opens the database; a failure is logged, leaves the
		// handle null and lets a later call try again.
		if(database == null) {
			try {
				database = new VippieDatabase(context).getWritableDatabase();
			}
			catch(Exception e) {
				e.printStackTrace();
				Log.error();
			}
		}
	}
	
	public static SQLiteDatabase getDatabase() {
		return database;
	}	
	
	public static void recreateTables(){
		// Does nothing when the database is not open; otherwise all data is wiped and the empty
		// schema rebuilt.
		if (database != null) {
			dropAllTables(database);
		}		
	}
	
	public static void closeDatabase(){
		if (database != null)
		{
			database.close();
			// Cleared so that the next open creates a fresh handle.
			database = null;
		}
	}

	/**
	 * Expects none of these tables to exist, because every CREATE except xmpp_messages lacks IF
	 * NOT EXISTS and would throw.
	 */
	private static void createTables(SQLiteDatabase database) {
		String sql = "CREATE TABLE contacts" +
				" (key text not null, sip_number text, sip_login text, defoult_number text);";
		database.execSQL(sql);
		sql = "CREATE TABLE calllog" +
				" (id integer primary key autoincrement, number text not null, type integer, duration integer, display_name text not null, date text, group_id integer default 0, id_history integer default 0);";
		database.execSQL(sql);
		sql =	"CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text, " + 
				"login text not null, raw_body text );";
		database.execSQL(sql);
		sql =	"CREATE TABLE group_chat_messages (id integer primary key autoincrement, chat_id integer not null, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text, " + 
				"login text not null, chat_message_type integer not null , raw_body text );";
		database.execSQL(sql);		
		sql = "CREATE TABLE group_chat_groups" +
				" (chat_id integer not null, subject text, owner text, date date text,status integer);";
		database.execSQL(sql);		
		sql = "CREATE TABLE group_chat_members" +
				" (chat_id integer not null, login text, name text, date date text, status integer, admin integer);";
		database.execSQL(sql);			
		sql =	"CREATE TABLE IF NOT EXISTS xmpp_messages (id integer primary key autoincrement, address text not null, " + "body text, status text, date date text, folder text, att_type text);";
		database.execSQL(sql);
		sql =	"CREATE TABLE vippie_numbers (id integer primary key autoincrement, phone_number text not null, vippie_number text not null, vippie_mark integer, vippie_id integer, vippie_os text);";
		database.execSQL(sql);
		
		sql = "CREATE TABLE vippie_avatars (id integer primary key autoincrement, vippie_login text not null, avatar_last_change text not null, avatar_thumbnail_fialename text, avatar_filename text, downloaded text);";
		database.execSQL(sql);		
		Log.debug();
		// When the previous row (OFFSET 1 behind the new one) has the same number, the new row
		// copies its group_id; for the very first row the subquery is null, so neither trigger
		// fires and group_id stays 0.
		database.execSQL("CREATE TRIGGER calllog_tigger_from_id AFTER INSERT  ON calllog \n" +
				"WHEN ((SELECT number FROM calllog ORDER BY id DESC LIMIT 1 OFFSET 1) == new.number)\n" +
				"BEGIN\n" +
				"UPDATE calllog SET group_id=(SELECT group_id FROM calllog ORDER BY id DESC LIMIT 1 OFFSET 1) WHERE (SELECT id FROM calllog ORDER BY id DESC LIMIT 1)=id ;\n" +
				"END;");
		Log.debug();
		// Otherwise the new row takes the previous row's id; for example, ids 1 A, 2 A, 3 B, 4 B,
		// 5 A get group_id 0, 0, 2, 2, 4.
		database.execSQL("CREATE TRIGGER calllog_tigger_from_group_id AFTER INSERT  ON calllog \n" +
				"WHEN ((SELECT number FROM calllog ORDER BY id DESC LIMIT 1 OFFSET 1) <> new.number)\n" +
				"BEGIN\n" +
				"UPDATE calllog SET group_id=(SELECT id FROM calllog ORDER BY id DESC LIMIT 1 OFFSET 1) WHERE (SELECT id FROM calllog ORDER BY id DESC LIMIT 1)=id ;\n" +
				"END;");
		
	}
}
