package com.drarovex.androidtools.colorfulphonecall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * A contacts provider for tests: one SQLite table of data rows, read back through the URIs the app
 * queries (contacts, data, phones and phone lookup).
 */
public class FakeContacts extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers a provider with no contacts under the contacts authority. */
    public static FakeContacts install() {
        return Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // One row per data item, so display_name repeats in each row of a contact.
        db.execSQL("CREATE TABLE data (contact_id INTEGER, display_name TEXT, mimetype TEXT, data1 TEXT, data2 INTEGER, data15 BLOB)");
        return true;
    }

    /** Adds a contact with one phone number of the given type, or none when number is null. */
    public void add(long id, String name, String number, int type) {
        // A null number stores a name row, which the contacts query lists but the phone and lookup
        // queries skip. The type goes into data2 either way.
        db.execSQL("INSERT INTO data VALUES (?, ?, ?, ?, ?, NULL)", new Object[]{id, name,
                number == null ? ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                        : ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number, type});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String phones = "(SELECT * FROM data WHERE mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "')";
        String table;
        if (uri.getPath().startsWith("/phone_lookup/")) {
            // The decoded last path segment must equal data1 exactly, so a test stores the number
            // in the same form the app queries.
            table = "(SELECT contact_id AS _id, display_name FROM " + phones + " WHERE data1 = "
                    + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()) + ")";
        } else if (uri.getPath().equals("/contacts")) {
            // A contact with several rows appears once, as long as its rows share one name.
            table = "(SELECT DISTINCT contact_id AS _id, display_name FROM data)";
        } else if (uri.getPath().equals("/data/phones")) {
            table = phones;
        } else {
            // Any other path reads every data row, whether it holds a phone or not.
            table = "data";
        }
        // Selection, arguments and sort order go to SQLite unchanged, so they must name columns of
        // the chosen table.
        return copy(db.query(table, projection, selection, args, null, null, sortOrder));
    }

    /**
     * Copies the rows as the contacts app's cursors reach other apps: as an AbstractCursor, whose
     * column names match whatever their case.
     */
    private static Cursor copy(Cursor cursor) {
        MatrixCursor rows = new MatrixCursor(cursor.getColumnNames());
        while (cursor.moveToNext()) {
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                int type = cursor.getType(i);
                // A NULL cell is read through getString and comes back as null; a float comes back
                // as text.
                row[i] = type == Cursor.FIELD_TYPE_BLOB ? cursor.getBlob(i)
                        : type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i);
            }
            rows.addRow(row);
        }
        cursor.close();
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
