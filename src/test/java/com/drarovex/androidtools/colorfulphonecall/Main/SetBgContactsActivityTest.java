/*
 * Tests the screen that assigns one background to chosen contacts, and the BgContactsDbManager
 * table it writes. The first test goes through the permission prompt and checks row order and
 * labels against FakeContacts rows. It also checks which rows start checked from existing table
 * rows, then toggles rows and checks that saving leaves exactly the checked contacts mapped to the
 * background. The second test checks that the table keeps one row per contact id and how it
 * answers null and missing ids.
 */
package com.drarovex.androidtools.colorfulphonecall.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarovex.androidtools.colorfulphonecall.Database.BgContactsDbManager;
import com.drarovex.androidtools.colorfulphonecall.FakeContacts;
import com.drarovex.androidtools.colorfulphonecall.R;
import com.drarovex.androidtools.colorfulphonecall.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SetBgContactsActivityTest {
    /**
     * Used only as text to store and compare; no file at this path is read.
     */
    private static final String BG_PATH = "/data/data/x/colorphonecall/bg5";
    private BgContactsDbManager db;

    @Before
    public void setUp() {
        // The helper is a process-wide singleton: each test starts with its own application.
        ReflectionHelpers.setStaticField(BgContactsDbManager.class, "sInstance", null);
        // A fresh instance bound to this test's application.
        db = BgContactsDbManager.getInstance(RuntimeEnvironment.getApplication());
        // Runs AsyncTask work inline, so the contact list loads within the idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The tall h1000dp screen lets all four rows be laid out, because getChildAt returns only rows
     * the ListView has created.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void checkedContactsAreStoredWithTheBackground() {
        FakeContacts contacts = FakeContacts.install();
        contacts.add(1, "Carol", "555-0003", Phone.TYPE_WORK);
        contacts.add(2, "Alice", "555-0001", Phone.TYPE_MOBILE);
        contacts.add(3, "Bob", "555-0002", Phone.TYPE_HOME);
        // The fourth contact has no name, which the list shows as "No name".
        contacts.add(4, null, "555-0004", Phone.TYPE_OTHER);
        // Contact 3 already has this background, so its row should start checked; contact 1 has
        // another background, so its row should start unchecked.
        db.insertOrUpdateContact("3", BG_PATH);
        db.insertOrUpdateContact("1", "/another/bg");

        SetBgContactsActivity activity = Robolectric.buildActivity(SetBgContactsActivity.class,
                new Intent().putExtra("bgPathLocal", BG_PATH)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvgrantcontactpermission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvSetContacts).getVisibility());

        activity.findViewById(R.id.tvgrantcontactpermission).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not grant on request: the test grants both permissions, then calls the
        // result callback itself with request code 1.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestApp.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tvgrantcontactpermission).getVisibility());

        ListView list = activity.findViewById(R.id.lvcontacts);
        // The expected order is the nameless contact first and then names alphabetically (ids 4,
        // 2, 3, 1), not the order the contacts were added. Numbers carry their type label.
        assertEquals(4, list.getCount());
        assertEquals("No name", text(list.getChildAt(0), R.id.contactName));
        assertEquals("No number", text(list.getChildAt(0), R.id.contactNumber));
        assertEquals("Alice", text(list.getChildAt(1), R.id.contactName));
        assertEquals("Mobile Phone: 555-0001", text(list.getChildAt(1), R.id.contactNumber));
        assertEquals("Home Phone: 555-0002", text(list.getChildAt(2), R.id.contactNumber));
        assertEquals("Work Phone: 555-0003", text(list.getChildAt(3), R.id.contactNumber));
        // Row 2 is contact 3, checked from its stored row; row 3 is contact 1, unchecked.
        assertTrue(list.isItemChecked(2));
        assertEquals(false, list.isItemChecked(3));

        // Each click toggles a row: row 1 (id 2) on, row 3 (id 1) on, row 2 (id 3) off. After
        // saving, only ids 2 and 1 map to BG_PATH, and id 3's row is gone.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(3), 3, 3);
        list.performItemClick(list.getChildAt(2), 2, 2);
        activity.findViewById(R.id.tvSetContacts).performClick();

        HashMap<String, String> stored = db.getAllContacts();
        assertEquals(2, stored.size());
        assertEquals(BG_PATH, stored.get("2"));
        assertEquals(BG_PATH, stored.get("1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void databaseKeepsOneRowPerContact() {
        // An empty table answers null, not an empty map.
        assertNull(db.getAllContacts());
        db.insertOrUpdateContact("7", "/bg/old");
        // A second insert for the same id replaces the path instead of adding a row.
        db.insertOrUpdateContact("7", "/bg/new");
        assertEquals(1, db.getAllContacts().size());
        assertEquals("/bg/new", db.getContactBgUri("7"));
        assertNull(db.getContactBgUri("8"));
        assertNull(db.getContactBgUri(null));
        // deleteContact returns -1 for a null id and the count of rows removed otherwise.
        assertEquals(-1, db.deleteContact(null));
        assertEquals(1, db.deleteContact("7"));
        assertNull(db.getAllContacts());
    }
}
