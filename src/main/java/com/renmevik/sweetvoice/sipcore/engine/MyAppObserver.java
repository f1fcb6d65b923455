/*
 * Callback interface through which SIP registration, incoming-call, call-state, media-state and
 * buddy-presence events reach the app.
 */
package com.renmevik.sweetvoice.sipcore.engine;

import org.pjsip.pjsua2.pjsip_status_code;

public interface MyAppObserver {
    void notifyRegState(pjsip_status_code code, String reason, int expiration);
    void notifyIncomingCall(MyCall call);
    void notifyCallState(MyCall call);
    void notifyCallMediaState(MyCall call);
    void notifyBuddyState(MyBuddy buddy);
}
