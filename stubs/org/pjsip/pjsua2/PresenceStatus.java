// Stand-in for pjsua2 (native, not served): a buddy's presence; presence is not served here, so it
// stays unknown.
package org.pjsip.pjsua2;

public class PresenceStatus {
    public pjsua_buddy_status getStatus() {
        // Always UNKNOWN; pjsua2 gives the buddy's real status.
        return pjsua_buddy_status.PJSUA_BUDDY_STATUS_UNKNOWN;
    }

    public String getStatusText() {
        return "";
    }
}
