package com.renmevik.sweetvoice.main.activity;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;
import com.renmevik.sweetvoice.db.DBHandlerCallLog;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.CallService;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.SipPhones;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsua_call_media_status;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Calls between the app and a far phone through kamailio. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PjSipService> sip;
    private SipPhones.Far far;
    private MainActivity main;

    /**
     * Each test gets a signed-in SIP service, a far phone and a fresh main screen. tearDown
     * deletes the far phone before destroying the service.
     */
    @Before
    public void setUp() throws Exception {
        sip = SipPhones.signInAndStart(app);
        far = new SipPhones.Far();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        far.delete();
        sip.destroy();
    }

    /**
     * Robolectric starts no activity by itself. The intent the app sent is taken off the queue and
     * the screen is built from it, so each call uses up one started activity.
     */
    private CallActivity callScreen() throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    }

    /** The call screen of a call dialed to the far phone, once the far phone answers it. */
    private CallActivity answeredCall() throws Exception {
        CallActivity call = callScreen();
        assertEquals("1002", ((TextView) call.findViewById(R.id.callview_callerName)).getText().toString());
        // far.answer needs the far phone's call to exist. Waiting for "Ringing…" as well makes
        // sure the screen reached the ringing state before the answer.
        waitFor(() -> far.call != null && status(call).equals("Ringing…"));
        far.answer(200);
        waitFor(() -> call.findViewById(R.id.container_call_control).getVisibility() == View.VISIBLE);
        return call;
    }

    /**
     * Before a call connects, this view carries the call's state text ("Ringing…", "Incoming
     * call"); after that it carries the timer.
     */
    private static String status(CallActivity call) {
        return ((TextView) call.findViewById(R.id.callview_callDuration)).getText().toString();
    }

    /**
     * get(0) is taken as the most recent call; the duration check of the second call below depends
     * on that.
     */
    private StoreCallLog lastLog() {
        List<StoreCallLog> log = new DBHandlerCallLog(app).getLogByNumber("1002");
        return log.isEmpty() ? null : log.get(0);
    }

    @Test
    public void anOutgoingCallConnectsCountsHoldsMutesSendsDtmfHangsUpAndIsLogged() throws Exception {
        // Dials 1002 on the keypad, then presses call.
        for (int key : new int[]{R.id.button1, R.id.button0, R.id.button0, R.id.button2, R.id.make_call_button}) {
            main.findViewById(key).performClick();
        }
        // a call hung up before its first tick leaves no tick running into the next call
        CallActivity hungUp = answeredCall();
        hungUp.findViewById(R.id.callview_hangup_button).performClick();
        waitFor(() -> hungUp.isFinishing() && far.events.contains("PJSIP_INV_STATE_DISCONNECTED"));
        // Clearing the far phone's call and events makes the next answeredCall and disconnect wait
        // match only the second call.
        far.call = null;
        far.events.clear();
        // Runs any tick left over from the hung-up call. If one ran into the next call, the timer
        // would not read 00:00:00 when it connects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        main.findViewById(R.id.make_call_button).performClick();
        CallActivity call = answeredCall();
        assertEquals("00:00:00", status(call));
        // The timer runs on the main looper, so 2 s of looper time reads 00:00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:02", status(call));

        call.findViewById(R.id.call_hold_button).performClick();
        // The hold is checked from the far side, which sees the media as held by the remote end.
        waitFor(() -> far.events.contains("media " + pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD.swigValue()));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        call.findViewById(R.id.call_mute_button).performClick();
        // Mute sets the system microphone mute; the hangup below must clear it again.
        assertTrue(audio.isMicrophoneMute());
        TextView speaker = (TextView) call.findViewById(R.id.call_loudSpeaker_button);
        speaker.performClick();
        assertEquals("Earpiece", speaker.getText().toString());
        // A second click switches the label back.
        speaker.performClick();
        assertEquals("Speaker", speaker.getText().toString());

        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each println show up in the buffer at once, so the wait can see the far
        // phone's log line.
        System.setOut(new PrintStream(log, true));
        try {
            call.findViewById(R.id.call_dtmf_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.button5).performClick();
            waitFor(() -> log.toString().contains("DTMF digit 5 received"));
        } finally {
            // Restored in finally so a timed-out wait doesn't leave later output going into the
            // buffer.
            System.setOut(stdout);
        }

        call.findViewById(R.id.callview_hangup_button).performClick();
        waitFor(() -> call.isFinishing() && far.events.contains("PJSIP_INV_STATE_DISCONNECTED"));
        assertFalse(audio.isMicrophoneMute());
        assertEquals("Dialed call", lastLog().getCallType());
        // The log keeps the connected time of the second call, the 2 s counted above.
        assertEquals("00:00:02", lastLog().getDuration());
    }

    @Test
    public void anIncomingCallIsTakenByDraggingAndOneLeftRingingIsMissed() throws Exception {
        // The far phone calls the app's user on the local SIP server.
        far.dial("sip:" + SipPhones.USER + "@127.0.0.1");
        CallActivity call = callScreen();
        assertEquals("Incoming call", status(call));
        View track = call.findViewById(R.id.container_accept);
        long now = SystemClock.uptimeMillis();
        // Drags across the accept track from x=5 to its full width. All three events share one
        // timestamp; only the positions matter.
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, track.getWidth(), 5, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, track.getWidth(), 5, 0));
        waitFor(() -> call.findViewById(R.id.container_call_control).getVisibility() == View.VISIBLE);
        // Gives the answered call 1 s of connected time before the far side hangs up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        far.call.hangup(new CallOpParam(true));
        waitFor(() -> call.isFinishing());
        assertEquals("Incoming call", lastLog().getCallType());

        far.dial("sip:" + SipPhones.USER + "@127.0.0.1");
        callScreen();
        // This call is never answered, so it has to be logged as missed. The log is written
        // asynchronously, hence the wait.
        far.call.hangup(new CallOpParam(true));
        waitFor(() -> "Missed call".equals(lastLog().getCallType()));
    }

    @Test
    public void aPushCallSendsThePushThenDialsAndASecondOrAccountlessCallIsRefused() throws Exception {
        // The stub server records requests on its own thread while the test reads them.
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer push = SipPhones.pushApi(requests, "{\"pins\":\"1002\"}");
        try {
            ZemSettings zem = new ZemSettings(app);
            zem.set_api_ip(SipPhones.PUSH_API);
            zem.save();
            SipProfile.getInstance().makeCallWithPush("1002", main);
            waitFor(() -> requests.contains("/admin/index.php/push/single_push?phone=1002&api_key=YOUR_PUSH_API_KEY"));
            // No call reaches the far phone until the push has been sent and the delay has passed.
            assertNull(far.call);
            // the dial waits 3 s for the push to wake the far phone
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // EARLY means the far phone got the invite and is ringing.
            waitFor(() -> far.events.contains("PJSIP_INV_STATE_EARLY"));
            callScreen();
        } finally {
            // In finally so the stub's port is released even if a wait fails.
            push.stop(0);
        }

        SipProfile.getInstance().makeCall("sip:1002@127.0.0.1", main);
        // A second dial while a call exists is refused.
        assertEquals("Call exist", ShadowToast.getTextOfLatestToast());
        // A 486 answer ends the existing call, which clears the current call.
        far.answer(486);
        waitFor(() -> SipProfile.getInstance().getCall() == null);
        // a dial that fails leaves no call: the call service started for it stops itself
        shadowOf(app).clearStartedServices();
        SipProfile.getInstance().makeCall("tel:1002", main);
        Intent callService = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), callService.getComponent().getClassName());
        // The service, run with the intent the failed dial sent, stops itself.
        assertTrue(shadowOf(Robolectric.buildService(CallService.class, callService).create().startCommand(0, 1).get()).isStoppedBySelf());
        // With no account set, a dial is refused before any call is made.
        SipProfile.getInstance().setAccount(null);
        SipProfile.getInstance().makeCall("sip:1002@127.0.0.1", main);
        assertEquals("Invalid account", ShadowToast.getTextOfLatestToast());
    }
}
