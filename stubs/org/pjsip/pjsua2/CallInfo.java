// Stand-in for pjsua2 (native, not served): a snapshot of a call: its invite state, the last SIP status
// code, the remote URI and the media lines.
package org.pjsip.pjsua2;

public class CallInfo {
    private final pjsip_inv_state state;
    private final pjsip_status_code lastStatusCode;
    private final String remoteUri;
    private final CallMediaInfoVector media = new CallMediaInfoVector();

    CallInfo(pjsip_inv_state state, int lastStatusCode, String remoteUri,
             pjsua_call_media_status audio) {
        this.state = state;
        this.lastStatusCode = pjsip_status_code.swigToEnum(lastStatusCode);
        this.remoteUri = remoteUri;
        // There is always exactly one audio entry, even before any SDP is exchanged, where pjsua2
        // lists no media until negotiation.
        media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, audio));
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public pjsip_status_code getLastStatusCode() {
        return lastStatusCode;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }
}
