/*
 * Reads the call's number, start time, event type and optional end time from the launching intent,
 * looks up the caller's name through the contacts phone lookup, and fills the summary text views.
 * A missing eventType extra counts as a missed call. The duration row appears only for calls that
 * were not missed and whose intent carries endTime. Close just finishes the screen.
 */
package com.drarovex.androidtools.colorfulphonecall.callasisstant;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovex.androidtools.colorfulphonecall.MagicallApplication;
import com.drarovex.androidtools.colorfulphonecall.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Summary shown after a call: who called, whether the call was missed or ended, when it started
 * and, for an answered call, how long it lasted.
 */
public class CallAsisstantActivity extends AppCompatActivity {
    /**
     * Compared against the eventType extra; any other value is shown as an ended call.
     */
    private static final int CALL_MISSED = 69;

    /**
     * Returns the name of the contact with this number, or null when none has it.
     */
    private String getContactName(String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        // The number is URI-encoded so characters such as + or # stay inside one path segment.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // When several contacts share the number, the first row's name is used.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // Without contacts access the caller stays unknown.
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_asisstant);
        Intent intent = getIntent();
        String savedNumber = intent.getStringExtra("savedNumber");
        // A missing startTime is 0, which is formatted as the epoch in local time.
        long startTime = intent.getLongExtra("startTime", 0);
        int eventType = intent.getIntExtra("eventType", CALL_MISSED);

        String name = getContactName(savedNumber);
        ((TextView) findViewById(R.id.tvCaller)).setText(name != null ? name : getString(R.string.unknown_number));
        ((TextView) findViewById(R.id.tvPhoneNumber)).setText(savedNumber);
        ((TextView) findViewById(R.id.tvEvent)).setText(eventType == CALL_MISSED ? R.string.event_missed : R.string.event_ended);
        ((TextView) findViewById(R.id.tvStartTime)).setText(getString(R.string.call_start_time,
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(startTime))));
        if (eventType != CALL_MISSED && intent.hasExtra("endTime")) {
            // Example: start 1000000 ms and end 1125500 ms give 125 seconds, shown as 02:05.
            long seconds = (intent.getLongExtra("endTime", startTime) - startTime) / 1000;
            TextView tvDuration = findViewById(R.id.tvDuration);
            // Minutes are not capped at 59, so a 3700 second call shows 61:40.
            tvDuration.setText(getString(R.string.call_duration, String.format("%02d:%02d", seconds / 60, seconds % 60)));
            tvDuration.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MagicallApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MagicallApplication.activityResumed();
    }
}
