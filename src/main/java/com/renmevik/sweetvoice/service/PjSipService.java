package com.renmevik.sweetvoice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.sipcore.engine.MyAccount;
import com.renmevik.sweetvoice.sipcore.engine.MyApp;
import com.renmevik.sweetvoice.sipcore.engine.MyAppObserver;
import com.renmevik.sweetvoice.sipcore.engine.MyBuddy;
import com.renmevik.sweetvoice.sipcore.engine.MyCall;
import com.renmevik.sweetvoice.sipcore.engine.PjsipVars;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * The SIP engine service: it creates MyApp with the account that ZemSettings holds, observes the
 * engine, and hands its events to SipProfile and the screens on the main thread. Its handler takes
 * message 6 (refresh the balance) and the PjsipVars codes (register again, or renew the account).
 */
public class PjSipService extends Service implements MyAppObserver {
    /**
     * Static so screens can post to the running service; non-null only from onCreate to onDestroy,
     * so callers check it.
     */
    public static Handler handler;
    /**
     * Each listener holds one screen; a new one replaces the last, and screens clear theirs when
     * they leave.
     */
    private static OnBalanceUpdate balanceListener;
    private static OnRegStateUpdate regStateListener;
    private static OnCallStateUpdate callStateListener;

    private MyApp app;
    private ZemSettings zem;

    public interface OnBalanceUpdate {
        void onBalanceUpdate();
    }

    public interface OnRegStateUpdate {
        void onRegStateUpdate();
    }

    public interface OnCallStateUpdate {
        void onCallStateUpdate(pjsip_inv_state state);
    }

    public static void setBalanceListener(OnBalanceUpdate listener) {
        balanceListener = listener;
    }

    public static void removeBalanceListener() {
        balanceListener = null;
    }

    public static void setRegStateListener(OnRegStateUpdate listener) {
        regStateListener = listener;
    }

    public static void setCallStateListener(OnCallStateUpdate listener) {
        callStateListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        zem = new ZemSettings(this);
        // SipProfile's timer handler is made on its first use, which must be on the main thread;
        // the call log lookups use the context that ContactUtils keeps.
        SipProfile.getInstance().setMinInSec(zem.get_min_in_sec());
        ContactUtils.getInstance(getApplicationContext());
        // Created before the engine starts, so callbacks made during init are already posted to
        // the main thread.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        app = new MyApp();
        // If the engine fails to start, app stays null and no account is added; the handler then
        // ignores PJSIP_NEW_ACCOUNT and PJSIP_RECONNECT.
        try {
            app.init(this);
        } catch (Exception e) {
            Log.e("PjSipService", "SIP engine failed to start", e);
            app = null;
            return;
        }
        addAccount();
        fetchBalance();
    }

    private void addAccount() {
        try {
            // A failure is only logged and the service keeps running.
            SipProfile.getInstance().setAccount(app.addAcc(zem.getSipUser(), zem.getSipPass(), zem.get_SipIp()));
        } catch (Exception e) {
            Log.e("PjSipService", "account failed", e);
        }
    }

    /**
     * Returning false leaves other codes to the handler's own handleMessage.
     */
    private boolean handleMessage(Message msg) {
        MyAccount account = SipProfile.getInstance().getAccount();
        if (msg.what == 6) {
            fetchBalance();
        } else if (msg.what == PjsipVars.PJSIP_RECONNECT && account != null) {
            try {
                account.setRegistration(true);
            } catch (Exception e) {
                Log.e("PjSipService", "register failed", e);
            }
        } else if (msg.what == PjsipVars.PJSIP_NEW_ACCOUNT && app != null) {
            if (account != null) {
                // The old account leaves the engine's list and is deleted before the new one is
                // made from the current settings.
                app.accList.remove(account);
                account.delete();
            }
            addAccount();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reads the balance of the SIP user from the balance link, on an io thread; the answer, the amount
     * as text, is handled on the main thread.
     */
    private void fetchBalance() {
        final String link = zem.getBalanceLink();
        final String user = zem.getSipUser();
        // No balance link configured means no request at all.
        if (link.isEmpty()) {
            return;
        }
        Observable.fromCallable(() -> {
            // The user is URL-encoded, e.g. "z44207" stays as it is while a "+" would become
            // "%2B".
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(link + "?user=" + URLEncoder.encode(user, "UTF-8")));
            // The body is read before the status is checked, so the entity is consumed either way;
            // a non-200 answer reaches the error handler.
            String body = EntityUtils.toString(response.getEntity()).trim();
            if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("balance answered " + response.getStatusLine());
            }
            return body;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(balance -> {
            SipProfile sipProfile = SipProfile.getInstance();
            sipProfile.setBalance(balance);
            // Balance text and coin value are both set before the listener is told.
            sipProfile.setCoin(sipProfile.convertToCoin(balance));
            if (balanceListener != null) {
                balanceListener.onBalanceUpdate();
            }
        }, e -> Log.e("PjSipService", "balance failed", e));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: a killed process gets the service back, and onCreate adds the account
        // again from the settings.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (app != null) {
            app.deinit();
        }
        // Clears the account after deinit so nothing uses one of the stopped engine; a null
        // handler makes post() drop later callbacks.
        SipProfile.getInstance().setAccount(null);
        handler = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void notifyRegState(pjsip_status_code code, String reason, int expiration) {
        // Engine callbacks run on the engine's threads; listeners run only on the main thread,
        // through post.
        post(() -> {
            if (regStateListener != null) {
                regStateListener.onRegStateUpdate();
            }
        });
    }

    @Override
    public void notifyIncomingCall(final MyCall call) {
        post(() -> {
            SipProfile sipProfile = SipProfile.getInstance();
            sipProfile.showIncomingCall(call, this);
            // The foreground service starts only if showIncomingCall made this the current call.
            if (sipProfile.getCall() == call) {
                startService(CallService.createIntent(this));
            }
        });
    }

    /**
     * The engine deletes a disconnected call right after this callback, so its state is read here.
     */
    @Override
    public void notifyCallState(final MyCall call) {
        final CallInfo info;
        // A call that can no longer be read drops the event.
        try {
            info = call.getInfo();
        } catch (Exception e) {
            return;
        }
        post(() -> {
            SipProfile sipProfile = SipProfile.getInstance();
            // Events of a call that isn't the current one are ignored, the listener included.
            if (sipProfile.getCall() != call) {
                return;
            }
            // A confirmed call starts the timer; a disconnected one stops it, clears the call and
            // ends the foreground service.
            if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                sipProfile.setCallOngoing(true);
                sipProfile.startTimer();
            } else if (info.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                sipProfile.stopTimer();
                sipProfile.setCall(null);
                stopService(CallService.createIntent(this));
                // the call screen's mute and speaker switches end with the call
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setMicrophoneMute(false);
                audio.setSpeakerphoneOn(false);
            }
            if (callStateListener != null) {
                callStateListener.onCallStateUpdate(info.getState());
            }
        });
    }

    @Override
    public void notifyCallMediaState(MyCall call) {
    }

    @Override
    public void notifyBuddyState(MyBuddy buddy) {
    }

    /**
     * The handler is read once, so an onDestroy that clears it between the check and the post
     * cannot cause a null call.
     */
    private static void post(Runnable runnable) {
        Handler main = handler;
        if (main != null) {
            main.post(runnable);
        }
    }
}
