/*
 * Runs as the in-call service for the current call: onCallAdded saves the Call, reads its number,
 * registers a state callback and either starts IncomingCallService (ringing) or opens
 * CustomInCallActivity (outgoing). The callback reacts to dialing, active and disconnected states;
 * it starts a one-second timer on answer and opens CallAsisstantActivity when the call ends, if
 * the assistant preference allows it. createIncomingCallNotif rebuilds the foreground
 * notification; its hang-up and speaker actions come back to this service through onStartCommand
 * and commandAction. The Call, number and contact name are instance fields, while the start time
 * and last state are static and so outlive one service instance.
 */
package com.drarovex.androidtools.colorfulphonecall.customizedincall;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.Call;
import android.telecom.InCallService;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drarovex.androidtools.colorfulphonecall.R;
import com.drarovex.androidtools.colorfulphonecall.callasisstant.CallAsisstantActivity;
import com.drarovex.androidtools.colorfulphonecall.services.IncomingCallService;

import java.util.Date;

@TargetApi(Build.VERSION_CODES.P)
public class CallService extends InCallService
{
    /**
     * Seconds since the call became active; reset in startTimer and incremented only inside
     * runnables posted to uiHandler.
     */
    int elapsedSeconds;
    /**
     * Handler that timer ticks are posted to; it runs on the thread that called startTimer.
     */
    Handler uiHandler;
    Thread timerThread;
    /**
     * The notification most recently passed to startForeground.
     */
    Notification notification;
    /** COMMANDS FOR LISTENING */
    public static final String SERVICE_COMMAND_EXTRAS = "com.drarovex.koreatech.magicall.incallservice.commands";
    /**
     * Command codes are sent as the int extra under SERVICE_COMMAND_EXTRAS and dispatched in
     * commandAction.
     */
    public static final int COMMAND_SPEAKER_ON = 0;
    public static final int COMMAND_REJECT_CALL = 1;
    public static final int COMMAND_SPEAKER_OFF = 2;
    /**
     * Codes 11 to 22 follow the keypad order 1 to 9, then *, 0, #, as mapped in commandAction.
     */
    public static final int COMMAND_DIAL_BTN1 = 11;
    public static final int COMMAND_DIAL_BTN2 = 12;
    public static final int COMMAND_DIAL_BTN3 = 13;
    public static final int COMMAND_DIAL_BTN4 = 14;
    public static final int COMMAND_DIAL_BTN5 = 15;
    public static final int COMMAND_DIAL_BTN6 = 16;
    public static final int COMMAND_DIAL_BTN7 = 17;
    public static final int COMMAND_DIAL_BTN8 = 18;
    public static final int COMMAND_DIAL_BTN9 = 19;
    public static final int COMMAND_DIAL_BTN10 = 20;
    public static final int COMMAND_DIAL_BTN11 = 21;
    public static final int COMMAND_DIAL_BTN12 = 22;
    public static final int COMMAND_MICRO_ON = 23;
    public static final int COMMAND_MICRO_OFF = 24;

    /** RISER NOTIF */
    public static final int NOTIF_ID = 8976;

    /** PRIVATE VARIABLES */
    private Handler mHandlerFillContact;
    /**
     * The call given by the last onCallAdded; commandAction does nothing while it is null.
     */
    private Call objCall;
    /**
     * True when the call was ringing when added; on answer, only incoming calls open the in-call
     * activity, since outgoing ones opened it already.
     */
    private boolean isIncomingCall;
    /**
     * Filled in later by the background contact lookup; until then the notification shows the
     * unknown-number text.
     */
    private String displayName;
    private String savedNumber;
    /**
     * Static, so it outlives one service instance; set when a call is added and reset when it
     * becomes active.
     */
    private static Date callStartTime;
    /**
     * Only onCallAdded and the active state change this, so on disconnect it equals STATE_ACTIVE
     * when the call was answered at some point.
     */
    private static int lastState = -69;
    private static boolean isCallActive;
    /**
     * Extra key for the formatted elapsed time in the timer broadcast.
     */
    public static String COUNTING_TIME = "com.drarovex.koreatech.magicall.count.time";

