/*
 * On every received broadcast, creates a new CustomPhoneStateListener and registers it for
 * call-state changes. Each listener later unregisters itself, and successive listeners share their
 * call data through static fields.
 */
package com.drarovex.androidtools.colorfulphonecall.phonestatelistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A failed registration leaves the broadcast without effect; its cause is logged.
        try {
            CustomPhoneStateListener customPhoneListener = new CustomPhoneStateListener(context);
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The listener is created per broadcast, so each registration starts with no state on
            // the instance itself.
            telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        } catch (Exception e) {
            Log.e("PhoneStateReceiver", "Could not listen to call states", e);
        }

    }
}
