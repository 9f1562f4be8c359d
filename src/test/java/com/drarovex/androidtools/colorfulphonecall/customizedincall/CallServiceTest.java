/*
 * Tests CallService, the in-call service, with telecom Call objects built by reflection whose
 * adapter records what the app asks the telephony stack to do. A ringing call starts
 * IncomingCallService. An active call opens CustomInCallActivity with a running timer and a
 * foreground notification. A disconnect opens the assistant with event 96 after an answered call
 * or 69 after a missed one. Robolectric only records the service intents the screen and the
 * notification send, so deliverCommand passes each one to onStartCommand itself. Further tests
 * cover keypad, speaker, mute and end controls, and the hand-off of dial intents to another
 * dialer.
 */
package com.drarovex.androidtools.colorfulphonecall.customizedincall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.drarovex.androidtools.colorfulphonecall.R;
import com.drarovex.androidtools.colorfulphonecall.TestApp;
import com.drarovex.androidtools.colorfulphonecall.callasisstant.CallAsisstantActivity;
import com.drarovex.androidtools.colorfulphonecall.services.IncomingCallService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
    private static final String NUMBER = "5550001";
    private Application app;
    private CallService service;
    /** What the app asked the telephony stack to do with the call. */
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // lastState is static and is set back before each test, so one test's final call state
        // does not carry into the next.
        ReflectionHelpers.setStaticField(CallService.class, "lastState", -69);
        // Only created; the tests drive it through onCallAdded and onStartCommand directly.
        service = Robolectric.buildService(CallService.class).create().get();
    }

    private Call addCall(int state) {
        // The Default stub ignores every adapter call; the two overrides record disconnects and
        // DTMF digits in requests.
        InCallAdapter adapter = new InCallAdapter(new IInCallAdapter.Default() {
            @Override
            public void disconnectCall(String callId) {
                requests.add("disconnect");
            }

            @Override
            public void playDtmfTone(String callId, char digit) {
                requests.add("dtmf " + digit);
            }
        });
        // Call has no public constructor, so the hidden one is called with a null Phone, id
        // "call1", the recording adapter and this package.
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call1"), ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(String.class, app.getPackageName()), ClassParameter.from(int.class, 35));
        // The shadow keeps the call's state apart from its details, so both are set to the same
        // state.
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:" + NUMBER)).setState(state).build());
        shadowOf(call).setState(state);
        // Hands the call to the service as telecom would, then runs what the service posted.
        service.onCallAdded(call);
        TestApp.idle();
        return call;
    }

    private void changeState(Call call, int state) {
        shadowOf(call).setState(state);
        // setState alone notifies nobody; triggerStateChanged calls the registered callbacks.
        shadowOf(call).triggerStateChanged(state);
        TestApp.idle();
    }

    private CustomInCallActivity openInCallScreen() {
        // Robolectric records the activity the service started; the screen under test is built
        // from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomInCallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NUMBER, intent.getStringExtra("savedNumber"));
        return Robolectric.buildActivity(CustomInCallActivity.class, intent).setup().get();
    }

    /** Hands the command the screen (or a notification action) sent on to the service. */
    private void deliverCommand(Intent command) {
        assertEquals(CallService.class.getName(), command.getComponent().getClassName());
        // Flags 0 and start id 1, as for a plain first start.
        service.onStartCommand(command, 0, 1);
        TestApp.idle();
    }

    private static String text(CustomInCallActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the call timer's next tick (one a second) to reach the screen, and returns it. */
    private static String nextTick(CustomInCallActivity screen) throws InterruptedException {
        String before = text(screen, R.id.tvState);
        // The loop sleeps real time and idles the main looper between polls. After 30 rounds,
        // about three seconds, it returns whatever the text is.
        for (int i = 0; i < 30 && before.equals(text(screen, R.id.tvState)); i++) {
            Thread.sleep(100);
            TestApp.idle();
        }
        return text(screen, R.id.tvState);
    }

    /** A finger's tap at the centre of the view, given to the window as the screen gives it. */
    private static void tap(CustomInCallActivity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates, so the touch goes through whatever the window
        // lays over it, unlike performClick.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
    }

    private static int icon(CustomInCallActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void answeredCallShowsTheInCallScreenAndTheAssistant() throws Exception {
        Call call = addCall(Call.STATE_RINGING);
        Intent ringing = shadowOf(app).getNextStartedService();
        assertEquals(IncomingCallService.class.getName(), ringing.getComponent().getClassName());
        assertEquals(NUMBER, ringing.getStringExtra("incomingNumber"));

        // The phone is in its call mode while the call is up; the app only reads under it.
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Set by the test; the assertion below checks the app leaves the mode as it was.
        audio.setMode(AudioManager.MODE_IN_CALL);
        changeState(call, Call.STATE_ACTIVE);
        CustomInCallActivity screen = openInCallScreen();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Ticks can queue while the screen starts, so the count is set where it is read.
        service.elapsedSeconds = 0;
        // From 0, the next tick shows 00:01. From 3724, it shows 3725 s = 1 h 2 min 5 s, which is
        // "01 :02:05".
        assertEquals("00:01", nextTick(screen));
        service.elapsedSeconds = 3724;
        assertEquals("01 :02:05", nextTick(screen));
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());

        // Held and resumed, the call keeps one timer, and it stops with the call.
        changeState(call, Call.STATE_HOLDING);
        changeState(call, Call.STATE_ACTIVE);
        nextTick(screen);
        changeState(call, Call.STATE_DISCONNECTED);
        // Waits past more than one timer period before checking that everything stopped with the
        // call.
        Thread.sleep(1500);
        TestApp.idle();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(screen.isFinishing());
        Intent assistant = shadowOf(app).getNextStartedActivity();
        assertEquals(CallAsisstantActivity.class.getName(), assistant.getComponent().getClassName());
        assertEquals(96, assistant.getIntExtra("eventType", 0));
        // An answered call carries an endTime no earlier than its startTime.
        assertTrue(assistant.getLongExtra("endTime", 0) >= assistant.getLongExtra("startTime", Long.MAX_VALUE));
    }

    @Test
    public void missedCallOpensTheAssistantAsMissed() {
        Call call = addCall(Call.STATE_RINGING);
        // Ringing straight to disconnected, never active, counts as missed: event 69 and no
        // endTime.
        changeState(call, Call.STATE_DISCONNECTED);
        Intent assistant = shadowOf(app).getNextStartedActivity();
        assertEquals(69, assistant.getIntExtra("eventType", 0));
        assertEquals(NUMBER, assistant.getStringExtra("savedNumber"));
        assertFalse(assistant.hasExtra("endTime"));
    }

    @Test
    public void outgoingCallOpensTheScreenConnecting() {
        // An outgoing call in the connecting state opens the screen at once, showing the
        // connecting text.
        addCall(Call.STATE_CONNECTING);
        CustomInCallActivity screen = openInCallScreen();
        assertEquals(app.getString(R.string.call_state_connecting), text(screen, R.id.tvState));
        assertEquals(NUMBER, text(screen, R.id.tvPhoneNumber));
    }

    /**
     * The fixed 360×720 dp screen gives the views real sizes, so tap finds the button's centre and
     * the keypad has room to slide.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void controlsActOnTheCall() {
        addCall(Call.STATE_DIALING);
        CustomInCallActivity screen = openInCallScreen();
        // Keys 10 to 12 are *, 0 and #, so the twelve clicks dial "123456789*0#".
        int[] keys = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11, R.id.button12};
        for (int key : keys) {
            screen.findViewById(key).performClick();
            // getNextStartedService returns recorded intents oldest first, so each command is
            // delivered before the next click; requests[0] is "dtmf 1" and requests[11] is "dtmf
            // #".
            deliverCommand(shadowOf(app).getNextStartedService());
        }
        assertEquals("123456789*0#", text(screen, R.id.tvDialedNumber));
        assertEquals("dtmf 1", requests.get(0));
        assertEquals("dtmf #", requests.get(11));

        AudioManager audio = app.getSystemService(AudioManager.class);
        // The icon's source resource shows the speaker state; before the click it is
        // ic_speaker_down.
        assertEquals(R.drawable.ic_speaker_down, icon(screen, R.id.ic_speaker));
        screen.findViewById(R.id.btnSpeaker).performClick();
        deliverCommand(shadowOf(app).getNextStartedService());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_speaker, icon(screen, R.id.ic_speaker));

        screen.findViewById(R.id.btnMute).performClick();
        deliverCommand(shadowOf(app).getNextStartedService());
        assertTrue(audio.isMicrophoneMute());
        assertEquals(R.drawable.ic_mute, icon(screen, R.id.ic_mute));
        assertEquals(app.getString(R.string.ic_mute), text(screen, R.id.tvMute));

        // The notification offers the opposite of the speaker's state, and hang-up.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The speaker was turned on above, so action 1 offers turning it off; action 0 is hang-up.
        assertEquals(app.getString(R.string.notif_turn_speaker_off), notification.actions[1].title.toString());
        // getSavedIntent gives the service intent the PendingIntent wraps, which is then delivered
        // like a screen command.
        deliverCommand(shadowOf(notification.actions[1].actionIntent).getSavedIntent());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_speaker_down, icon(screen, R.id.ic_speaker));
        deliverCommand(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        assertEquals("disconnect", requests.get(requests.size() - 1));

        // End takes a finger's tap with the keypad closed, and again once the keypad is open.
        requests.clear();
        tap(screen, R.id.btnEndCall);
        deliverCommand(shadowOf(app).getNextStartedService());
        screen.findViewById(R.id.btnKeyPad).performClick();
        // One second lets the keypad's slide finish, so its translationY is back at 0 before the
        // second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, screen.findViewById(R.id.number_pad).getTranslationY(), 0f);
        tap(screen, R.id.btnEndCall);
        deliverCommand(shadowOf(app).getNextStartedService());
        // Both taps, with the keypad closed and then open, must reach the call as a disconnect.
        assertEquals("[disconnect, disconnect]", requests.toString());
    }

    @Test
    public void dialIntentsGoToAnotherDialer() {
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + NUMBER));

        // This app's own screen resolves first; the hand-off passes it by.
        ResolveInfo own = new ResolveInfo();
        own.activityInfo = new ActivityInfo();
        own.activityInfo.packageName = app.getPackageName();
        own.activityInfo.name = CustomInCallActivity.class.getName();
        // Both entries are keyed to copies of the same dial intent, so a query returns this app's
        // screen first and the other dialer second.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(dial), own);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(dial), dialer);

        CustomInCallActivity screen = Robolectric.buildActivity(CustomInCallActivity.class, dial).setup().get();
        // The screen that only hands off stays invisible and finishes.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_wrapper).getVisibility());
        Intent handed = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.example.dialer", handed.getPackage());
        assertEquals("tel:" + NUMBER, handed.getDataString());
        assertTrue(screen.isFinishing());

        // With no call log viewer, starting one would fail as it does on a phone.
        shadowOf(app).checkActivities(true);
        // ACTION_CALL_BUTTON with nothing to resolve it throws once checkActivities is on, and the
        // screen answers with the no_dial_app toast.
        CustomInCallActivity button = Robolectric.buildActivity(CustomInCallActivity.class, new Intent(Intent.ACTION_CALL_BUTTON)).setup().get();
        assertEquals(View.INVISIBLE, button.findViewById(R.id.layout_wrapper).getVisibility());
        assertEquals(app.getString(R.string.no_dial_app), ShadowToast.getTextOfLatestToast());
    }
}
