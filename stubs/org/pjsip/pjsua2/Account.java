// Stand-in for pjsua2's Account (pjsua2 is native and not served). create() registers the id URI at the
// registrar over JAIN-SIP (REGISTER, answering a 401/407 digest challenge with the account's credentials,
// refreshed before it expires); the registration status is the registrar's answer code and text, given
// to onRegState. Incoming calls for the account's user come to onIncomingCall. delete() unregisters
// and waits for the answer.
package org.pjsip.pjsua2;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.TimerTask;

import javax.sip.ClientTransaction;
import javax.sip.address.Address;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.ProxyAuthenticateHeader;
import javax.sip.header.ProxyAuthorizationHeader;
import javax.sip.header.WWWAuthenticateHeader;
import javax.sip.message.Request;
import javax.sip.message.Response;

public class Account {
    private static final int REG_EXPIRES = 300;

    private Endpoint ep;
    private AccountConfig cfg;
    Address idAddress;
    private CallIdHeader regCallId;
    private String regTag;
    private long regCSeq;
    private int regStatus;
    private String regStatusText = "";
    private int regExpires;
    private TimerTask refresh;
    private boolean deleted;

    public void create(AccountConfig cfg) throws Exception {
        ep = Endpoint.instance();
        this.cfg = cfg;
        idAddress = ep.addresses.createAddress(cfg.getIdUri());
        ep.accounts.add(this);
        if (cfg.getRegConfig().getRegistrarUri().length() > 0) {
            setRegistration(true);
        }
    }

    /**
     * Registers (again), or unregisters when renew is false. A deleted account doesn't register
     * again: a refresh that fired before delete() may get here after the unregistration.
     */
    public synchronized void setRegistration(boolean renew) throws Exception {
        if (deleted && renew) {
            return;
        }
        register(renew ? REG_EXPIRES : 0, null);
    }

    public synchronized AccountInfo getInfo() throws Exception {
        return new AccountInfo(regStatus, regStatusText);
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public synchronized void delete() {
        if (deleted) {
            return;
        }
        deleted = true;
        ep.accounts.remove(this);
        if (refresh != null) {
            refresh.cancel();
        }
        if (regExpires > 0) {
            try {
                register(0, null);
                wait(2000); // for the registrar's answer, as the endpoint may stop next
            } catch (Exception e) {
                ep.log("Unregistration failed: " + e);
            }
        }
    }

    String user() {
        return ((SipURI) idAddress.getURI()).getUser();
    }

    ContactHeader contact() throws Exception {
        return ep.contact(user());
    }

    private void register(int expires, AuthorizationHeader auth) throws Exception {
        if (regCallId == null) {
            regCallId = ep.provider.getNewCallId();
            regTag = Endpoint.newTag();
        }
        Request req = ep.newRequest(Request.REGISTER, ep.addresses.createURI(cfg.getRegConfig().getRegistrarUri()),
                idAddress, regTag, idAddress, regCallId, ++regCSeq);
        req.addHeader(contact());
        req.addHeader(ep.headers.createExpiresHeader(expires));
        if (auth != null) {
            req.addHeader(auth);
        }
        ClientTransaction ct = ep.provider.getNewClientTransaction(req);
        ct.setApplicationData(this);
        ct.sendRequest();
    }

    synchronized void onRegResponse(ClientTransaction ct, Response resp) throws Exception {
        int code = resp.getStatusCode();
        Request req = ct.getRequest();
        int expires = req.getExpires().getExpires();
        if (code < 200) {
            return;
        }
        if ((code == Response.UNAUTHORIZED || code == Response.PROXY_AUTHENTICATION_REQUIRED)
                && req.getHeader(AuthorizationHeader.NAME) == null && req.getHeader(ProxyAuthorizationHeader.NAME) == null) {
            AuthorizationHeader auth = authorization(resp, req);
            if (auth != null) {
                register(expires, auth);
                return;
            }
        }
        if (code / 100 == 2) {
            ContactHeader granted = (ContactHeader) resp.getHeader(ContactHeader.NAME);
            ExpiresHeader header = resp.getExpires();
            if (expires > 0 && granted != null && granted.getExpires() >= 0) {
                expires = granted.getExpires();
            } else if (expires > 0 && header != null) {
                expires = header.getExpires();
            }
        } else {
            expires = 0;
        }
        regStatus = code;
        regStatusText = resp.getReasonPhrase();
        regExpires = expires;
        notifyAll();
        ep.log("Registration of " + cfg.getIdUri() + ": " + code + " " + regStatusText + ", expires " + expires);
        if (deleted) {
            return;
        }
        // A failed registration leaves expires at 0, so nothing is scheduled and it is never
        // retried here; pjsua2 retries after its retry interval.
        if (expires > 0) {
            if (refresh != null) {
                refresh.cancel();
            }
            refresh = new TimerTask() {
                public void run() {
                    try {
                        setRegistration(true);
                    } catch (Exception e) {
                        ep.log("Registration refresh failed: " + e);
                    }
                }
            };
            // The refresh comes at 90% of the granted time (270 s of 300), where pjsua2 refreshes
            // a fixed few seconds before expiry.
            ep.timer.schedule(refresh, expires * 900L);
        }
        onRegState(new OnRegStateParam(code, regStatusText, expires));
    }

    /** Digest MD5 answer to the challenge, with the credentials for its realm; null when there are none. */
    private AuthorizationHeader authorization(Response resp, Request req) throws Exception {
        boolean proxy = resp.getStatusCode() == Response.PROXY_AUTHENTICATION_REQUIRED;
        WWWAuthenticateHeader challenge = (WWWAuthenticateHeader) resp.getHeader(
                proxy ? ProxyAuthenticateHeader.NAME : WWWAuthenticateHeader.NAME);
        AuthCredInfo cred = null;
        for (AuthCredInfo c : cfg.getSipConfig().getAuthCreds()) {
            if (cred == null && (c.getRealm().equals("*") || c.getRealm().equals(challenge.getRealm()))) {
                cred = c;
            }
        }
        if (cred == null) {
            return null;
        }
        String ha1 = md5(cred.getUsername() + ":" + challenge.getRealm() + ":" + cred.getData());
        String ha2 = md5(req.getMethod() + ":" + req.getRequestURI());
        String qop = challenge.getQop();
        boolean withQop = qop != null && Arrays.asList(qop.split("\\s*,\\s*")).contains("auth");
        String cnonce = Endpoint.newTag();
        AuthorizationHeader auth = proxy ? ep.headers.createProxyAuthorizationHeader("Digest")
                : ep.headers.createAuthorizationHeader("Digest");
        auth.setUsername(cred.getUsername());
        auth.setRealm(challenge.getRealm());
        auth.setNonce(challenge.getNonce());
        auth.setURI(req.getRequestURI());
        auth.setAlgorithm("MD5");
        if (challenge.getOpaque() != null) {
            auth.setOpaque(challenge.getOpaque());
        }
        if (withQop) {
            auth.setQop("auth");
            auth.setCNonce(cnonce);
            auth.setNonceCount(1);
            auth.setResponse(md5(ha1 + ":" + challenge.getNonce() + ":00000001:" + cnonce + ":auth:" + ha2));
        } else {
            auth.setResponse(md5(ha1 + ":" + challenge.getNonce() + ":" + ha2));
        }
        return auth;
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
