/*
 * Exposes the single calllog table of the shared VippieDatabase through two content URIs: a plain
 * list and a grouped view. Insert, update and delete treat both URIs alike, write to the same
 * table, and then notify observers of the group URI. Query differs by URI: the plain URI keeps
 * rows separate and uses the caller's sort order, while the group URI folds rows into one per
 * group_id and calendar day, newest id first. Query also walks every returned row once for trace
 * logging, then rewinds the cursor before handing it back.
 */
package unique.packagename.callslog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.jalvatra.util.Log;

import unique.packagename.VippieDatabase;

/**
 * Content provider for the calls log.
 * 
 */
public class CallsLogImplProvider extends ContentProvider {
    public static final Uri BASE_URI = Uri.parse("content://com.rcs.tamaapp.db.provider");
    public static final Uri CALLLOG_URI = Uri.withAppendedPath(BASE_URI, "calllog");
    /**
     * Both URIs map to the same table; this one only changes how query groups and orders rows.
     */
    public static final Uri CALLLOG_GROUP_URI = Uri.withAppendedPath(BASE_URI, "calllog/group");

	/**
	 * Id is aliased to _id because Android cursor adapters require a column of that name for row
	 * ids.
	 */
	public static final String[] PROJECTION = {"id as _id", "number", "type",
			"duration", "date", "display_name", "group_id", "id_history"};

	/**
	 * COUNT(*) gives the size of each group_id-and-day group built in query, so it is meaningful
	 * only with the GROUP BY that the group URI adds.
	 */
	public static final String[] GROUP_PROJECTION = {"id as _id", "number", "type",
		"duration", "date", "display_name", "group_id", "COUNT(*) as count"};

	private static final UriMatcher URI_MATCHER;

	static{
		// Any URI not registered below matches NO_MATCH (-1), and every method's switch sends that
		// value to its default branch, which throws IllegalArgumentException.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.rcs.tamaapp.db.provider", "calllog", 1);
		URI_MATCHER.addURI("com.rcs.tamaapp.db.provider", "calllog/group", 2);
	}
	
	/* (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		// The same directory MIME type is returned for every URI, matched or not; URI_MATCHER is
		// not consulted.
		return "vnd.android.cursor.dir/";
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = VippieDatabase.getDatabase();
		long rowId ;
		Uri result;

		switch (URI_MATCHER.match(uri)) {
		case 1:
		case 2:
			// Both codes insert into the same table. With a null nullColumnHack, an empty values
			// set cannot become a row, so the insert fails.
			rowId = db.insert("calllog", null, values);
			// SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so that
			// result is turned into an exception here.
			if(-1 == rowId) {
				throw new SQLiteException("CallsLogImplProvider Insert error:" + uri);
			}
			// The new row id is appended to the request URI; for example, row 42 inserted via the
			// calllog URI gives …/calllog/42.
			result = Uri.withAppendedPath(uri, Long.toString(rowId));
			break;
		default:
			throw new IllegalArgumentException("CallsLogImplProvider Unknown URI: " + uri);
		}

		// Only the group URI is notified, whichever of the two URIs was used for the insert.
		getContext().getContentResolver().notifyChange(CALLLOG_GROUP_URI, null);
		new StringBuilder("CallsLogImplProvider Insert done with uri:").append(result);
		Log.debug();
		return result;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		// No database is opened here; each operation fetches VippieDatabase.getDatabase() itself.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		final SQLiteDatabase db = VippieDatabase.getDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// A null groupBy leaves the query without a GROUP BY clause.
		String groupBy = null;
		String orderBy = null;
		qb.setTables("calllog");
		final int num = URI_MATCHER.match(uri);
		switch(num) {
		case 1:
			// Plain list: rows stay ungrouped and follow the caller's sortOrder.
			orderBy = sortOrder;
			break;
		case 2:
			new StringBuilder("CallsLogImplProvider").append(num).append(": ").append(CALLLOG_GROUP_URI);
			Log.trace();

			// Groups by group_id, then by calendar day. For example, two calls with one group_id
			// on the same day collapse into one row, whose count is 2 under GROUP_PROJECTION.
			String[] dateBy = new String[] {"DATE(date)"};
			StringBuilder sb = new StringBuilder();
			sb.append("group_id ").append(", ").append(dateBy[0]);
			groupBy = sb.toString();
			// The caller's sortOrder is ignored for the group URI.
			orderBy = "id DESC";
			break;
		default:
			throw new IllegalArgumentException("CallsLogImplProvider Unknown URI: " + uri);
		}

		// The URI's encoded query string is used as the LIMIT, so …/calllog?5 returns at most five
		// rows, and no query string means no limit. HAVING is always null.
		Cursor cursor = qb.query(db, projection, selection, selectionArgs, groupBy, null, orderBy, uri.getEncodedQuery());
		//받은 uri주소에 대한 내용이 변경되었을때 변경내용을 cursor에 전달 
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		
		
		 /* 조회된 세로줄의 내용을 디버깅용 로그로 출력한다 */
       if (cursor.moveToFirst()) {
           do {
               StringBuilder builder = new StringBuilder();
               //조회테이블의 컬럼수 반환
               int columnCount = cursor.getColumnCount();
      
               // Joins every column of the current row with "; ", e.g. "3; 0123; 1" for three
               // columns.
               for (int i = 0; i < columnCount; i++) {
                   //조회결과에서 특정컬럼의 값을 String형으로 반환
            	   builder.append(cursor.getString(i));

                   if (i < columnCount-1)
                       builder.append("; ");
               }

               String values = builder.toString();

               new StringBuilder("CallsLogImplProvider").append(String.format("Row: %d, Values: %s", cursor.getPosition(), values));
               Log.trace();
           } while (cursor.moveToNext()); // 가장 아래에 있는 데이터까지 전진
       }
       // The rows were walked for the log: the caller reads them from the start.
       cursor.moveToPosition(-1);
       
   		cursor.setNotificationUri(getContext().getContentResolver(), uri);
       
        
		return cursor;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		final SQLiteDatabase db = VippieDatabase.getDatabase();
		int result = 0;

		switch (URI_MATCHER.match(uri)) {
		case 1:
		case 2:
			// Unlike insert and delete, observers are notified only when at least one row actually
			// changed.
			result = db.update("calllog", values, where, whereArgs);
			if(0 != result) {
				// The appended number is the count of changed rows, not a row id.
				Uri resultUri = Uri.withAppendedPath(uri, Integer.toString(result));
				getContext().getContentResolver().notifyChange(CALLLOG_GROUP_URI, null);
				new StringBuilder("CallsLogImplProvider update done with uri:").append(resultUri);
				Log.debug();
			}
			break;
		default:
			throw new IllegalArgumentException("CallsLogImplProvider Unknown URI: " + uri);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		final SQLiteDatabase db = VippieDatabase.getDatabase();
		int num;

		switch(URI_MATCHER.match(uri)) {
		case 1:
		case 2:
			num = db.delete("calllog", where, whereArgs);
			if(-1 == num) {
				throw new SQLiteException("CallsLogImplProvider delete error:" + uri);
			}
			Uri result = Uri.withAppendedPath(uri, Integer.toString(num));
			// Observers are notified even when the delete removed no rows.
			getContext().getContentResolver().notifyChange(CALLLOG_GROUP_URI, null);
			new StringBuilder("CallsLogImplProvider delete done with uri:").append(result);
			Log.debug();
			break;
		default:
			throw new IllegalArgumentException("CallsLogImplProvider Unknown URI: " + uri);
		}
		return num;
	}
}
