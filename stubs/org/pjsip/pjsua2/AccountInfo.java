// Stand-in for pjsua2 (native, not served): a snapshot of an account; its registration status is the
// registrar's last answer code and text (0 before any answer).
package org.pjsip.pjsua2;

public class AccountInfo {
    private final pjsip_status_code regStatus;
    private final String regStatusText;

    AccountInfo(int regStatus, String regStatusText) {
        this.regStatus = pjsip_status_code.swigToEnum(regStatus);
        this.regStatusText = regStatusText;
    }

    public pjsip_status_code getRegStatus() {
        return regStatus;
    }

    public String getRegStatusText() {
        return regStatusText;
    }
}
