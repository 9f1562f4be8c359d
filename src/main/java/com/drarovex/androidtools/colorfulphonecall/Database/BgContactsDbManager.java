/*
 * Stores one background URI per contact in a single SQLite table and reads it back, with
 * getInstance supplying a shared helper. onCreate builds the table with the columns id, contact_id
 * and bg_uri. onUpgrade drops and rebuilds that table, so any version change erases every stored
 * background. Callers write through insertOrUpdateContact, which first queries for the contact to
 * decide between insert and update. deleteContact removes rows, and the data is read either per
 * contact with getContactBgUri or all at once with getAllContacts.
 */
package com.drarovex.androidtools.colorfulphonecall.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class BgContactsDbManager extends SQLiteOpenHelper {

    // Database Version
    public static final int VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "colorfulphonecall.db";

    // Contacts table name
    public static final String TABLE_NAME_CONTACTS = "contactsbgtable";

    private static BgContactsDbManager sInstance;
    public static final String ID = "id";
    public static final String CONTACT_ID = "contact_id";
    public static final String BG_URI = "bg_uri";

    public BgContactsDbManager(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Synchronized so two threads can't both see null and build two helpers. Keeping the
     * application context means the shared helper never holds onto a short-lived Activity.
     */
    public static synchronized BgContactsDbManager getInstance(Context context){
        if(sInstance == null)
            sInstance = new BgContactsDbManager(context.getApplicationContext());
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating the contact background table
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_NAME_CONTACTS + "("
                + ID + " INTEGER PRIMARY KEY,"
                + CONTACT_ID + " TEXT,"
                + BG_URI + " TEXT"
                + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CONTACTS);

        // Create tables again
        onCreate(db);
    }


    /**
     * Returns the bg_uri of the first matching row, or null when contactId is null or no row
     * matches. If duplicate rows exist, only the first one the query returns is read.
     */
    public String getContactBgUri(String contactId)
    {
        String bgUri = null;
        if(contactId != null) {
            // Select the row of this contact
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_NAME_CONTACTS, new String[]{
                            ID, CONTACT_ID, BG_URI}, CONTACT_ID + "=?",
                    new String[]{contactId}, null, null, null, null);

            if (cursor.getCount() < 1) {
                if (cursor != null)
                    cursor.close();
                return null;
            }

            cursor.moveToFirst();

            // Index 2 is BG_URI because the projection lists ID, CONTACT_ID and BG_URI in that
            // order.
            bgUri = cursor.getString(2);

            if (cursor != null)
                cursor.close();
        }
        return bgUri;
    }

    /**
     * Maps each contact_id to its bg_uri. It returns null rather than an empty map when the table
     * has no rows, so callers must test for null. When two rows share a contact_id, the row read
     * later overwrites the earlier one in the map.
     */
    public HashMap<String, String> getAllContacts() {
        HashMap<String, String> contact_and_bg = new HashMap<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NAME_CONTACTS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor != null){
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            // Loop through all rows and add to list
            do {
                // SELECT * returns the columns in the order onCreate declared them, so index 1 is
                // contact_id and index 2 is bg_uri.
                String contact_id = cursor.getString(1);
                String bg_uri = cursor.getString(2);
                contact_and_bg.put(contact_id,bg_uri);
            } while (cursor.moveToNext());
        } else {
            contact_and_bg = null;
        }

        // close the cursor
        cursor.close();

        return contact_and_bg;
    }

    /**
     * Returns the number of rows removed, which is 0 if none matched. A null contactID returns -1
     * without opening the database.
     */
    public long deleteContact(String contactID) {
        long result = -1;
        if(contactID != null) {
            // Get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();

            result = db.delete(TABLE_NAME_CONTACTS,
                    CONTACT_ID + "=?",
                    new String[]{contactID});
        }

        return result;
    }

    /**
     * Returns the new row id from insert, where insert itself gives -1 on failure; the count of
     * rows changed by update; or -1 for a null contactID. Example: the first call for contact "7"
     * inserts a row and returns its id, and a second call updates that row and returns 1.
     */
    public long insertOrUpdateContact(String contactID, String bgUri) {
        long result = -1;
        if(contactID != null) {
            // Select the row of this contact
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_NAME_CONTACTS, new String[]{
                            ID, CONTACT_ID, BG_URI}, CONTACT_ID + "=?",
                    new String[]{contactID}, null, null, null, null);

            SQLiteDatabase dbWritable = this.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(CONTACT_ID, contactID);
            values.put(BG_URI, bgUri);
            // check if row exits
            if (cursor.getCount() < 1) {
                // contact (row) doesn't exit
                // add new
                result = dbWritable.insert(TABLE_NAME_CONTACTS,
                        null,
                        values);
                if (cursor != null)
                    cursor.close();
            } else {
                // row exits
                // update existing
                result = dbWritable.update(TABLE_NAME_CONTACTS, values, CONTACT_ID + "=?",
                        new String[]{contactID});
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }
}
