// Stand-in for pjsua2 (native, not served): call settings; the flags are pjsua_call_flag values.
package org.pjsip.pjsua2;

public class CallSetting {
    private long flag;

    public void setFlag(long value) {
        flag = value;
    }

    public long getFlag() {
        return flag;
    }
}
