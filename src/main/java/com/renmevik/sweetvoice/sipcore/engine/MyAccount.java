package com.renmevik.sweetvoice.sipcore.engine;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * A SIP account of MyApp: passes its registration state to the observer, and rings each incoming
 * call before handing it to the observer as a MyCall.
 */
public class MyAccount extends Account {
    @Override
    public void onRegState(OnRegStateParam prm) {
        // Relies on MyApp.observer being set before the account registers.
        MyApp.observer.notifyRegState(prm.getCode(), prm.getReason(), prm.getExpiration());
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        MyCall call = new MyCall(this, prm.getCallId());
        // 180 Ringing tells the caller the phone rings without answering; if even that fails, the
        // observer never hears of the call.
        CallOpParam ringing = new CallOpParam(true);
        ringing.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
        try {
            call.answer(ringing);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        MyApp.observer.notifyIncomingCall(call);
    }
}
