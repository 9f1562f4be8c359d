/*
 * Shows an ongoing phone call: the caller's number, contact name and photo, the call state or
 * timer, and buttons for mute, speaker, keypad, Bluetooth settings and hang-up. onCreate chooses
 * between two paths based on the launching intent. A dial, view or call-button intent hides the
 * call layout, forwards the request to another dialer or call-log app, and finishes. Any other
 * intent fills the screen from the "savedNumber" and "state" extras and registers a local
 * broadcast receiver. Button taps do not change audio or call state directly: onClick sends
 * command intents to CallService, and the service's local broadcasts come back through
 * UiUpdateReceiver to update the views. A proximity listener, active between onResume and onPause,
 * holds a screen-off wake lock while the sensor reports something near.
 */
package com.drarovex.androidtools.colorfulphonecall.customizedincall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHealth;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarovex.androidtools.colorfulphonecall.MagicallApplication;
import com.drarovex.androidtools.colorfulphonecall.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Method;
import java.util.List;

@TargetApi(Build.VERSION_CODES.O_MR1)
public class CustomInCallActivity extends AppCompatActivity implements View.OnClickListener, SensorEventListener {
    // broadcast actions
    public static final String BROADCAST_ACTION_END_CALL = "com.drarovex.koreatech.magicall.defaultvalues.end.call";
    /**
     * The intent for this action carries the elapsed time as a String extra under
     * CallService.COUNTING_TIME, which the receiver shows unchanged in tvState.
     */
    public static final String BROADCAST_ACTION_UPDATE_TIMER = "com.drarovex.koreatech.magicall.defaultvalues.updatetimer";
    /**
     * Has no payload; on receipt, tvState is reset to the dialing text resource.
     */
    public static final String BROADCAST_ACTION_CHANGE_TO_DIALING_STATE = "com.drarovex.koreatech.magicall.defaultvalues.dialing.state";
    /**
     * Has no payload; the receiver reads the current speakerphone state from AudioManager itself
     * and redraws the speaker icon.
     */
    public static final String BROADCAST_ACTION_CHANGE_SPEAKER_ON_OFF = "com.drarovex.koreatech.magicall.defaultvalues.change.speaker.state";
    /**
     * Has no payload; the receiver reads the microphone mute state from AudioManager and redraws
     * the mute icon and label.
     */
    public static final String BROADCAST_ACTION_CHANGE_MICRO_ON_OFF = "com.drarovex.koreatech.magicall.defaultvalues.change.micro.state";
    /**
     * Starts empty and grows by one character per keypad tap in onClick, e.g. taps on 1, * and 0
     * give "1*0". It is mirrored into tvDialedNumber after each tap.
     */
    private String strEnteredNum = "";
    /**
     * Holds the raw "state" extra from the launching intent, shown in tvState until a timer or
     * state broadcast overwrites the text; stays null on the dial/view path.
     */
    private String state;
    /**
     * The "savedNumber" extra from the launching intent, used both as the displayed number and as
     * the key for the contact lookup.
     */
    private String savedNumber;

    //view variables
    private TextView tvCaller;
    private TextView tvPhoneNumber;
    private CircleImageView imAvatar;
    private TextView tvState;
    private TextView tvDialedNumber;
    private View btnMute;
    private View btnKeypad;
    private View btnSpeaker;
    private View btnBluetooth;
    private View btnEndCall;
    /**
     * The keypad container is hidden by translating it down by its own height and shown by
     * translating it back to 0, so it slides over the call controls instead of changing
     * visibility.
     */
    private View mPadFrame;
    private TextView tvMute;
    private ImageView ic_mute;
    private ImageView ic_speaker;
    /**
     * Made INVISIBLE on the dial/view path so the call UI never appears while the request is
     * forwarded to another app.
     */
    private View layout_wrapper;

