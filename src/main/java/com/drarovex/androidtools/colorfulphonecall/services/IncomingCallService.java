/*
 * Shows a full-screen call view in an overlay window while a call rings, from inside a foreground
 * service. onStartCommand posts the notification, builds the overlay only when none is attached,
 * and launches DummyScreenActivity on every start. The caller's name comes from a phone lookup,
 * and the video is the contact's entry in BgContactsDbManager or else the id saved in shared
 * preferences. The pick-up and decline buttons call TelecomManager and then remove the overlay.
 * onDestroy removes it too and sends a local broadcast to DummyScreenActivity. callScreen is
 * shared by the show and remove methods, and null means no overlay is attached.
 */
package com.drarovex.androidtools.colorfulphonecall.services;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.BgUtils;
import com.drarovex.androidtools.colorfulphonecall.Database.BgContactsDbManager;
import com.drarovex.androidtools.colorfulphonecall.Main.DummyScreenActivity;
import com.drarovex.androidtools.colorfulphonecall.R;

/**
 * Runs in the foreground while a call rings and shows the chosen color call screen over
 * everything: the caller's own background when one is set for the contact, else the chosen one.
 */
public class IncomingCallService extends Service {
    private static final int NOTIF_ID = 6996;
    /**
     * Creating a channel that already exists only updates it, so creating it on every start does
     * no harm.
     */
    private static final String CHANNEL_ID = "magicallincomingid";
    private WindowManager windowManager;
    private View callScreen;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Guards against a null intent, which leaves the number null and the caller shown as
        // unknown.
        String number = intent == null ? null : intent.getStringExtra("incomingNumber");
        // Called first on each start, since a service started in the foreground must call
        // startForeground promptly.
        startForeground(NOTIF_ID, createNotification(number));
        // A repeated start while the overlay is up reuses it instead of stacking a second window.
        if (callScreen == null) {
            showCallScreen(number);
        }
        // The activity turns the screen on over the lock screen; it finishes when this service ends.
        Intent dummyIntent = new Intent(this, DummyScreenActivity.class);
        dummyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dummyIntent);
        // Not sticky: if the process dies mid-ring, the system does not restart the service.
        return START_NOT_STICKY;
    }

    private Notification createNotification(String number) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, so the notification itself makes no sound over the ringtone.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.incoming_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_assis_call_btn)
                .setContentTitle(getString(R.string.incoming_call))
                .setContentText(number)
                .build();
    }

    /**
     * Returns the contact id and name of the number, or nulls when no contact has it.
     */
    private String[] lookupContact(String number) {
        // Both slots start null; slot 0 holds the contact id and slot 1 the display name, in the
        // projection's order below.
        String[] contact = new String[2];
        if (number == null || number.isEmpty()) {
            return contact;
        }
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = getContentResolver().query(uri, new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                contact[0] = cursor.getString(0);
                contact[1] = cursor.getString(1);
            }
        } catch (RuntimeException e) {
            // Without contacts access the caller stays unknown.
        }
        return contact;
    }

    /**
     * The contact's own background, else the chosen one, in the paths the grids play.
     */
    private String pickBackground(String contactId) {
        String bgUri = BgContactsDbManager.getInstance(this).getContactBgUri(contactId);
        // A contact's own entry always wins over the saved choice.
        if (bgUri != null) {
            return bgUri;
        }
        int currentBg = getSharedPreferences("com.drarovex.androidtools.colorfulphonecall.defaultvalues", MODE_PRIVATE)
                .getInt("com.drarovex.androidtools.colorfulphonecall.bg", 0);
        // Uses the same path function as PreviewActivity, so a downloaded background plays from
        // the same file.
        return BgUtils.getBgPath(this, currentBg);
    }

    @SuppressLint("MissingPermission")
    private void showCallScreen(String number) {
        String[] contact = lookupContact(number);
        // Inflated from the grid's tile layout with no parent; the window params below give it its
        // size.
        callScreen = LayoutInflater.from(this).inflate(R.layout.layout_colorphone_item, null);
        // The tile's still image and chosen mark are hidden, leaving the video, caller text and
        // buttons.
        callScreen.findViewById(R.id.imBackground).setVisibility(View.INVISIBLE);
        callScreen.findViewById(R.id.imChoosen).setVisibility(View.INVISIBLE);
        ((TextView) callScreen.findViewById(R.id.tvCaller)).setText(contact[1] != null ? contact[1] : getString(R.string.unknown_number));
        ((TextView) callScreen.findViewById(R.id.tvPhoneNumber)).setText(number);
        ((ImageView) callScreen.findViewById(R.id.imAvatar)).setImageResource(R.drawable.default_ava1);

        VideoView vvBackGround = callScreen.findViewById(R.id.vvBackGround);
        // Uri.parse accepts both a plain file path and a content URI string, the two forms
        // pickBackground can return.
        vvBackGround.setVideoURI(Uri.parse(pickBackground(contact[0])));
        vvBackGround.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        vvBackGround.start();

        // The same animations as the chosen tile of the grids.
        View btnPickup = callScreen.findViewById(R.id.btnPickup);
        // Bounces the pick-up button up 70 px and back over 2 seconds, repeating forever.
        ObjectAnimator anim = ObjectAnimator.ofFloat(btnPickup, "translationY", 0, -70f, 0);
        anim.setInterpolator(new BounceInterpolator());
        anim.setDuration(2000);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.start();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scale_up);
        // REVERSE together with INFINITE makes the decline ring grow and shrink in turn instead of
        // jumping back.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        callScreen.findViewById(R.id.deny_anim).startAnimation(animation);
        callScreen.findViewById(R.id.imAvatar).startAnimation(AnimationUtils.loadAnimation(this, R.anim.flating_up_down));

        // Answering and ending calls need the phone-call permissions; the lint warning for this is
        // suppressed on the method.
        final TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        btnPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // acceptRingingCall exists only from API 26 and endCall only from API 28; on older
                // versions the buttons just remove the overlay while the call keeps ringing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    telecomManager.acceptRingingCall();
                }
                removeCallScreen();
            }
        });
        callScreen.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    telecomManager.endCall();
                }
                removeCallScreen();
            }
        });

        // TYPE_APPLICATION_OVERLAY is required for overlays from API 26; earlier versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Needs the overlay permission that MainActivity asks for; addView throws when it has not
        // been granted.
        windowManager.addView(callScreen, params);
    }

    private void removeCallScreen() {
        // Guarded so the second call does nothing, as when a button has already removed the view
        // and onDestroy runs afterwards.
        if (callScreen != null) {
            windowManager.removeView(callScreen);
            callScreen = null;
        }
    }

    @Override
    public void onDestroy() {
        removeCallScreen();
        // Sent after the overlay is gone so that DummyScreenActivity finishes together with this
        // service.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(DummyScreenActivity.BROADCAST_ACTION_DESTROY_INCOMMING_SCREEN));
        super.onDestroy();
    }
}
