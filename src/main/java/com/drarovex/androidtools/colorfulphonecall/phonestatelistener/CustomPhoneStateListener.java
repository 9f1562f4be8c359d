/*
 * Reacts to call-state changes on versions before Android 9. It starts IncomingCallService while
 * the phone rings and stops it once the call is answered or ends. After a missed call, or an
 * incoming call that was answered and then ended, it opens CallAsisstantActivity. Each broadcast
 * makes a new listener, so the last state, start time, direction and number are static fields.
 * That lets a later listener read what an earlier one recorded: the RINGING step must run before
 * the IDLE step can report the call.
 */
package com.drarovex.androidtools.colorfulphonecall.phonestatelistener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.drarovex.androidtools.colorfulphonecall.callasisstant.CallAsisstantActivity;
import com.drarovex.androidtools.colorfulphonecall.services.IncomingCallService;

import java.util.Date;

public class CustomPhoneStateListener extends PhoneStateListener {

    /**
     * These codes are sent as the "eventType" extra so the assistant screen can tell a missed call
     * from an ended incoming call.
     */
    private static final int CALL_MISSED = 69;
    private static final int CALL_INCOMING_ENDED = 96;

    Context context;

    public CustomPhoneStateListener(Context context){
        this.context = context;
    }

    /**
     * Starts as IDLE, so an IDLE report arriving before any other state counts as a repeat and is
     * dropped.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    /**
     * Stops only this instance from getting further reports; any failure is ignored, leaving the
     * listener registered.
     */
    private void unRegisterPhoneListener() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(this, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
        }
    }
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            // Nothing is done on Android 9 and later
        }else {
            // Repeated reports of the same state are ignored, so the service is not restarted and
            // the screen is not shown twice; the listener that got one stops listening.
            if (lastState==state){
                // Returns before lastState is written, so the stored state still reflects the last
                // real transition.
                unRegisterPhoneListener();
                return;
            }
            // With no saved preference, the assistant counts as enabled.
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.drarovex.androidtools.colorfulphonecall.defaultvalues", Context.MODE_PRIVATE);
            boolean assistantEnabled = sharedPreferences.getBoolean("com.drarovex.androidtools.colorfulphonecall.assistant.turn.on", true);

            switch (state){
                case TelephonyManager.CALL_STATE_RINGING:{
                    Intent intent = new Intent(context, IncomingCallService.class);
                    intent.putExtra("incomingNumber", incomingNumber);

                    // From Android 8.0 on, a service started from the background has to be started
                    // as a foreground service.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }

                    // The IDLE branch reads these values later, from another listener instance.
                    isIncoming = true;
                    callStartTime = new Date();
                    savedNumber = incomingNumber;
                }
                break;
                case TelephonyManager.CALL_STATE_OFFHOOK:{
                    Intent intent = new Intent(context, IncomingCallService.class);
                    context.stopService(intent);
                    unRegisterPhoneListener();

                    // Off-hook straight after ringing is an answered incoming call, so the ring
                    // time stays as the start time. Any other route, such as IDLE to OFFHOOK,
                    // counts as an outgoing call and gets a new start time.
                    if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                        isIncoming = false;
                        callStartTime = new Date();
                    }
                }
                break;
                case TelephonyManager.CALL_STATE_IDLE:{
                    Intent intent = new Intent(context, IncomingCallService.class);
                    context.stopService(intent);
                    unRegisterPhoneListener();

                    // RINGING followed directly by IDLE means the call was never answered. For
                    // example, RINGING then IDLE sends CALL_MISSED with the ring time and no end
                    // time.
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        if (assistantEnabled){
                            Intent assistantIntent = new Intent(context, CallAsisstantActivity.class);
                            assistantIntent.putExtra("savedNumber", savedNumber);
                            assistantIntent.putExtra("startTime", callStartTime.getTime());
                            assistantIntent.putExtra("eventType", CALL_MISSED);

                            assistantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(assistantIntent);
                        }

                    } else if (isIncoming) {
                        // Reached after RINGING, then OFFHOOK, then IDLE. The extras carry the
                        // ring time and the current time as start and end.
                        if (assistantEnabled) {
                            Intent assistantIntent = new Intent(context, CallAsisstantActivity.class);
                            assistantIntent.putExtra("savedNumber", savedNumber);
                            assistantIntent.putExtra("startTime", callStartTime.getTime());
                            assistantIntent.putExtra("endTime", new Date().getTime());
                            assistantIntent.putExtra("eventType", CALL_INCOMING_ENDED);

                            assistantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(assistantIntent);
                        }

                    }
                }
                break;
                // Any other state code stops the service and unregisters, but shows no screen.
                default:{
                    Intent intent = new Intent(context, IncomingCallService.class);
                    context.stopService(intent);
                    unRegisterPhoneListener();
                }
                break;
            }
            // Written only after a state that differs from the last one.
            lastState = state;
        }
    }
}
