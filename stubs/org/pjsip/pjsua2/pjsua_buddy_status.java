// Stand-in for pjsua2 (native, not served): the SWIG enum of a buddy's presence.
package org.pjsip.pjsua2;

public final class pjsua_buddy_status {
    public static final pjsua_buddy_status PJSUA_BUDDY_STATUS_UNKNOWN = new pjsua_buddy_status(0);
    public static final pjsua_buddy_status PJSUA_BUDDY_STATUS_ONLINE = new pjsua_buddy_status(1);
    public static final pjsua_buddy_status PJSUA_BUDDY_STATUS_OFFLINE = new pjsua_buddy_status(2);

    private final int swigValue;

    private pjsua_buddy_status(int value) {
        swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
