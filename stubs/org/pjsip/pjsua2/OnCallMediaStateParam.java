// Stand-in for pjsua2 (native, not served): parameter of Call.onCallMediaState; the state is in
// getInfo().getMedia().
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
}