    /**
     * Receives the state changes of the call registered in onCallAdded; states not listed here are
     * ignored.
     */
    private Call.Callback callback = new Call.Callback()
    {
        @Override
        public void onStateChanged(Call call, int state)
        {

            // The preference is read on each state change, so a change takes effect on the next
            // call end; it defaults to enabled.
            SharedPreferences vSharedPref =getSharedPreferences(
                    "com.drarovex.androidtools.colorfulphonecall.defaultvalues", Context.MODE_PRIVATE);
            boolean vIsAssistantEnable =vSharedPref.getBoolean(
                    "com.drarovex.androidtools.colorfulphonecall.assistant.turn.on", true);
            switch (state)
            {
                // Tells local listeners an outgoing call is dialing and shows the dialing text as
                // the notification summary.
                case Call.STATE_DIALING: {
                    Intent intent = new Intent();
                    intent.setAction("com.drarovex.koreatech.magicall.defaultvalues.dialing.state");
                    LocalBroadcastManager.getInstance(CallService.this).sendBroadcast(intent);
                    CallService.this.createIncomingCallNotif(getResources().getString(R.string.call_state_dialing));
                    break;
                }
                // On answer the notification drops its summary text, the timer starts from zero
                // and the start time is taken again, so the assistant gets the answer time.
                case Call.STATE_ACTIVE: {
                    isCallActive = true;
                    createIncomingCallNotif(null);
                    startTimer();
                    lastState = Call.STATE_ACTIVE;
                    callStartTime = new Date();
                    // The ringing UI service is no longer needed once the call is connected.
                    Intent intent = new Intent(CallService.this, IncomingCallService.class);
                    CallService.this.stopService(intent);
                    if (isIncomingCall)
                    {
                        Intent inCallIntent = new Intent(CallService.this, CustomInCallActivity.class);
                        inCallIntent.putExtra("savedNumber", savedNumber);
                        inCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CallService.this.startActivity(inCallIntent);
                    }

                    break;
                }
                case Call.STATE_DISCONNECTED: {//DISCONNECTED
                    //stop the incoming call service and the timer, then notify the custom activity
                    Intent intent = new Intent(CallService.this, IncomingCallService.class);
                    CallService.this.stopService(intent);
                    // Queued ticks are removed before the thread is interrupted, so a pending tick
                    // does not rebuild the notification after stopForeground.
                    if (uiHandler != null)
                    {
                        uiHandler.removeCallbacksAndMessages(null);
                    }
                    if (timerThread != null)
                    {
                        timerThread.interrupt();
                    }
                    Intent endCallIntent = new Intent();
                    endCallIntent.setAction("com.drarovex.koreatech.magicall.defaultvalues.end.call");
                    LocalBroadcastManager.getInstance(CallService.this).sendBroadcast(endCallIntent);
                    // An answered call sends both start and end times to the assistant, with
                    // eventType 96.
                    if (lastState == Call.STATE_ACTIVE)
                    {
                        if (vIsAssistantEnable)
                        {
                            Intent assistantIntent = new Intent(CallService.this, CallAsisstantActivity.class);
                            assistantIntent.putExtra("savedNumber",savedNumber);
                            if (callStartTime != null)
                            {
                                assistantIntent.putExtra("startTime", callStartTime.getTime());
                            }
                            assistantIntent.putExtra("endTime", new Date().getTime());
                            assistantIntent.putExtra("eventType", 96);
                            assistantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CallService.this.startActivity(assistantIntent);
                        }
                    }
                    else
                    {
                        if (vIsAssistantEnable)
                        {
                            Intent assistantIntent = new Intent(CallService.this, CallAsisstantActivity.class);
                            assistantIntent.putExtra("savedNumber", savedNumber);
                            if (callStartTime != null) {
                                assistantIntent.putExtra("startTime", callStartTime.getTime());
                            }
                            // An unanswered call sends eventType 69 and no end time.
                            assistantIntent.putExtra("eventType", 69);
                            assistantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CallService.this.startActivity(assistantIntent);
                        }
                    }
                    // Removes the call notification along with the foreground state.
                    stopForeground(true);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The notification is rebuilt before the command runs, so startForeground is called on
        // every start of the service.
        createIncomingCallNotif(null);
        if (intent != null)
        {
            commandAction(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * create incoming call notification; on click the notification -> open custom incall
     **/
    private void createIncomingCallNotif(String time)
    {
        //create notification
        Intent notifyIntent = new Intent(Intent.ACTION_MAIN, null);
        /** start the custom in-call activity in a new task **/
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens the in-call activity for the saved number.
        notifyIntent.setClass(this, CustomInCallActivity.class);
        notifyIntent.putExtra("savedNumber", savedNumber);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // number stays current.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        /** create notification **/
        NotificationCompat.Builder riserNotifBuilder = new NotificationCompat.Builder(this, "notify_001");
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        String contentTitle;
        // A null name means the lookup has not finished yet; a finished lookup with no match
        // stores the unknown-number text itself.
        if (displayName == null)
        {
            bigStyle.setBigContentTitle(getResources().getString(R.string.unknown_number));
            contentTitle = getResources().getString(R.string.unknown_number);
        }
        else
        {
            bigStyle.setBigContentTitle(displayName);
            contentTitle = displayName;
        }

        bigStyle.bigText(savedNumber);
        // Callers pass null for no summary, or a state text or the elapsed time, as in "01:15".
        if (time != null)
        {
            bigStyle.setSummaryText(time);
        }
        riserNotifBuilder.setContentIntent(pendingIntent);
        riserNotifBuilder.setSmallIcon(R.drawable.ic_assis_call_btn);
        riserNotifBuilder.setContentTitle(contentTitle);
        riserNotifBuilder.setContentText(getResources().getString(R.string.small_text_detail));
        riserNotifBuilder.setPriority(5);
        riserNotifBuilder.setStyle(bigStyle);
        /** add two actions; hang up and turn speaker on/off **/
        //hang up
        Intent hangUpIntent = new Intent(this, CallService.class);
        hangUpIntent.putExtra(SERVICE_COMMAND_EXTRAS, COMMAND_REJECT_CALL);
        // Each service action uses its own command as request code; with a shared code the
        // PendingIntents would match and FLAG_UPDATE_CURRENT would overwrite one command's extras
        // with the other's.
        PendingIntent pendIntentHangUp = PendingIntent.getService(this, COMMAND_REJECT_CALL, hangUpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        riserNotifBuilder.addAction(R.mipmap.ic_launcher, getResources().getString(R.string.notif_hang_up), pendIntentHangUp);
        // speaker on/off
        Intent speakerIntent = new Intent(this, CallService.class);
        // The mode is switched to in-call only to read the speaker state, then set back to what it
        // was; the action shows the opposite of the current state.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int mode = am.getMode();
        am.setMode(AudioManager.MODE_IN_CALL);
        if (am.isSpeakerphoneOn())
        {
            speakerIntent.putExtra(SERVICE_COMMAND_EXTRAS, COMMAND_SPEAKER_OFF);
            PendingIntent pendIntentSpeakerOff = PendingIntent.getService(this, COMMAND_SPEAKER_OFF, speakerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            riserNotifBuilder.addAction(R.mipmap.ic_launcher, getResources().getString(R.string.notif_turn_speaker_off), pendIntentSpeakerOff);
        }
        else
        {
            speakerIntent.putExtra(SERVICE_COMMAND_EXTRAS, COMMAND_SPEAKER_ON);
            PendingIntent pendIntentSpeakerOn = PendingIntent.getService(this, COMMAND_SPEAKER_ON, speakerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            riserNotifBuilder.addAction(R.mipmap.ic_launcher, getResources().getString(R.string.notif_turn_speaker_on), pendIntentSpeakerOn);
        }
        am.setMode(mode);
        /** register the channel **/
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "magicallincallid";
        NotificationChannel notificationChannel = new NotificationChannel(channelId, "MagiCall In-Call", NotificationManager.IMPORTANCE_LOW);
        // Registering the same channel id again does not add a second channel, so this is repeated
        // on every rebuild.
        notificationManager.createNotificationChannel(notificationChannel);

        // Issue the notification.
        riserNotifBuilder.setChannelId(channelId);
        notification = riserNotifBuilder.build();
        // Calling startForeground again with the same NOTIF_ID replaces the shown notification,
        // which is how timer ticks update it.
        startForeground(NOTIF_ID, notification);
    }

    @Override
    public void onCallAdded(Call call)
    {
        super.onCallAdded(call);
        // Below Android P the call is neither stored nor tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            this.objCall = call;
            /** register call state listener **/
            call.registerCallback(callback);
            // The state when added decides incoming versus outgoing below.
            lastState = call.getState();

            //get number
            Uri uri = this.objCall.getDetails().getHandle();
            // A call with no handle, such as a withheld number, has no number.
            this.savedNumber = uri != null ? uri.getSchemeSpecificPart() : null;
            // Runs in the background; the name appears in later notification rebuilds.
            fillContactDetails(this.savedNumber);
            // A call that is ringing when added is incoming; any other state is treated as
            // outgoing.
            if (lastState == Call.STATE_RINGING)
            {
                /** the call is RINGING, so this is an INCOMING CALL **/
                this.isIncomingCall = true;
                //REGISTER THE TIME OF THE CALL
                callStartTime = new Date();
                /** start intent service to handle incoming call **/
                Intent intent = new Intent(this, IncomingCallService.class);
                intent.putExtra("incomingNumber", savedNumber);
                // IncomingCallService gets the number and runs as a foreground service until the
                // call is answered or ends.
                startForegroundService(intent);
            }
            else
            {
                this.isIncomingCall = false;
                // The time the call was placed, for the assistant when it ends unanswered.
                callStartTime = new Date();
                //CREATE CUSTOM ACTIVITY
                Intent intent = new Intent(this, CustomInCallActivity.class);
                intent.putExtra("savedNumber", savedNumber);
                intent.putExtra("state", getResources().getString(R.string.call_state_connecting));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The outgoing call UI opens at once in a connecting state, with a matching
                // notification summary.
                startActivity(intent);
                createIncomingCallNotif(getResources().getString(R.string.call_state_connecting));
            }
        }

    }

    @Override
    public void onCallRemoved(Call call)
    {
        super.onCallRemoved(call);
    }

    /**
     * Look up the contact name for the number in the background and store it as the display name
     **/
    private void fillContactDetails(String number)
    {
        // The handler is bound to the calling thread, so the result is stored on that thread
        // rather than on the worker.
        mHandlerFillContact = new Handler();
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {

                // The phone lookup runs on the worker thread; the name query then runs inside the
                // posted runnable.
                final String contactId = fetchContactIdFromPhoneNumber(number);
                mHandlerFillContact.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Without a matching contact the unknown-number text is stored, so the
                        // notification never falls back to null after this.
                        if (contactId != null)
                        {
                            displayName = getDisplayName(Long.parseLong(contactId));
                        }
                        else
                        {
                            displayName = getResources().getString(R.string.unknown_number);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * option on click on each "1" - "#" button
     **/
    private void commandAction(Intent intent)
    {
        // A missing intent or extra yields -1, which matches no case.
        int flag = parseCommandFlag(intent);
        // Commands that arrive before a call is added are dropped.
        if (objCall != null)
        {
            switch (flag)
            {
                case COMMAND_SPEAKER_ON: {
                    turnOnOffSpeaker(true);
                    createIncomingCallNotif(null);
                    break;
                }
                case COMMAND_REJECT_CALL: {
                    objCall.disconnect();
                    break;
                }
                case COMMAND_SPEAKER_OFF: {
                    turnOnOffSpeaker(false);
                    createIncomingCallNotif(null);
                    break;
                }
                case COMMAND_DIAL_BTN1:
                {
                    objCall.playDtmfTone('1');
                    break;
                }
                case COMMAND_DIAL_BTN2:
                {
                    objCall.playDtmfTone('2');
                    break;
                }
                case COMMAND_DIAL_BTN3:
                {
                    objCall.playDtmfTone('3');
                    break;
                }
                case COMMAND_DIAL_BTN4:
                {
                    objCall.playDtmfTone('4');
                    break;
                }
                case COMMAND_DIAL_BTN5:
                {
                    objCall.playDtmfTone('5');
                    break;
                }
                case COMMAND_DIAL_BTN6:
                {
                    objCall.playDtmfTone('6');
                    break;
                }
                case COMMAND_DIAL_BTN7:
                {
                    objCall.playDtmfTone('7');
                    break;
                }
                case COMMAND_DIAL_BTN8:
                {
                    objCall.playDtmfTone('8');
                    break;
                }
                case COMMAND_DIAL_BTN9:
                {
                    objCall.playDtmfTone('9');
                    break;
                }
                case COMMAND_DIAL_BTN10:
                {
                    // Code 20 plays '*', 21 plays '0' and 22 plays '#', matching keypad order.
                    objCall.playDtmfTone('*');
                    break;
                }
                case COMMAND_DIAL_BTN11:
                {
                    objCall.playDtmfTone('0');
                    break;
                }
                case COMMAND_DIAL_BTN12:
                {
                    objCall.playDtmfTone('#');
                    break;
                }
                case COMMAND_MICRO_ON:
                {
                    turnOnOffMicro(true);
                    break;
                }
                case COMMAND_MICRO_OFF:
                {
                    turnOnOffMicro(false);
                    break;
                }

            }
            // Posted after every command, not only keypad ones, this ends any DTMF tone 150 ms
            // after it starts.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    objCall.stopDtmfTone();
                }
            }, 150);
        }
    }

    public int parseCommandFlag(Intent intent)
    {
        // -1 is outside every command code, so it is ignored by commandAction.
        if (intent == null)
        {
            return -1;
        }
        return intent.getIntExtra(SERVICE_COMMAND_EXTRAS, -1);
    }

    /**Turn on speaker mode
     **/
    private void turnOnOffSpeaker(boolean pIsOn)
    {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        // The mode is switched to in-call only for the change, then set back; local listeners are
        // told so the UI can refresh.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(pIsOn);
        audioManager.setMode(mode);
        Intent vIntent = new Intent();
        vIntent.setAction("com.drarovex.koreatech.magicall.defaultvalues.change.speaker.state");
        LocalBroadcastManager.getInstance(this).sendBroadcast(vIntent);
    }
    private void turnOnOffMicro(boolean pIsOn)
    {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        // The microphone is muted when pIsOn is false, so COMMAND_MICRO_OFF mutes it.
        audioManager.setMicrophoneMute(!pIsOn);
        audioManager.setMode(mode);
        Intent vIntent = new Intent();
        vIntent.setAction("com.drarovex.koreatech.magicall.defaultvalues.change.micro.state");
        LocalBroadcastManager.getInstance(this).sendBroadcast(vIntent);
    }

    /**
     * Fetch contact id from phone number
     **/
    public String fetchContactIdFromPhoneNumber(String phoneNumber)
    {
        String contactId = null;
        try
        {
            // PhoneLookup matches the number as the phone app would; the number is URI-encoded
            // into the path.
            Uri uri = Uri.withAppendedPath(
                    PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber)
            );
            String[] lookupProjection = new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID};

            Cursor cursor = CallService.this.getContentResolver().query(uri, lookupProjection, null, null, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    // Each row overwrites contactId, so with several matches the last row's id
                    // wins.
                    do
                    {
                        contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    }
                    while (cursor.moveToNext());
                }

                cursor.close();
            }
        }
        catch (Exception e)
        {
        }
        // Any exception during the query is swallowed and yields null, the same as no match.
        return contactId;
    }

    public String getDisplayName(long id)
    {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        // The contact id is bound as a selection argument; only the first matching phone row's
        // name is used, or null without rows.
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";//id is type long
        String[] selectionArgs = {id + ""};
        String name = null;
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, null);
        if (phones != null && phones.moveToFirst())
        {
            name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        }
        if (phones != null)
        {
            phones.close();
        }
        return name;
    }
    private void updateUiTimer(String time)
    {
        // Each tick rebuilds the notification with the time as summary and broadcasts the same
        // text to the in-call UI.
        createIncomingCallNotif(time);
        Intent vIntent = new Intent();
        vIntent.setAction("com.drarovex.koreatech.magicall.defaultvalues.updatetimer");
        vIntent.putExtra(COUNTING_TIME, time);
        LocalBroadcastManager.getInstance(this).sendBroadcast(vIntent);
    }
    private void startTimer()
    {
        // A call that is resumed from hold becomes active again; its earlier timer stops here.
        if (timerThread != null)
        {
            uiHandler.removeCallbacksAndMessages(null);
            timerThread.interrupt();
        }
        // A restarted timer counts from zero again.
        elapsedSeconds = 0;
        //run a thread to start a timer
        this.uiHandler = new Handler();
        timerThread = new Thread()
        {

            @Override
            public void run()
            {
                try
                {
                    // An interrupt during sleep throws and ends the loop; one between sleeps ends
                    // it at this check.
                    while (!this.isInterrupted())
                    {
                        Thread.sleep(1000);
                        CallService.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                //advance the counter and push the formatted time to the notification and UI
                                elapsedSeconds++;
                                // For 3725 seconds: hours = 1, minutes = (3725 - 3600) / 60 = 2,
                                // seconds = 125 - 120 = 5, giving "01 :02:05"; for 75 seconds the
                                // result is "01:15".
                                int hours = elapsedSeconds / 3600;
                                int minutes = (elapsedSeconds - (hours * 3600)) / 60;
                                int seconds = elapsedSeconds - (hours * 3600) - (minutes * 60);
                                String result = "";
                                if (hours != 0)
                                    result = String.format("%02d :%02d:%02d", hours, minutes, seconds);
                                else
                                    result = String.format("%02d:%02d", minutes, seconds);
                                updateUiTimer(result);
                            }
                        });
                    }
                }
                catch (InterruptedException e)
                {

                }
            }
        };
        timerThread.start();
    }

    /**
     * Posts to uiHandler, so it only works after startTimer has created that handler.
     */
    private void runOnUiThread(Runnable runnable)
    {
        uiHandler.post(runnable);
    }
}
