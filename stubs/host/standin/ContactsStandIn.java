/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which is the
 * device's. Rows are inserted on ContactsContract.CommonDataKinds.Phone.CONTENT_URI with the
 * columns contact_id, display_name, data1 (the number) and, for a photo, data15 (its image bytes);
 * it answers the phone queries and the contacts/<id>/photo queries that ContactUtils makes.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class ContactsStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                + " data1 TEXT, data15 BLOB)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 3 && "contacts".equals(path.get(0)) && "photo".equals(path.get(2))) {
            return db.query("phones", projection, "contact_id = ? AND data15 IS NOT NULL",
                    new String[] {path.get(1)}, null, null, null, "1");
        }
        return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
