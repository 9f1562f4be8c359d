/*
 * Tests the screen shown after a call ends. It is fed the extras CallService sends: a missed call
 * (event 69, no endTime) from a number in FakeContacts, and an answered call (event 96) from an
 * unknown number.
 */
package com.drarovex.androidtools.colorfulphonecall.callasisstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import com.drarovex.androidtools.colorfulphonecall.FakeContacts;
import com.drarovex.androidtools.colorfulphonecall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CallAsisstantActivityTest {
    /**
     * A fixed start time, so the expected "Started:" text can be formatted from the same instant.
     */
    private static final long START = 1_700_000_000_000L;

    /** The intent CallService sends when a call ends; endTime only for an answered call. */
    private static Activity start(String number, int eventType, Long endTime) {
        Intent intent = new Intent().putExtra("savedNumber", number).putExtra("startTime", START).putExtra("eventType", eventType);
        // A missed call sends no endTime at all, so the activity sees no extra.
        if (endTime != null) {
            intent.putExtra("endTime", endTime);
        }
        // NEW_TASK is added as it would be when the activity is started from a service.
        return Robolectric.buildActivity(CallAsisstantActivity.class, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMissedAndAnsweredCalls() {
        FakeContacts.install().add(2, "Alice", "5550001", Phone.TYPE_MOBILE);
        // Short date and short time in the default locale, the same formatter the expected screen
        // text must match.
        String started = "Started: " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(START));

        Activity missed = start("5550001", 69, null);
        assertEquals("Alice", text(missed, R.id.tvCaller));
        assertEquals("5550001", text(missed, R.id.tvPhoneNumber));
        assertEquals("Missed call", text(missed, R.id.tvEvent));
        assertEquals(started, text(missed, R.id.tvStartTime));
        // Without an endTime, the duration line is hidden.
        assertEquals(View.GONE, missed.findViewById(R.id.tvDuration).getVisibility());

        // An endTime 65_000 ms after start is 65 s, shown as minutes and seconds "01:05"; the
        // number is not in FakeContacts, so the caller reads "Unknown number".
        Activity answered = start("5550999", 96, START + 65_000);
        assertEquals("Unknown number", text(answered, R.id.tvCaller));
        assertEquals("Call ended", text(answered, R.id.tvEvent));
        assertEquals("Duration: 01:05", text(answered, R.id.tvDuration));
        answered.findViewById(R.id.btnClose).performClick();
        assertTrue(answered.isFinishing());
    }
}
