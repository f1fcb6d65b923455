/*
 * Wraps a pjsua2 Buddy so that presence updates are forwarded to the app observer and presence can
 * be shown as a short status string.
 */
package com.renmevik.sweetvoice.sipcore.engine;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.BuddyInfo;
import org.pjsip.pjsua2.pjsip_evsub_state;
import org.pjsip.pjsua2.pjsua_buddy_status;

public class MyBuddy extends Buddy {

    public BuddyConfig cfg;

    MyBuddy(BuddyConfig config) {
        cfg = config;
    }

    /**
     * Notification when buddy's presence state has been received.
     */
    @Override
    public void onBuddyState() {
        // Relays the update through the static MyApp.observer.
        MyApp.observer.notifyBuddyState(this);
    }

    /**
     * Returns '?' if info cannot be read, and an empty string unless the subscription is active;
     * otherwise it returns the peer's status text (falling back to 'Online'), 'Offline' or
     * 'Unknown'.
     */
    String getStatusText() {
        BuddyInfo binfo;
        try {
            binfo = getInfo();
        } catch (Exception e) {
            return "?";
        }
        String status;

        if (binfo.getSubState() == pjsip_evsub_state.PJSIP_EVSUB_STATE_ACTIVE) {
            if (binfo.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_ONLINE) {
                status = binfo.getPresStatus().getStatusText();
                if (status == null || status.length() == 0) status = "Online";
            } else if (binfo.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_OFFLINE) {
                status = "Offline";
            } else {
                status = "Unknown";
            }
        } else {
            status = "";
        }
        return status;
    }

}
