// Stand-in for pjsua2 (native, not served): parameter of Call.onCallState; the state is in getInfo().
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
