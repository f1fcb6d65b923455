// Stand-in for pjsua2 (native, not served): the SWIG enum of presence subscription states.
package org.pjsip.pjsua2;

public final class pjsip_evsub_state {
    public static final pjsip_evsub_state PJSIP_EVSUB_STATE_NULL = new pjsip_evsub_state(0);
    public static final pjsip_evsub_state PJSIP_EVSUB_STATE_ACTIVE = new pjsip_evsub_state(4);

    private final int swigValue;

    private pjsip_evsub_state(int value) {
        swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