    //other variables needed
    private boolean mPadOpen = false;
    /**
     * Created only on the in-call path of onCreate, so it stays null after a dial/view launch;
     * onDestroy relies on that null to skip unregistering.
     */
    private UiUpdateReceiver mUiUpdateReceiver;
    /**
     * Created inside fillContactDetails on the thread that calls it (the main thread, via
     * onCreate), so runnables posted from the worker thread run where views may be touched.
     */
    private Handler mHandlerFillContact;
    /**
     * Selects which reflective call the profile listener makes: connect when true, disconnect when
     * false.
     */
    private boolean mIsConnect = true;

    /**
     * The device handed to the profile proxy's connect or disconnect method.
     */
    private BluetoothDevice mDevice;

    /**
     * The three proxy fields are filled in by mProfileListener when the matching profile service
     * connects.
     */
    private BluetoothA2dp mBluetoothA2DP;
    private BluetoothHeadset mBluetoothHeadset;
    private BluetoothHealth mBluetoothHealth;

    // proximity sensor variables
    private SensorManager sensorManager;
    /**
     * Both fields are set in initProximitySensor and then used by onResume and onPause, so that
     * method must run before the activity resumes.
     */
    private Sensor proximity;
    private PowerManager powerManager;
    /**
     * Acquired and released only through isHeld checks, because a default WakeLock counts
     * references and each extra acquire would need its own release.
     */
    private PowerManager.WakeLock wakeLock;


