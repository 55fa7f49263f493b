/*
 * Stand-in for Android's media provider (MediaStore, authority "media"), which Robolectric lacks. A plain
 * ContentProvider over an in-memory list of scanned files, with only what the app's picture flows use:
 * MediaStore.scanFile (call "scan_file"; the platform runs it when an app hands a file:// Uri as a camera's
 * EXTRA_OUTPUT) gives each file a content://media/external/images/media/<id> Uri; query of such a Uri answers the
 * _id, _data (the file's path), _display_name and mime_type columns asked for; openFile opens the file itself, so
 * a camera or gallery can write and read through the Uri.
 */
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method) || arg == null) {
            return null;
        }
        File file = new File(arg).getAbsoluteFile();
        int index = paths.indexOf(file.getPath());
        if (index < 0) {
            paths.add(file.getPath());
            index = paths.size() - 1;
        }
        Bundle out = new Bundle();
        out.putParcelable(android.content.Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, index + 1));
        return out;
    }

    /** The scanned file behind a content://media/.../<id> Uri, or null. */
    private synchronized File file(Uri uri) {
        try {
            long id = ContentUris.parseId(uri);
            return id >= 1 && id <= paths.size() ? new File(paths.get((int) id - 1)) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        if (file == null) {
            return null;
        }
        if (projection == null) {
            projection = new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case MediaStore.MediaColumns._ID: row[i] = ContentUris.parseId(uri); break;
                case MediaStore.MediaColumns.DATA: row[i] = file.getPath(); break;
                case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                case MediaStore.MediaColumns.MIME_TYPE: row[i] = getType(uri); break;
                default: row[i] = null;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        if (file == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        File file = file(uri);
        if (file == null) {
            return null;
        }
        String name = file.getName().toLowerCase(java.util.Locale.ROOT);
        return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
