package com.renmevik.sweetvoice.sipcore.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsua_call_flag;
import org.pjsip.pjsua2.pjsua_call_media_status;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SIP engine against kamailio on 127.0.0.1:5060 (started by test.sh). */
@RunWith(RobolectricTestRunner.class)
public class SipEngineTest {
    private static final String SERVER = "127.0.0.1";
    private static final int ACTIVE = pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE.swigValue();

    /**
     * Filled on pjsip callback threads and read by the test thread, hence a concurrent list and
     * volatile calls.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream stdout;
    private MyApp app;
    private volatile MyCall out;
    private volatile MyCall in;

    private final MyAppObserver observer = new MyAppObserver() {
        public void notifyRegState(pjsip_status_code code, String reason, int expiration) {
            events.add("reg " + code.swigValue() + " " + reason);
        }

        // The incoming side's MyCall is known only from here.
        public void notifyIncomingCall(MyCall call) {
            in = call;
            events.add("incoming");
        }

        public void notifyCallState(MyCall call) {
            CallInfo ci = info(call);
            // Events read like "out PJSIP_INV_STATE_EARLY 180": side, state and last status code.
            events.add(side(call) + " " + ci.getState() + " " + ci.getLastStatusCode().swigValue());
        }

        public void notifyCallMediaState(MyCall call) {
            events.add(side(call) + " media " + info(call).getMedia().get(0).getStatus().swigValue());
        }

        public void notifyBuddyState(MyBuddy buddy) {
        }
    };

    @Before
    public void setUp() throws Exception {
        stdout = System.out;
        // Tees println output into log so the DTMF receipt can be found there, while still echoing
        // to the console. Other write methods reach only the log.
        System.setOut(new PrintStream(log, true) {
            @Override
            public void println(String x) {
                super.println(x);
                stdout.println(x);
            }
        });
        app = new MyApp();
        app.init(observer);
    }

    @After
    public void tearDown() {
        app.deinit();
        System.setOut(stdout);
    }

    @Test
    public void callRingsIsAnsweredHeldSendsDtmfAndHangsUpOnBothSides() throws Exception {
        // out is set before makeCall, so side() labels this call's callbacks "out".
        out = new MyCall(register("1001"), -1);
        register("1002");
        out.makeCall("sip:1002@" + SERVER, new CallOpParam(true));
        // await checks only that all the events are present, not their order.
        await("out PJSIP_INV_STATE_EARLY 180", "in PJSIP_INV_STATE_EARLY 180", "incoming");
        assertTrue(in.getInfo().getRemoteUri().contains("sip:1001@" + SERVER));

        CallOpParam ok = new CallOpParam(true);
        ok.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
        in.answer(ok);
        await("out PJSIP_INV_STATE_CONFIRMED 200", "in PJSIP_INV_STATE_CONFIRMED 200",
                "out media " + ACTIVE, "in media " + ACTIVE);

        // Cleared so that media events from before the hold cannot satisfy the next await.
        events.clear();
        out.setHold(new CallOpParam(true));
        await("out media " + pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD.swigValue(),
                "in media " + pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD.swigValue());
        events.clear();
        CallOpParam unhold = new CallOpParam(true);
        // A re-INVITE carrying the unhold flag takes the call off hold.
        unhold.getOpt().setFlag(pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue());
        out.reinvite(unhold);
        await("out media " + ACTIVE, "in media " + ACTIVE);

        out.dialDtmf("5");
        // DTMF receipt shows only in pjsip's log, so the log is polled for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!log.toString().contains("DTMF digit 5 received") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("DTMF not received", log.toString().contains("DTMF digit 5 received"));

        out.hangup(new CallOpParam(true));
        await("out PJSIP_INV_STATE_DISCONNECTED 200", "in PJSIP_INV_STATE_DISCONNECTED 200");
    }

    @Test
    public void callToNumberNobodyRegisteredEndsWith404() throws Exception {
        out = new MyCall(register("1001"), -1);
        out.makeCall("sip:1999@" + SERVER, new CallOpParam(true));
        await("out PJSIP_INV_STATE_DISCONNECTED 404");
    }

    /**
     * Clears events first, so the "reg 200 OK" awaited is this account's own.
     */
    private MyAccount register(String user) throws Exception {
        events.clear();
        MyAccount acc = app.addAcc(user, "secret", SERVER);
        await("reg 200 OK");
        assertEquals(200, acc.getInfo().getRegStatus().swigValue());
        return acc;
    }

    /**
     * Polls every 20 ms and fails after 10 s, listing the events seen.
     */
    private void await(String... expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.containsAll(Arrays.asList(expected))) {
            if (System.currentTimeMillis() > end) {
                fail("expected " + Arrays.toString(expected) + ", got " + events);
            }
            Thread.sleep(20);
        }
    }

    private String side(MyCall call) {
        // Any call other than out counts as the incoming one.
        return call == out ? "out" : "in";
    }

    /**
     * Wraps the checked exception so observer callbacks can use it.
     */
    private static CallInfo info(MyCall call) {
        try {
            return call.getInfo();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
