/*
 * Shows a full-screen activity over the lock screen that flashes the camera torch while open and
 * closes when a local broadcast arrives. onCreate sets the window flags and registers
 * UiUpdateReceiver for BROADCAST_ACTION_DESTROY_INCOMMING_SCREEN. If CAMERA is granted, it also
 * starts a background thread that toggles the torch every 100 ms. The isBlinking flag is shared
 * between that thread and onDestroy, which clears the flag to end the loop and unregisters the
 * receiver. Pause and resume are reported to MagicallApplication.
 */
package com.drarovex.androidtools.colorfulphonecall.Main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drarovex.androidtools.colorfulphonecall.MagicallApplication;
import com.drarovex.androidtools.colorfulphonecall.R;

public class DummyScreenActivity extends AppCompatActivity {
    /**
     * Volatile so that the blink thread sees the false that onDestroy writes from the main thread.
     */
    private volatile boolean isBlinking = false;
    private Thread blinkThread;
    public static final String BROADCAST_ACTION_DESTROY_INCOMMING_SCREEN = "com.drarovex.koreatech.magicall.defaultvalues.destro.incomming.screen";
    private UiUpdateReceiver mUiUpdateReceiver;

    /**
     * discoPause is the time in milliseconds spent on and then off, so blink(100) gives a 200 ms
     * cycle, or five flashes a second. The flag is tested only at the top of the loop, so a normal
     * exit always happens right after the torch is turned off.
     */
    private void blink(int discoPause) {
        isBlinking = true;
        blinkThread = new Thread() {
            public void run() {
                try {
                    while (isBlinking) {
                        turnOnFlashLightApiOver23();
                        Thread.sleep(discoPause);
                        turnOffFlashLightApiOver23();
                        Thread.sleep(discoPause);
                    }
                } catch (Exception ex) {
                    // The torch helpers catch their own exceptions, so only an
                    // InterruptedException from sleep reaches this point, and it ends the loop.
                    ex.printStackTrace();
                }
            }
        };
        blinkThread.start();
    }

    /**
     * Registers whatever mUiUpdateReceiver holds at the time of the call, so that field must be
     * assigned first. The receiver only hears broadcasts sent through LocalBroadcastManager.
     */
    private void registerUiUpdateReceiver() {
        IntentFilter intentFilter;
        // Register the receiver for broadcasts to set/update UI
        intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_DESTROY_INCOMMING_SCREEN);
        LocalBroadcastManager.getInstance(this).registerReceiver(mUiUpdateReceiver, intentFilter);
    }

    /**
     * Returns true only if every named permission is granted. A null or empty argument list gives
     * true, and any exception thrown during the check counts as not granted.
     */
    public boolean hasFlashPermission(String... permissions) {
        if (permissions != null) {
            try {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }catch (Exception ex) {
                return false;
            }
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets the window extend into a display cutout on the short edges instead
            // of leaving that band empty.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Show over the lock screen and turn the screen on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }

        setContentView(R.layout.activity_dummy_screen);

        // Created here, before registration, because registerUiUpdateReceiver passes this field.
        mUiUpdateReceiver = new UiUpdateReceiver();
        registerUiUpdateReceiver();

        if (hasFlashPermission(Manifest.permission.CAMERA)) {
            blink(100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops the blink thread after its current sleep, up to one pause later.
        // The thread is not joined, so it may still switch the torch off once after onDestroy
        // returns.
        isBlinking = false;

        // unregister the register receivers
        if(mUiUpdateReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mUiUpdateReceiver);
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

    class UiUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // finish() leads to onDestroy, which stops the blinking and unregisters this receiver.
            if (intent != null && intent.getAction().equals(BROADCAST_ACTION_DESTROY_INCOMMING_SCREEN)) {
                // Finish this activity
                finish();
            }
        }
    }

    /**
     * Targets only the first id that getCameraIdList returns. Before M, nothing is changed. Errors
     * such as an empty camera list or a camera that is busy are printed and otherwise ignored.
     */
    public void turnOffFlashLightApiOver23()
    {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try
        {
            String cameraId = cameraManager.getCameraIdList()[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraId, false);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    /**
     * Uses the same camera choice and error handling as turnOffFlashLightApiOver23, but switches
     * the torch on.
     */
    public void turnOnFlashLightApiOver23()
    {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try
        {
            String cameraId = cameraManager.getCameraIdList()[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraId, true);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
}
