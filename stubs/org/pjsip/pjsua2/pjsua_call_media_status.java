// Stand-in for pjsua2 (native, not served): the SWIG enum of a call's media states.
package org.pjsip.pjsua2;

public final class pjsua_call_media_status {
    public static final pjsua_call_media_status PJSUA_CALL_MEDIA_NONE = new pjsua_call_media_status(0);
    public static final pjsua_call_media_status PJSUA_CALL_MEDIA_ACTIVE = new pjsua_call_media_status(1);
    public static final pjsua_call_media_status PJSUA_CALL_MEDIA_LOCAL_HOLD = new pjsua_call_media_status(2);
    public static final pjsua_call_media_status PJSUA_CALL_MEDIA_REMOTE_HOLD = new pjsua_call_media_status(3);

    private final int swigValue;

    private pjsua_call_media_status(int value) {
        swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
