// Stand-in for pjsua2 (native, not served): the SWIG enum of SIP status codes. swigToEnum gives an
// instance for any numeric code, the same one each time, so == works as with the named constants.
package org.pjsip.pjsua2;

import java.util.HashMap;
import java.util.Map;

public final class pjsip_status_code {
    private static final Map<Integer, pjsip_status_code> codes = new HashMap<Integer, pjsip_status_code>();

    public static final pjsip_status_code PJSIP_SC_RINGING = swigToEnum(180);
    public static final pjsip_status_code PJSIP_SC_OK = swigToEnum(200);
    public static final pjsip_status_code PJSIP_SC_DECLINE = swigToEnum(603);

    private final int swigValue;

    private pjsip_status_code(int value) {
        swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static synchronized pjsip_status_code swigToEnum(int value) {
        pjsip_status_code code = codes.get(value);
        // Unknown codes get a new instance; SWIG's swigToEnum throws instead.
        if (code == null) {
            code = new pjsip_status_code(value);
            codes.put(value, code);
        }
        return code;
    }

    public String toString() {
        return String.valueOf(swigValue);
    }
}
