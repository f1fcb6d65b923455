// Stand-in for pjsua2's Call (pjsua2 is native and not served). One INVITE dialog over JAIN-SIP: makeCall
// sends the INVITE (CALLING, EARLY on ringing, CONFIRMED on 2xx with the ACK sent), an incoming call
// (new Call(account, callId) from onIncomingCall) is answered with answer() (180 rings, 200 waits for the
// ACK), hangup() sends CANCEL, BYE or a final answer, setHold()/reinvite() send a re-INVITE whose SDP is
// sendonly (hold) or sendrecv (unhold), and dialDtmf() sends each digit as an in-dialog INFO
// (application/dtmf-relay) that the far side logs. State and media changes call onCallState and
// onCallMediaState. The SDP names one audio line; no sound is sent (the sound devices are no-ops).
package org.pjsip.pjsua2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.address.SipURI;
import javax.sip.address.URI;
import javax.sip.header.CSeqHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.message.Message;
import javax.sip.message.Request;
import javax.sip.message.Response;

import static org.pjsip.pjsua2.pjsip_inv_state.*;
import static org.pjsip.pjsua2.pjsua_call_media_status.*;

public class Call {
    private static final Pattern DIRECTION = Pattern.compile("(?m)^a=(sendrecv|sendonly|recvonly|inactive)");
    private static final Pattern SIGNAL = Pattern.compile("Signal\\s*=\\s*(\\S+)");

    private final Account acc;
    private final Endpoint ep;
    private final int id;
    private pjsip_inv_state state = PJSIP_INV_STATE_NULL;
    private int lastStatusCode;
    private String lastReason = "";
    private String remoteUri = "";
    private pjsua_call_media_status media = PJSUA_CALL_MEDIA_NONE;
    private boolean localHold;
    private boolean cancelling;
    private boolean deleted;
    private int sdpVersion;
    private Dialog dialog;
    private ClientTransaction inviteCt;
    private ServerTransaction inviteSt;
    private String localTag;