    // connect bluetooth devices to call
    private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @SuppressLint("MissingPermission")
        @TargetApi(Build.VERSION_CODES.ECLAIR)
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // The three branches differ only in the proxy class and the field that stores it;
            // other profile values fall through with no action.
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2DP = (BluetoothA2dp) proxy;
                try {
                    if (mIsConnect) {
                        // getDeclaredMethod looks up the method with a single BluetoothDevice
                        // parameter, and setAccessible lets invoke reach it even when it is not
                        // public.
                        Method connect = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
                        connect.setAccessible(true);
                        connect.invoke(mBluetoothA2DP, mDevice);
                    } else {
                        Method disConnect = BluetoothA2dp.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                        disConnect.setAccessible(true);
                        disConnect.invoke(mBluetoothA2DP, mDevice);
                    }
                } catch (Exception e) {

                }
            } else if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                try {
                    if (mIsConnect) {
                        Method connect = BluetoothHeadset.class.getDeclaredMethod("connect", BluetoothDevice.class);
                        connect.setAccessible(true);
                        connect.invoke(mBluetoothHeadset, mDevice);
                    } else {
                        Method disConnect = BluetoothHeadset.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                        disConnect.setAccessible(true);
                        disConnect.invoke(mBluetoothHeadset, mDevice);
                    }
                } catch (Exception e) {

                }
            } else if (profile == BluetoothProfile.HEALTH) {
                mBluetoothHealth = (BluetoothHealth) proxy;
                try {
                    if (mIsConnect) {
                        Method connect = BluetoothHealth.class.getDeclaredMethod("connect", BluetoothDevice.class);
                        connect.setAccessible(true);
                        connect.invoke(mBluetoothHealth, mDevice);
                    } else {
                        Method disConnect = BluetoothHealth.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                        disConnect.setAccessible(true);
                        disConnect.invoke(mBluetoothHealth, mDevice);
                    }
                } catch (Exception e) {

                }
            }

        }

        // Leaves the stored proxy fields as they were when a profile service disconnects.
        public void onServiceDisconnected(int profile) {
        }
    };

    // fill in caller name and avatar to Activity
    private void fillContactDetails(String phoneNumber) {
        // The Handler binds to the current thread's looper, so this method has to be called from
        // the main thread for the posted UI update to be valid.
        mHandlerFillContact = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The contacts query runs on the new worker thread; only its result crosses back
                // to the handler.
                final String contactId = fetchContactIdFromPhoneNumber(phoneNumber);
                mHandlerFillContact.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // A null id covers all of these cases: no matching
                                                 // contact, a null cursor, and a failed query. Each
                                                 // leaves the layout's default avatar and shows the
                                                 // unknown-number text.
                                                 if (contactId != null) {
                                                     try {
                                                         // The launcher round icon is used both while the
                                                         // photo loads and when the load fails, so the avatar
                                                         // slot is never blank.
                                                         RequestOptions requestOptions = new RequestOptions();
                                                         requestOptions.placeholder(R.mipmap.ic_launcher_round);
                                                         requestOptions.error(R.mipmap.ic_launcher_round);
                                                         // Any exception thrown while building the request,
                                                         // including one from parsing the id, replaces the
                                                         // avatar with the plain launcher icon instead of the
                                                         // round one.
                                                         Uri uri = getPhotoUri(Long.parseLong(contactId));

                                                         Glide.with(CustomInCallActivity.this).load(uri).apply(requestOptions).into(imAvatar);

                                                     } catch (Exception e) {
                                                         imAvatar.setImageResource(R.mipmap.ic_launcher);
                                                     }
                                                     // This second lookup also runs inside the posted
                                                     // runnable, on the handler's thread. A contact with
                                                     // no Phone row gives a null name, which shows as
                                                     // unknown.
                                                     String contactName = getDisplayName(Long.parseLong(contactId));
                                                     if (contactName == null)
                                                         tvCaller.setText(getResources().getString(R.string.unknown_number));
                                                     else
                                                         tvCaller.setText(contactName);

                                                 } else {
                                                     tvCaller.setText(getResources().getString(R.string.unknown_number));
                                                 }
                                             }
                                         }

                );
            }
        }).start();
    }

    // init number pad
    private void initDialPadView() {
        // The height of the keypad is not known until layout, so the initial hide is deferred to
        // the first pre-draw pass.
        mPadFrame = findViewById(R.id.number_pad);
        mPadFrame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so later draws do not push the pad back down after
                // the user has opened it.
                mPadFrame.getViewTreeObserver().removeOnPreDrawListener(this);
                // A translation equal to the measured height moves the pad just out of its own
                // bounds. For example, a 900-pixel pad gets translationY 900.
                mPadFrame.setTranslationY(mPadFrame.getHeight());
                // Returning true lets this first frame draw with the pad already moved.
                return true;
            }
        });

        View dialPad1Button = findViewById(R.id.button1);
        View dialPad2Button = findViewById(R.id.button2);
        View dialPad3Button = findViewById(R.id.button3);
        View dialPad4Button = findViewById(R.id.button4);
        View dialPad5Button = findViewById(R.id.button5);
        View dialPad6Button = findViewById(R.id.button6);
        View dialPad7Button = findViewById(R.id.button7);
        View dialPad8Button = findViewById(R.id.button8);
        View dialPad9Button = findViewById(R.id.button9);
        // button10 is the star key, button11 is zero and button12 is pound, matching the
        // characters onClick appends for each id.
        View dialPadStarButton = findViewById(R.id.button10);
        View dialPad0Button = findViewById(R.id.button11);
        View dialPadPoundButton = findViewById(R.id.button12);

        // All twelve keys share the activity's onClick, which tells them apart by view id.
        dialPad1Button.setOnClickListener(this);
        dialPad2Button.setOnClickListener(this);
        dialPad3Button.setOnClickListener(this);
        dialPad4Button.setOnClickListener(this);
        dialPad5Button.setOnClickListener(this);
        dialPad6Button.setOnClickListener(this);
        dialPad7Button.setOnClickListener(this);
        dialPad8Button.setOnClickListener(this);
        dialPad9Button.setOnClickListener(this);
        dialPadStarButton.setOnClickListener(this);
        dialPad0Button.setOnClickListener(this);
        dialPadPoundButton.setOnClickListener(this);

    }

    //initialize proximity sensor
    private void initProximitySensor() {
        // getDefaultSensor returns null on a device without a proximity sensor.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // While held, a PROXIMITY_SCREEN_OFF_WAKE_LOCK lets the system turn the screen off when
        // the sensor reports near. The activity's local class name serves as the lock's tag.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getLocalClassName());
    }

    // register broadcast listener
    private void registerUiUpdateReceiver() {
        // The filter covers exactly the five actions handled in UiUpdateReceiver; a new action
        // needs both an addAction here and a branch there.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_END_CALL);
        intentFilter.addAction(BROADCAST_ACTION_CHANGE_TO_DIALING_STATE);
        intentFilter.addAction(BROADCAST_ACTION_UPDATE_TIMER);
        intentFilter.addAction(BROADCAST_ACTION_CHANGE_SPEAKER_ON_OFF);
        intentFilter.addAction(BROADCAST_ACTION_CHANGE_MICRO_ON_OFF);

        // mUiUpdateReceiver must already be assigned, which onCreate does right before calling
        // this. LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUiUpdateReceiver, intentFilter);
    }

    // broadcast receiver
    class UiUpdateReceiver extends BroadcastReceiver {
        /**
         * LocalBroadcastManager dispatches on the main looper, so every branch can touch views
         * directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The action is compared against each constant in turn, and an action that matches
                // none is ignored.
                String action = intent.getAction();
                if (action.equals(BROADCAST_ACTION_END_CALL)) {
                    // finish the activity
                    finish();
                } else if (action.equals(BROADCAST_ACTION_UPDATE_TIMER)) {
                    // getting seconds from the intent and show to the text view
                    String strSeconds = intent.getStringExtra(CallService.COUNTING_TIME);
                    // A missing extra gives null, which TextView shows as empty text.
                    tvState.setText(strSeconds);
                } else if (action.equals(BROADCAST_ACTION_CHANGE_TO_DIALING_STATE)) {
                    // change the state to dialing and show to the text view
                    tvState.setText(getResources().getString(R.string.call_state_dialing));
                } else if (action.equals(BROADCAST_ACTION_CHANGE_SPEAKER_ON_OFF)) {
                    // change icon of the speaker button
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    // The mode is switched to MODE_IN_CALL only for the duration of the
                    // speakerphone query and set back right after, so the icon reflects the
                    // in-call route while the activity leaves the audio mode as it found it.
                    int mode = audioManager.getMode();
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    setIcSpeakerOnOff(audioManager.isSpeakerphoneOn());
                    audioManager.setMode(mode);

                } else if (action.equals(BROADCAST_ACTION_CHANGE_MICRO_ON_OFF)) {
                    // change icon of the micro button
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    // Same pattern as the speaker branch: the microphone mute state is read under
                    // MODE_IN_CALL, then the mode it had is restored.
                    int mode = audioManager.getMode();
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    setIcMuteOnOff(audioManager.isMicrophoneMute());
                    audioManager.setMode(mode);
                }
            }
        }
    }

    //on/off the mute button and change title
    private void setIcMuteOnOff(boolean checkmute) {
        // true shows the ic_mute drawable with the ic_mute label, and false shows ic_nomute with
        // ic_unmute. A white MULTIPLY filter multiplies each channel by 1, so the drawable's own
        // colors show through in both states.
        if (checkmute) {
            ic_mute.setImageDrawable(getResources().getDrawable(R.drawable.ic_mute));
            ic_mute.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            tvMute.setText(getResources().getString(R.string.ic_mute));
        } else {
            ic_mute.setImageDrawable(getResources().getDrawable(R.drawable.ic_nomute));
            ic_mute.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            tvMute.setText(getResources().getString(R.string.ic_unmute));
        }
    }

    //on/off the speaker button
    private void setIcSpeakerOnOff(boolean checkspeaker) {
        // Same approach as setIcMuteOnOff, but only the icon changes: ic_speaker when the
        // speakerphone is on and ic_speaker_down when it is off.
        if (checkspeaker) {
            ic_speaker.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaker));
            ic_speaker.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {
            ic_speaker.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaker_down));
            ic_speaker.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        }
    }

    // start default dialer
    private void startDefaultDialer(String number) {
        // Builds a dial intent from the number, e.g. "123" becomes "tel:123", lists the activities
        // that can take it, and sends it to a chosen app. FLAG_ACTIVITY_NEW_TASK starts that app
        // in its own task.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + number));
        // MATCH_DEFAULT_ONLY limits the list to activities that declare CATEGORY_DEFAULT, the ones
        // an implicit startActivity could reach.
        List<ResolveInfo> dialtacts = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // With zero or one handler, no intent is sent and only the toast appears.
        if (dialtacts.size() > 1) {
            // Picks the first match that is not this app's own screen and reads its package from
            // ResolveInfo.toString(). The second space-separated token is taken as
            // "package/class", and the part before "/" is the package. For example
            // "ResolveInfo{abc com.x.dialer/.Main m=0x108000}" gives "com.x.dialer".
            String defaultDialer = dialtacts.get(getPackageName().equals(dialtacts.get(0).activityInfo.packageName) ? 1 : 0).toString().split("[ ]")[1];
            String packageName = defaultDialer.split("[/]")[0];
            // Setting the package sends the intent straight to that app, with no chooser.
            intent.setPackage(packageName);
            startActivity(intent);
        } else
            Toast.makeText(CustomInCallActivity.this, getResources().getString(R.string.no_dial_app), Toast.LENGTH_SHORT).show();
        // The activity finishes on both branches because on this path it only forwards the
        // request.
        finish();
    }

    // start default missed call view
    private void startDefaultMissedCallView() {
        // An ACTION_VIEW intent with the call-log directory MIME type opens a call history list.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/calls");
        // The call log intent is started with a package when more than one handler matches.
        List<ResolveInfo> dialtacts = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (dialtacts.size() > 1) {
            // Index 0 is used directly here, with the same toString parsing as in
            // startDefaultDialer.
            String defaultDialer = dialtacts.get(0).toString().split("[ ]")[1];
            String packageName = defaultDialer.split("[/]")[0];
            intent.setPackage(packageName);
            startActivity(intent);
        } else
            Toast.makeText(CustomInCallActivity.this, getResources().getString(R.string.no_dial_app), Toast.LENGTH_SHORT).show();
        // Finishes on both branches, just as startDefaultDialer does.
        finish();
    }

    // get contact id using phone number
    public String fetchContactIdFromPhoneNumber(String phoneNumber) {


        // Returns the contact _ID for a phone number via PhoneLookup, or null when there is no
        // match, the cursor is null, or the query throws. When several contacts match, the loop
        // overwrites the id on each row, so the last row's id is returned.
        String contactId = null;

        try {
            // Uri.encode escapes the number into a single path segment. For example, "+1 234"
            // becomes "%2B1%20234", so the "+" and the space are not read as URI syntax.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            Cursor cursor = getContentResolver().query(uri,
                    new String[]{
                            ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.Contacts._ID},
                    null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the _ID column is read; DISPLAY_NAME is in the projection but is not
                    // used here.
                    do {
                        contactId = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts._ID));
                    } while (cursor.moveToNext());
                }

                // Closed only when the query returned a cursor.
                cursor.close();
            }

        } catch (Exception e) {
        }

        // Parsed with Long.parseLong by fillContactDetails before the name and photo lookups.
        return contactId;
    }

    // get dislay name of contact using its contact id
    public String getDisplayName(long contactId) {
        // Reads DISPLAY_NAME from the first Phone row whose CONTACT_ID matches. The id is passed
        // as a selection argument string, e.g. 42 becomes "42", and the result is null when there
        // is no such row.
        ContentResolver cr = this.getContentResolver();
        String displayName = null;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cursor = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId + ""}, null);
        if (cursor != null && cursor.moveToFirst()) {
            displayName = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return displayName;
    }

    // get avatar of contact using its contact id
    public Uri getPhotoUri(long contactId) {
        // Returns null when the contact has no Photo data row, the cursor is null, or the query
        // throws. Otherwise it returns the URI of the contact's photo directory for Glide to load.
        ContentResolver contentResolver = this.getContentResolver();

        try {
            // Only checks that the contact has at least one Photo data row. The returned URI is
            // the contact's photo directory rather than anything read from the cursor.
            Cursor cursor = contentResolver
                    .query(ContactsContract.Data.CONTENT_URI,
                            null,
                            ContactsContract.Data.CONTACT_ID
                                    + "="
                                    + contactId
                                    + " AND "
                                    + ContactsContract.Data.MIMETYPE
                                    + "='"
                                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                                    + "'", null, null);

            // A null cursor and an empty result both return null, so Glide falls back to the
            // configured placeholder or error image.
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return null; // no photo
                }
            } else {
                return null; // error in cursor process
            }
            cursor.close();

        } catch (Exception e) {
            // The stack trace is printed and null is returned, so a failed photo check is treated
            // like a missing photo.
            e.printStackTrace();
            return null;
        }
        // For contact id 42 this builds Contacts.CONTENT_URI with "/42" appended, then "/photo"
        // (Photo.CONTENT_DIRECTORY) appended to that.
        Uri person = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId);
        return Uri.withAppendedPath(person,
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open keypad; only a press while the pad is closed runs
        // the default back handling.
        if (mPadOpen) {
            mPadOpen = false;
            // The pad slides down by its own height, the same offset used for the initial hide.
            mPadFrame.animate().translationY(mPadFrame.getHeight());
        } else {
            super.onBackPressed();
        }
    }

    // action on click
    @Override
    public void onClick(View view) {
        // The mode is saved for every click, but only the mute and speaker branches change it and
        // then restore it.
        AudioManager audioManager = (AudioManager)
                getSystemService(AUDIO_SERVICE);
        int mode = audioManager.getMode();
        switch (view.getId()) {
            case R.id.btnMute:
                // The current mute state decides which command is sent: COMMAND_MICRO_ON when the
                // microphone is muted, COMMAND_MICRO_OFF otherwise. The icon itself changes only
                // when the service answers with BROADCAST_ACTION_CHANGE_MICRO_ON_OFF.
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                // Reading mute under MODE_IN_CALL matches how onCreate and the receiver read it,
                // so all three see the in-call state.
                if (audioManager.isMicrophoneMute()) {
                    Intent commandEngine = new Intent(this, CallService.class);
                    commandEngine.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_MICRO_ON);
                    // startForegroundService exists only from O, so below O no command reaches the
                    // service and the tap has no effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(commandEngine);
                    }
                } else {
                    Intent commandEngine = new Intent(this, CallService.class);
                    commandEngine.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_MICRO_OFF);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(commandEngine);
                    }
                }

                // The mode is restored before leaving, so the activity does not keep the audio
                // mode it set only for the query.
                audioManager.setMode(mode);
                break;
            case R.id.btnKeyPad:

                // The button acts as a toggle: an open pad slides down and the method returns
                // early, and a closed pad slides up.
                if (mPadOpen) {
                    mPadOpen = false;
                    mPadFrame.animate().translationY(mPadFrame.getHeight());
                    break;
                }
                mPadOpen = true;
                // translationY 0 puts the pad back at its layout position, covering the controls
                // beneath it.
                mPadFrame.animate().translationY(0);
                break;

            case R.id.btnSpeaker:
                // The current speakerphone state picks COMMAND_SPEAKER_OFF when it is on and
                // COMMAND_SPEAKER_ON when it is off. The icon updates only after the service sends
                // BROADCAST_ACTION_CHANGE_SPEAKER_ON_OFF.
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                // Reading the speaker state under MODE_IN_CALL gives the in-call route used to
                // decide the command.
                if (audioManager.isSpeakerphoneOn()) {
                    Intent commandEngine = new Intent(this, CallService.class);
                    commandEngine.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_SPEAKER_OFF);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(commandEngine);
                    }
                } else {
                    Intent commandEngine = new Intent(this, CallService.class);
                    commandEngine.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_SPEAKER_ON);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(commandEngine);
                    }
                }
                audioManager.setMode(mode);
                break;

            // Opens the platform Bluetooth settings screen by explicit component in a new task.
            // Any exception, such as the component being absent, is caught, so the tap then does
            // nothing.
            case R.id.btnBluetooth:
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName cn = new ComponentName("com.android.settings",
                            "com.android.settings.bluetooth.BluetoothSettings");
                    intent.setComponent(cn);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;

            case R.id.btnEndCall:
                //use call service to end the call
                tvState.setText(getResources().getString(R.string.call_state_end_call));
                // COMMAND_REJECT_CALL is used here to hang up the current call.
                Intent commandEngine = new Intent(this, CallService.class);
                commandEngine.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_REJECT_CALL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(commandEngine);
                }
                break;
            // Each keypad button sends its own command (COMMAND_DIAL_BTN1 to 12 in button order) and
            // appends its character to the locally shown entered number. The text grows without
            // limit and is never cleared here.
            case R.id.button1:
                // The version check wraps only the service start, so below O the character is
                // still appended and shown even though no tone command is sent.
                Intent intentshort1 = new Intent(this, CallService.class);
                intentshort1.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort1);
                }
                strEnteredNum += "1";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button2:

                Intent intentshort2 = new Intent(this, CallService.class);
                intentshort2.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort2);
                }
                strEnteredNum += "2";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button3:
                Intent intentshort3 = new Intent(this, CallService.class);
                intentshort3.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN3);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort3);
                }
                strEnteredNum += "3";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button4:
                Intent intentshort4 = new Intent(this, CallService.class);
                intentshort4.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort4);
                }
                strEnteredNum += "4";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button5:
                Intent intentshort5 = new Intent(this, CallService.class);
                intentshort5.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN5);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort5);
                }
                strEnteredNum += "5";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button6:
                Intent intentshort6 = new Intent(this, CallService.class);
                intentshort6.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN6);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort6);
                }
                strEnteredNum += "6";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button7:
                Intent intentshort7 = new Intent(this, CallService.class);
                intentshort7.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN7);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort7);
                }
                strEnteredNum += "7";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button8:
                Intent intentshort8 = new Intent(this, CallService.class);
                intentshort8.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN8);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort8);
                }
                strEnteredNum += "8";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button9:
                Intent intentshort9 = new Intent(this, CallService.class);
                intentshort9.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN9);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort9);
                }
                strEnteredNum += "9";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button10:
                Intent intentshort10 = new Intent(this, CallService.class);
                intentshort10.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN10);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort10);
                }
                // The star key appends "*" rather than a digit.
                strEnteredNum += "*";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button11:
                Intent intentshort11 = new Intent(this, CallService.class);
                intentshort11.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN11);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort11);
                }
                strEnteredNum += "0";
                tvDialedNumber.setText(strEnteredNum);
                break;
            case R.id.button12:
                Intent intentshort12 = new Intent(this, CallService.class);
                intentshort12.putExtra(CallService.SERVICE_COMMAND_EXTRAS, CallService.COMMAND_DIAL_BTN12);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intentshort12);
                }
                // The pound key appends "#".
                strEnteredNum += "#";
                tvDialedNumber.setText(strEnteredNum);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and cutout mode are applied before setContentView, so the first layout
        // already uses them.
        super.onCreate(savedInstanceState);


        // Lets the call screen appear over the lock screen and dismiss the keyguard, and draw full
        // screen under the status bar and outside the normal window limits.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );
        // From P, SHORT_EDGES lets the content extend into a display cutout on the short edges of
        // the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From O_MR1 these calls set the show-when-locked and turn-screen-on behaviour at the
            // activity level.
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }

        // The layout must be set before any findViewById call; otherwise every view field would be
        // null.
        setContentView(R.layout.activity_custom_in_call);
        // find and initialize all needed view
        layout_wrapper = findViewById(R.id.layout_wrapper);
        tvCaller = findViewById(R.id.tvCaller);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        imAvatar = findViewById(R.id.imAvatar);
        tvState = findViewById(R.id.tvState);
        tvDialedNumber = findViewById(R.id.tvDialedNumber);
        btnMute = findViewById(R.id.btnMute);
        btnKeypad = findViewById(R.id.btnKeyPad);
        btnSpeaker = findViewById(R.id.btnSpeaker);
        ic_speaker = findViewById(R.id.ic_speaker);
        tvMute = findViewById(R.id.tvMute);
        ic_mute = findViewById(R.id.ic_mute);
        btnBluetooth = findViewById(R.id.btnBluetooth);
        btnEndCall = findViewById(R.id.btnEndCall);

        btnMute.setOnClickListener(this);
        btnKeypad.setOnClickListener(this);
        btnSpeaker.setOnClickListener(this);
        btnBluetooth.setOnClickListener(this);
        btnEndCall.setOnClickListener(this);

        // Sets the initial speaker and mute icons using the same save, switch to MODE_IN_CALL,
        // read and restore pattern as the receiver.
        AudioManager audioManager = (AudioManager)
                getSystemService(AUDIO_SERVICE);
        int mode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        setIcSpeakerOnOff(audioManager.isSpeakerphoneOn());
        setIcMuteOnOff(audioManager.isMicrophoneMute());
        audioManager.setMode(mode);

        // The keypad is prepared before the branch, so its views exist on both paths.
        initDialPadView();
        // getting incoming intent
        Intent incomingIntent = getIntent();
        String action = incomingIntent.getAction();

        // A launch with ACTION_DIAL, ACTION_VIEW or ACTION_CALL_BUTTON is treated as a request to
        // dial or browse calls, not as an active call.
        if (Intent.ACTION_DIAL.equals(action) || Intent.ACTION_VIEW.equals(action) || Intent.ACTION_CALL_BUTTON.equals(action)) {
            // hide the in-call layout
            layout_wrapper.setVisibility(View.INVISIBLE);

            //start default dialing app when make a call
            Uri data = incomingIntent.getData();
            // A URI such as "tel:123" goes to a dialer, and getSchemeSpecificPart returns "123".
            // With no data at all, the call log opens instead.
            if (data != null) {
                String number = data.getSchemeSpecificPart();
                startDefaultDialer(number);
            } else
                startDefaultMissedCallView();
        } else {
            // getting and process data on incoming intent
            if (incomingIntent != null) {
                // Missing extras give null, which shows as empty text; the same value drives the
                // background contact lookup.
                savedNumber = incomingIntent.getStringExtra("savedNumber");
                tvPhoneNumber.setText(savedNumber);
                fillContactDetails(savedNumber);

                state = incomingIntent.getStringExtra("state");
                tvState.setText(state);
            }


            // The receiver is created and registered only on this path, which is why onDestroy
            // checks it for null.
            mUiUpdateReceiver = new UiUpdateReceiver();
            registerUiUpdateReceiver();
        }

        // This runs on both paths, because onResume and onPause use sensorManager and wakeLock
        // without null checks.
        initProximitySensor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver was created, which happens on the in-call path.
        if (mUiUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mUiUpdateReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        //unregister proximity sensor
        sensorManager.unregisterListener(this);
        // Releases the lock when the activity leaves the foreground, so the screen is not left off
        // by proximity afterwards.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Reports the pause to MagicallApplication, paired with activityResumed in onResume.
        MagicallApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //register proximity sensor
        sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);

        // Reports the resume to MagicallApplication.
        MagicallApplication.activityResumed();
    }

    // auto set the action on proximity sensor change
    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the distance in centimetres, and anything below 1 counts as near. Many
        // sensors report only 0 or their maximum range, so 0 acquires the lock and a reading such
        // as 5 releases it.
        if (event.values[0] < 1) {
            // The isHeld checks keep the reference-counted lock at most one level deep across
            // repeated near or far events.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes do not affect the near/far decision.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
