// Stand-in for pjsua2 (native, not served): the SWIG enum of SIP transports; only UDP is served.
package org.pjsip.pjsua2;

public final class pjsip_transport_type_e {
    public static final pjsip_transport_type_e PJSIP_TRANSPORT_UDP = new pjsip_transport_type_e(1);

    private final int swigValue;

    private pjsip_transport_type_e(int value) {
        swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