    /** A new outgoing call with call_id -1, else the incoming call of that id. */
    public Call(Account acc, int call_id) {
        this.acc = acc;
        ep = Endpoint.instance();
        id = call_id == pjsua2.INVALID_ID ? ep.newCallId() : call_id;
        inviteSt = call_id == pjsua2.INVALID_ID ? null : ep.incoming.remove(call_id);
        if (inviteSt != null) {
            state = PJSIP_INV_STATE_INCOMING;
            remoteUri = ((FromHeader) inviteSt.getRequest().getHeader(FromHeader.NAME)).getAddress().toString();
            localTag = Endpoint.newTag();
            dialog = inviteSt.getDialog();
            dialog.setApplicationData(this);
            ep.calls.add(this);
        }
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    public synchronized CallInfo getInfo() throws Exception {
        return new CallInfo(state, lastStatusCode, remoteUri, media);
    }

    public Media getMedia(long med_idx) {
        return new AudioMedia();
    }

    public synchronized void makeCall(String dst_uri, CallOpParam prm) throws Exception {
        URI uri = ep.addresses.createURI(dst_uri);
        if (!(uri instanceof SipURI)) {
            throw new Exception("Invalid URI " + dst_uri);
        }
        Request req = ep.newRequest(Request.INVITE, uri, acc.idAddress, Endpoint.newTag(),
                ep.addresses.createAddress(uri), ep.provider.getNewCallId(), 1);
        req.addHeader(acc.contact());
        req.setContent(sdp("sendrecv"), ep.headers.createContentTypeHeader("application", "sdp"));
        inviteCt = ep.provider.getNewClientTransaction(req);
        inviteCt.setApplicationData(this);
        dialog = inviteCt.getDialog();
        dialog.setApplicationData(this);
        remoteUri = dst_uri;
        inviteCt.sendRequest();
        setState(PJSIP_INV_STATE_CALLING, 0, "");
    }

    /** Answers an incoming call with the status code (200 when none is set). */
    public synchronized void answer(CallOpParam prm) throws Exception {
        int code = prm.getStatusCode().swigValue() == 0 ? Response.OK : prm.getStatusCode().swigValue();
        Request invite = inviteSt.getRequest();
        Response resp = ep.messages.createResponse(code, invite);
        ((ToHeader) resp.getHeader(ToHeader.NAME)).setTag(localTag);
        if (code < 300) {
            resp.addHeader(acc.contact());
        }
        if (code / 100 == 2) {
            resp.setContent(sdp(answerDirection(invite)), ep.headers.createContentTypeHeader("application", "sdp"));
        }
        inviteSt.sendResponse(resp);
        if (code < 200) {
            setState(PJSIP_INV_STATE_EARLY, code, resp.getReasonPhrase());
        } else if (code < 300) {
            setState(PJSIP_INV_STATE_CONNECTING, code, resp.getReasonPhrase());
            setMedia(offeredHold(invite) ? PJSUA_CALL_MEDIA_REMOTE_HOLD : PJSUA_CALL_MEDIA_ACTIVE);
        } else {
            setState(PJSIP_INV_STATE_DISCONNECTED, code, resp.getReasonPhrase());
        }
    }

    /** Ends the call: declines an incoming one (603 when no final code is set), cancels an outgoing one
     * that is not answered yet, else sends BYE. */
    public synchronized void hangup(CallOpParam prm) throws Exception {
        if (state == PJSIP_INV_STATE_NULL || state == PJSIP_INV_STATE_DISCONNECTED) {
            return;
        }
        if (inviteSt != null && (state == PJSIP_INV_STATE_INCOMING || state == PJSIP_INV_STATE_EARLY)) {
            if (prm.getStatusCode().swigValue() < 300) {
                prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
            }
            answer(prm);
        } else if (inviteCt != null && (state == PJSIP_INV_STATE_CALLING || state == PJSIP_INV_STATE_EARLY)) {
            cancelling = true;
            ep.provider.getNewClientTransaction(inviteCt.createCancel()).sendRequest();
        } else {
            bye();
        }
    }

    public synchronized void setHold(CallOpParam prm) throws Exception {
        localHold = true;
        reinvite(prm);
    }

    /** Sends a re-INVITE; the PJSUA_CALL_UNHOLD flag releases a hold. */
    public synchronized void reinvite(CallOpParam prm) throws Exception {
        if (state != PJSIP_INV_STATE_CONFIRMED) {
            throw new Exception("Call " + id + " is not confirmed");
        }
        if ((prm.getOpt().getFlag() & pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue()) != 0) {
            localHold = false;
        }
        Request req = dialog.createRequest(Request.INVITE);
        req.setHeader(acc.contact());
        req.setContent(sdp(localHold ? "sendonly" : "sendrecv"), ep.headers.createContentTypeHeader("application", "sdp"));
        send(req, this);
    }

    public synchronized void dialDtmf(String digits) throws Exception {
        if (state != PJSIP_INV_STATE_CONFIRMED) {
            throw new Exception("Call " + id + " is not confirmed");
        }
        for (char digit : digits.toCharArray()) {
            Request info = dialog.createRequest(Request.INFO);
            info.setContent("Signal=" + digit + "\r\nDuration=160\r\n",
                    ep.headers.createContentTypeHeader("application", "dtmf-relay"));
            send(info, null);
            ep.log("Call " + id + ": DTMF digit " + digit + " sent");
        }
    }

    /** Frees the call: an active call is hung up first, and no callback comes after this. */
    public synchronized void delete() {
        if (deleted) {
            return;
        }
        deleted = true;
        try {
            hangup(new CallOpParam(true));
        } catch (Exception e) {
            ep.log("Call " + id + ": hangup on delete failed: " + e);
        }
        ep.calls.remove(this);
    }

    boolean isCanceledBy(Request cancel) {
        return inviteSt != null && inviteSt.getBranchId().equals(((ViaHeader) cancel.getHeader(ViaHeader.NAME)).getBranch());
    }

    synchronized void onCancel(RequestEvent ev) throws Exception {
        ep.reply(ev, Response.OK);
        if (state == PJSIP_INV_STATE_INCOMING || state == PJSIP_INV_STATE_EARLY) {
            Response resp = ep.messages.createResponse(Response.REQUEST_TERMINATED, inviteSt.getRequest());
            ((ToHeader) resp.getHeader(ToHeader.NAME)).setTag(localTag);
            inviteSt.sendResponse(resp);
            setState(PJSIP_INV_STATE_DISCONNECTED, Response.REQUEST_TERMINATED, resp.getReasonPhrase());
        }
    }

    /** In-dialog requests from the far side: ACK, BYE, re-INVITE (hold and unhold) and INFO (DTMF). */
    synchronized void onRequest(RequestEvent ev) throws Exception {
        Request req = ev.getRequest();
        String method = req.getMethod();
        if (method.equals(Request.ACK)) {
            if (state == PJSIP_INV_STATE_CONNECTING) {
                setState(PJSIP_INV_STATE_CONFIRMED, lastStatusCode, lastReason);
            }
            return;
        }
        Response resp = ep.messages.createResponse(Response.OK, req);
        if (method.equals(Request.INVITE)) {
            resp.addHeader(acc.contact());
            resp.setContent(sdp(answerDirection(req)), ep.headers.createContentTypeHeader("application", "sdp"));
        }
        ep.serverTransaction(ev).sendResponse(resp);
        if (method.equals(Request.INVITE)) {
            setMedia(offeredHold(req) ? PJSUA_CALL_MEDIA_REMOTE_HOLD
                    : localHold ? PJSUA_CALL_MEDIA_LOCAL_HOLD : PJSUA_CALL_MEDIA_ACTIVE);
        } else if (method.equals(Request.BYE)) {
            setState(PJSIP_INV_STATE_DISCONNECTED, Response.OK, "Normal call clearing");
        } else if (method.equals(Request.INFO)) {
            Matcher m = SIGNAL.matcher(new String(req.getRawContent() == null ? new byte[0] : req.getRawContent(), "UTF-8"));
            if (m.find()) {
                ep.log("Call " + id + ": DTMF digit " + m.group(1) + " received");
            }
        }
    }

    /** Answers to our INVITE and re-INVITEs; those to BYE, INFO and CANCEL need nothing. */
    synchronized void onResponse(ResponseEvent ev) throws Exception {
        Response resp = ev.getResponse();
        int code = resp.getStatusCode();
        CSeqHeader cseq = (CSeqHeader) resp.getHeader(CSeqHeader.NAME);
        if (!cseq.getMethod().equals(Request.INVITE) || code == Response.TRYING) {
            return;
        }
        if (ev.getDialog() != null && ev.getClientTransaction() == inviteCt) {
            dialog = ev.getDialog();
            dialog.setApplicationData(this);
        }
        if (code / 100 == 2) {
            dialog.sendAck(dialog.createAck(cseq.getSeqNumber()));
        }
        if (ev.getClientTransaction() != inviteCt) {
            if (code / 100 == 2) {
                setMedia(localHold ? PJSUA_CALL_MEDIA_LOCAL_HOLD : PJSUA_CALL_MEDIA_ACTIVE);
            }
        } else if (code < 200) {
            setState(PJSIP_INV_STATE_EARLY, code, resp.getReasonPhrase());
        } else if (code < 300 && cancelling) {
            bye();
        } else if (code < 300) {
            setState(PJSIP_INV_STATE_CONFIRMED, code, resp.getReasonPhrase());
            setMedia(PJSUA_CALL_MEDIA_ACTIVE);
        } else {
            setState(PJSIP_INV_STATE_DISCONNECTED, code, resp.getReasonPhrase());
        }
    }

    synchronized void onTimeout(ClientTransaction ct) {
        if (ct == inviteCt && state != PJSIP_INV_STATE_DISCONNECTED) {
            setState(PJSIP_INV_STATE_DISCONNECTED, Response.REQUEST_TIMEOUT, "Request Timeout");
        }
    }

    private void bye() throws Exception {
        send(dialog.createRequest(Request.BYE), null);
        setState(PJSIP_INV_STATE_DISCONNECTED, lastStatusCode, "Normal call clearing");
    }

    private void send(Request req, Object owner) throws Exception {
        ClientTransaction ct = ep.provider.getNewClientTransaction(req);
        ct.setApplicationData(owner);
        dialog.sendRequest(ct);
    }

    private void setState(pjsip_inv_state newState, int code, String reason) {
        state = newState;
        lastStatusCode = code;
        lastReason = reason;
        ep.log("Call " + id + " " + newState + (code > 0 ? " (" + code + " " + reason + ")" : ""));
        if (newState == PJSIP_INV_STATE_DISCONNECTED) {
            ep.calls.remove(this);
        }
        if (!deleted) {
            onCallState(new OnCallStateParam());
        }
    }

    private void setMedia(pjsua_call_media_status status) {
        media = status;
        if (!deleted) {
            onCallMediaState(new OnCallMediaStateParam());
        }
    }

    private String sdp(String direction) {
        return "v=0\r\no=- " + id + " " + (++sdpVersion) + " IN IP4 " + Endpoint.HOST + "\r\ns=-\r\nc=IN IP4 "
                + Endpoint.HOST + "\r\nt=0 0\r\nm=audio 4000 RTP/AVP 0\r\na=rtpmap:0 PCMU/8000\r\na=" + direction + "\r\n";
    }

    private static String offeredDirection(Message offer) throws Exception {
        Matcher m = DIRECTION.matcher(offer.getRawContent() == null ? "" : new String(offer.getRawContent(), "UTF-8"));
        return m.find() ? m.group(1) : "sendrecv";
    }

    private static boolean offeredHold(Message offer) throws Exception {
        String d = offeredDirection(offer);
        return d.equals("sendonly") || d.equals("inactive");
    }

    private String answerDirection(Message offer) throws Exception {
        String d = offeredDirection(offer);
        if (d.equals("sendonly")) {
            return "recvonly";
        }
        if (d.equals("recvonly") || d.equals("sendrecv") && localHold) {
            return "sendonly";
        }
        return d;
    }
}
