// Stand-in for pjsua2 (native, not served): the SWIG enum of call setting flags (CallSetting.setFlag).
package org.pjsip.pjsua2;

public final class pjsua_call_flag {
    public static final pjsua_call_flag PJSUA_CALL_UNHOLD = new pjsua_call_flag(1);

    private final int swigValue;

    private pjsua_call_flag(int value) {
        swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
