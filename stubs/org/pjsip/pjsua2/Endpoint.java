// Stand-in for pjsua2's Endpoint (pjsua2 is native and not served). It does the SIP work over UDP with
// JAIN-SIP: one stack with its UDP transport on 127.0.0.1, whose requests and responses it hands to the
// Account (REGISTER) or the Call (INVITE dialog) they belong to; it passes its log lines to the
// configured LogWriter. Only javax.sip interfaces are used: the stack lives outside Robolectric's sandbox.
// The sound devices are no-op stand-ins.
package org.pjsip.pjsua2;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sip.ClientTransaction;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipFactory;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.address.URI;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ToHeader;
import javax.sip.header.ViaHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

public class Endpoint implements SipListener {
    static final String HOST = "127.0.0.1";
    static final Random random = new Random();
    private static Endpoint instance;

    AddressFactory addresses;
    HeaderFactory headers;
    MessageFactory messages;
    SipProvider provider;
    Timer timer;
    final List<Account> accounts = new CopyOnWriteArrayList<Account>();
    // incoming calls: waiting for their Call object (by call id), and live (for CANCEL)
    final Map<Integer, ServerTransaction> incoming = new ConcurrentHashMap<Integer, ServerTransaction>();
    final List<Call> calls = new CopyOnWriteArrayList<Call>();
    private final AudDevManager audDevManager = new AudDevManager();
    private SipStack stack;
    private LogWriter writer;
    private int port;
    private int nextCallId;

    public static Endpoint instance() {
        return instance;
    }

    public void libCreate() throws Exception {
        instance = this;
    }

    public void libInit(EpConfig prm) throws Exception {
        writer = prm.getLogConfig().getWriter();
        SipFactory factory = SipFactory.getInstance();
        factory.setPathName("gov.nist");
        addresses = factory.createAddressFactory();
        headers = factory.createHeaderFactory();
        messages = factory.createMessageFactory();
        Properties p = new Properties();
        p.setProperty("javax.sip.STACK_NAME", "pjsua2-" + System.nanoTime());
        p.setProperty("gov.nist.javax.sip.STACK_LOGGER", JainSipLogger.class.getName());
        stack = factory.createSipStack(p);
    }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
        port = cfg.getPort();
        if (port == 0) {
            DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(HOST));
            port = socket.getLocalPort();
            socket.close();
        }
        // The type argument is ignored and the transport is always UDP, where pjsua2 creates the
        // type asked for.
        ListeningPoint lp = stack.createListeningPoint(HOST, port, ListeningPoint.UDP);
        provider = stack.createSipProvider(lp);
        provider.addSipListener(this);
        // Always 0, where pjsua2 returns the new transport's id.
        return 0;
    }

    public void libStart() throws Exception {
        timer = new Timer("pjsua2-timer", true);
        stack.start();
        log("SIP endpoint started on udp " + HOST + ":" + port);
    }

    public void libDestroy() throws Exception {
        timer.cancel();
        stack.stop();
        SipFactory.getInstance().resetFactory();
        instance = null;
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    void log(String msg) {
        if (writer != null) {
            writer.write(new LogEntry(msg));
        }
    }

    synchronized int newCallId() {
        return nextCallId++;
    }

    static String newTag() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    Request newRequest(String method, URI uri, Address from, String fromTag, Address to, CallIdHeader callId,
                       long cseq) throws Exception {
        ViaHeader via = headers.createViaHeader(HOST, port, ListeningPoint.UDP, null);
        via.setRPort();
        return messages.createRequest(uri, method, callId, headers.createCSeqHeader(cseq, method),
                headers.createFromHeader(from, fromTag), headers.createToHeader(to, null),
                Collections.singletonList(via), headers.createMaxForwardsHeader(70));
    }

    ContactHeader contact(String user) throws Exception {
        return headers.createContactHeader(addresses.createAddress("sip:" + user + "@" + HOST + ":" + port));
    }

    /** The server transaction of a request, made by the stack or here. */
    ServerTransaction serverTransaction(RequestEvent ev) throws Exception {
        ServerTransaction st = ev.getServerTransaction();
        return st != null ? st : provider.getNewServerTransaction(ev.getRequest());
    }

    void reply(RequestEvent ev, int code) throws Exception {
        serverTransaction(ev).sendResponse(messages.createResponse(code, ev.getRequest()));
    }

    public void processRequest(RequestEvent ev) {
        Request req = ev.getRequest();
        String method = req.getMethod();
        try {
            Object owner = ev.getDialog() == null ? null : ev.getDialog().getApplicationData();
            if (method.equals(Request.CANCEL)) {
                for (Call call : calls) {
                    if (call.isCanceledBy(req)) {
                        call.onCancel(ev);
                        return;
                    }
                }
                reply(ev, Response.CALL_OR_TRANSACTION_DOES_NOT_EXIST);
            } else if (method.equals(Request.INVITE) && ((ToHeader) req.getHeader(ToHeader.NAME)).getTag() == null) {
                onInvite(ev);
            } else if (owner instanceof Call) {
                ((Call) owner).onRequest(ev);
            } else if (!method.equals(Request.ACK)) {
                reply(ev, Response.CALL_OR_TRANSACTION_DOES_NOT_EXIST);
            }
        } catch (Exception e) {
            log("Error on " + method + ": " + e);
        }
    }

    /** A new call: to the account named by the request URI's user, 404 when there is none. */
    private void onInvite(RequestEvent ev) throws Exception {
        String user = ((SipURI) ev.getRequest().getRequestURI()).getUser();
        for (Account acc : accounts) {
            if (acc.user().equals(user)) {
                int id = newCallId();
                incoming.put(id, serverTransaction(ev));
                log("Incoming call " + id + " for " + user);
                acc.onIncomingCall(new OnIncomingCallParam(id));
                return;
            }
        }
        reply(ev, Response.NOT_FOUND);
    }

    public void processResponse(ResponseEvent ev) {
        ClientTransaction ct = ev.getClientTransaction();
        Object owner = ct == null ? null : ct.getApplicationData();
        try {
            if (owner instanceof Call) {
                ((Call) owner).onResponse(ev);
            } else if (owner instanceof Account) {
                ((Account) owner).onRegResponse(ct, ev.getResponse());
            }
        } catch (Exception e) {
            log("Error on response " + ev.getResponse().getStatusCode() + ": " + e);
        }
    }

    public void processTimeout(TimeoutEvent ev) {
        ClientTransaction ct = ev.getClientTransaction();
        Object owner = ct == null ? null : ct.getApplicationData();
        try {
            if (owner instanceof Call) {
                ((Call) owner).onTimeout(ct);
            } else if (owner instanceof Account) {
                ((Account) owner).onRegResponse(ct, messages.createResponse(Response.REQUEST_TIMEOUT, ct.getRequest()));
            }
        } catch (Exception e) {
            log("Error on timeout: " + e);
        }
    }

    public void processIOException(IOExceptionEvent ev) {
        log("SIP transport error towards " + ev.getHost() + ":" + ev.getPort());
    }

    public void processTransactionTerminated(TransactionTerminatedEvent ev) {
    }

    public void processDialogTerminated(DialogTerminatedEvent ev) {
    }
}
