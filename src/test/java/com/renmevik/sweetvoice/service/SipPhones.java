package com.renmevik.sweetvoice.service;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.main.activity.WelcomeActivity;
import com.renmevik.sweetvoice.main.utils.OppCodeClass;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;
import com.sun.net.httpserver.HttpServer;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.pjsip_status_code;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ContactsProvider;

/**
 * The app signed in as the phone has it (contacts provider, permissions, operator configuration,
 * account) with its SIP service running on kamailio, and a far phone to call it and be called; the
 * phone's contacts and a push API for the tests.
 */
public class SipPhones {
    /**
     * The SIP user that signInAndStart signs in as.
     */
    public static final String USER = "z96855500001";
    /** The address of the push API that pushApi() starts, to set as the app's API address. */
    public static final String PUSH_API = "127.0.0.1:8097";

    /** A contact with a phone number in the contacts provider stand-in, which the caller has set up. */
    public static void addPhoneContact(Context context, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        context.getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /**
     * A push API on PUSH_API that adds each request to requests, as "path?body", and answers the
     * text; the caller stops it.
     */
    public static HttpServer pushApi(List<String> requests, String answer) throws IOException {
        // The port must match PUSH_API. A backlog of 0 leaves the queue size to the system.
        HttpServer push = HttpServer.create(new InetSocketAddress("127.0.0.1", 8097), 0);
        push.createContext("/", exchange -> {
            // Only the first line of the body is recorded, for example "/send?to=...".
            requests.add(exchange.getRequestURI().getPath() + "?" + new Scanner(exchange.getRequestBody()).nextLine());
            // The length header must be the byte count rather than the character count.
            byte[] body = answer.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        push.start();
        return push;
    }

    public static ServiceController<PjSipService> signInAndStart(Application app) throws Exception {
        // Clears the SipProfile and ContactUtils singletons, so an account or contacts kept from
        // an earlier test are not reused.
        ReflectionHelpers.setStaticField(SipProfile.class, "instance", null);
        ContactUtils.instance = null;
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        // Loads the operator configuration first. The credentials below are then set and saved
        // into those settings. The returned status is not checked.
        OppCodeClass.loadData(app).blockingFirst();
        ZemSettings zem = new ZemSettings(app);
        zem.setSipUser(USER);
        zem.setSipPass("1234");
        zem.setIsAccountCreated(true);
        zem.save();
        // The static key other code reads must match the one just loaded.
        WelcomeActivity.encKey = zem.getEncryptionKey();
        ServiceController<PjSipService> sip = Robolectric.buildService(PjSipService.class).create();
        // Returns only once the account's registration status is 200.
        waitFor(() -> SipProfile.getInstance().getAccount().getInfo().getRegStatus().swigValue() == 200);
        return sip;
    }

    /** The far phone, user 1002 on the app's SIP endpoint: it rings on a call and keeps it. */
    public static class Far extends Account {
        /**
         * Call callbacks add to this on pjsip's threads while the test reads it, hence a
         * concurrent list and a volatile call.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();
        public volatile Call call;

        public Far() throws Exception {
            AccountConfig config = new AccountConfig();
            config.setIdUri("sip:1002@127.0.0.1");
            config.getRegConfig().setRegistrarUri("sip:127.0.0.1");
            create(config);
            waitFor(() -> getInfo().getRegStatus().swigValue() == 200);
        }

        @Override
        public void onIncomingCall(OnIncomingCallParam prm) {
            // Keeps the incoming call and answers 180 ringing. Answering further is left to the
            // test through answer.
            call = new FarCall(prm.getCallId());
            answer(180);
        }

        public void dial(String uri) throws Exception {
            // -1 means a new call with no id yet, as pjsua2 takes for an outgoing call.
            call = new FarCall(-1);
            call.makeCall(uri, new CallOpParam(true));
        }

        /**
         * Needs call to be set. The code is a SIP status such as 200.
         */
        public void answer(int code) {
            CallOpParam prm = new CallOpParam(true);
            prm.setStatusCode(pjsip_status_code.swigToEnum(code));
            try {
                call.answer(prm);
            } catch (Exception e) {
                // Wrapped unchecked so that onIncomingCall, which cannot throw checked exceptions,
                // can use this.
                throw new IllegalStateException(e);
            }
        }

        private class FarCall extends Call {
            FarCall(int id) {
                super(Far.this, id);
            }

            @Override
            public void onCallState(OnCallStateParam prm) {
                try {
                    // Failures are recorded as events instead of escaping the callback, so the
                    // test sees them.
                    events.add(getInfo().getState().toString());
                } catch (Exception e) {
                    events.add(e.toString());
                }
            }

            @Override
            public void onCallMediaState(OnCallMediaStateParam prm) {
                try {
                    // Only the first media stream is reported.
                    events.add("media " + getInfo().getMedia().get(0).getStatus().swigValue());
                } catch (Exception e) {
                    events.add(e.toString());
                }
            }
        }
    }
}
