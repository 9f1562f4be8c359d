/*
 * Tests the call path below Android 9. Phone-state broadcasts reach CustomPhoneStateListener,
 * which starts IncomingCallService on ringing and opens the assistant when the phone goes idle.
 * The service adds an overlay to the window manager showing the caller's background video and
 * name, and starts DummyScreenActivity, which blinks the camera torch while the call rings when
 * the camera permission is held. Destroying the service removes the overlay and finishes the dummy
 * screen. Static state in the database singleton and the listener is reset before each test.
 */
package com.drarovex.androidtools.colorfulphonecall.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.drarovex.androidtools.colorfulphonecall.Database.BgContactsDbManager;
import com.drarovex.androidtools.colorfulphonecall.FakeContacts;
import com.drarovex.androidtools.colorfulphonecall.Main.DummyScreenActivity;
import com.drarovex.androidtools.colorfulphonecall.R;
import com.drarovex.androidtools.colorfulphonecall.TestApp;
import com.drarovex.androidtools.colorfulphonecall.callasisstant.CallAsisstantActivity;
import com.drarovex.androidtools.colorfulphonecall.phonestatelistener.CustomPhoneStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The database singleton is rebuilt for each test's application, and the listener starts
        // idle, so the first RINGING counts as a new call.
        ReflectionHelpers.setStaticField(BgContactsDbManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CustomPhoneStateListener.class, "lastState", TelephonyManager.CALL_STATE_IDLE);
    }

    /** A call state change as the phone reports it below Android 9: the state, then its broadcast. */
    private void phoneState(int state, String number) {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 27 so the app takes its broadcast route; the finally block restores
        // it, even when an assertion inside fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            // The state is set before the broadcast goes out, so anything reading it while the
            // broadcast is handled sees the new value.
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, number);
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
            TestApp.idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private List<View> overlays() {
        // The ringing screen is a view added through the WindowManager, and the shadow lists every
        // such view.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingCallShowsTheContactsOwnBackground() {
        FakeContacts.install().add(2, "Alice", "5550001", Phone.TYPE_MOBILE);
        // The number 5550001 belongs to contact id 2, whose stored path the overlay must play.
        BgContactsDbManager.getInstance(app).insertOrUpdateContact("2", "/backgrounds/alice");

        phoneState(TelephonyManager.CALL_STATE_RINGING, "5550001");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IncomingCallService.class.getName(), started.getComponent().getClassName());
        assertEquals("5550001", started.getStringExtra("incomingNumber"));

        // Starts the service with the intent the listener sent, creating it and then delivering
        // one start command.
        ServiceController<IncomingCallService> service = Robolectric.buildService(IncomingCallService.class, started).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).getLastForegroundNotification() != null);
        View screen = overlays().get(0);
        assertEquals("/backgrounds/alice", shadowOf((VideoView) screen.findViewById(R.id.vvBackGround)).getVideoURIString());
        assertEquals("Alice", text(screen, R.id.tvCaller));
        assertEquals("5550001", text(screen, R.id.tvPhoneNumber));

        // The service also started DummyScreenActivity; it is built so the test can see it finish
        // when the service is destroyed.
        Intent dummy = shadowOf(app).getNextStartedActivity();
        DummyScreenActivity dummyScreen = Robolectric.buildActivity(DummyScreenActivity.class, dummy).setup().get();
        service.destroy();
        TestApp.idle();
        assertFalse(overlays().contains(screen));
        assertTrue(dummyScreen.isFinishing());
    }

    @Test
    public void unknownCallerGetsTheChosenBackgroundAndDeclineRemovesIt() {
        // The unknown number has no contact row, so the chosen background 5 is used, found as file
        // bg6 in the colorphonecall folder.
        TestApp.setChosenBackground(5);
        IncomingCallService service = Robolectric.buildService(IncomingCallService.class,
                new Intent().putExtra("incomingNumber", "5550999")).create().startCommand(0, 1).get();
        View screen = overlays().get(0);
        assertEquals(app.getString(R.string.unknown_number), text(screen, R.id.tvCaller));
        assertTrue(shadowOf((VideoView) screen.findViewById(R.id.vvBackGround)).getVideoURIString()
                .endsWith("/data/" + app.getPackageName() + "/colorphonecall/bg6"));
        // Declining removes the overlay at once; onDestroy is then called directly to end the
        // service.
        screen.findViewById(R.id.btnCancel).performClick();
        assertFalse(overlays().contains(screen));
        service.onDestroy();
    }

    @Test
    public void endedCallsOpenTheAssistantWithTheirEvent() {
        phoneState(TelephonyManager.CALL_STATE_RINGING, "5550001");
        // RINGING then IDLE is reported as missed: event 69 and no endTime.
        phoneState(TelephonyManager.CALL_STATE_IDLE, "5550001");
        Intent missed = shadowOf(app).getNextStartedActivity();
        assertEquals(CallAsisstantActivity.class.getName(), missed.getComponent().getClassName());
        assertEquals(69, missed.getIntExtra("eventType", 0));
        assertFalse(missed.hasExtra("endTime"));

        phoneState(TelephonyManager.CALL_STATE_RINGING, "5550001");
        // RINGING, OFFHOOK, IDLE is reported as answered: event 96 with an endTime.
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, "5550001");
        phoneState(TelephonyManager.CALL_STATE_IDLE, "5550001");
        Intent answered = shadowOf(app).getNextStartedActivity();
        assertEquals(96, answered.getIntExtra("eventType", 0));
        assertEquals("5550001", answered.getStringExtra("savedNumber"));
        assertTrue(answered.getLongExtra("endTime", 0) >= answered.getLongExtra("startTime", Long.MAX_VALUE));
    }

    @Test
    public void ringingScreenBlinksTheTorchOnlyWithTheCamera() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Synchronized because torch callbacks can arrive from the blink thread while the test
        // reads the list.
        List<Boolean> torch = Collections.synchronizedList(new ArrayList<>());
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                torch.add(enabled);
            }
        }, null);

        // Built before CAMERA is granted, so no blink thread is created and the torch is never
        // touched.
        DummyScreenActivity withoutCamera = Robolectric.buildActivity(DummyScreenActivity.class).setup().get();
        assertNull(ReflectionHelpers.getField(withoutCamera, "blinkThread"));
        assertEquals("[]", torch.toString());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ServiceController<IncomingCallService> service = Robolectric.buildService(IncomingCallService.class,
                new Intent().putExtra("incomingNumber", "5550999")).create().startCommand(0, 1);
        ActivityController<DummyScreenActivity> screen = Robolectric.buildActivity(DummyScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Polls up to 50 × 50 ms, about 2.5 s, for the first two torch changes.
        for (int i = 0; i < 50 && torch.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals("[true, false]", torch.subList(0, 2).toString());

        service.destroy();
        TestApp.idle();
        assertTrue(screen.get().isFinishing());
        // The screen goes through pause, stop and destroy. The blink thread is then given up to 5
        // s to end, and the torch must be left off.
        screen.pause().stop().destroy();
        Thread blink = ReflectionHelpers.getField(screen.get(), "blinkThread");
        blink.join(5000);
        assertFalse(blink.isAlive());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
