// Stand-in for pjsua2 (native, not served): a buddy's state; no presence subscription is made here.
package org.pjsip.pjsua2;

public class BuddyInfo {
    public pjsip_evsub_state getSubState() {
        return pjsip_evsub_state.PJSIP_EVSUB_STATE_NULL;
    }

    public PresenceStatus getPresStatus() {
        return new PresenceStatus();
    }
}
