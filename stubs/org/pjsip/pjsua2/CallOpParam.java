// Stand-in for pjsua2 (native, not served): parameters of a call operation: the status code for
// answer and hangup (0: the operation's default) and the call settings.
package org.pjsip.pjsua2;

public class CallOpParam {
    private final CallSetting opt = new CallSetting();
    private pjsip_status_code statusCode = pjsip_status_code.swigToEnum(0);

    /**
     * Ignored; pjsua2 loads default call settings.
     */
    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public CallSetting getOpt() {
        return opt;
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }
}
