package com.renmevik.chat.data.entity;

import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * The JID of a contact (or room); toString() gives the JID string.
 */
public class UserJid {

    private final Jid jid;

    private UserJid(Jid jid) {
        this.jid = jid;
    }

    /**
     * Both stringprep and argument failures become UserJidCreateException, so callers handle one
     * checked type.
     */
    public static UserJid from(String string) throws UserJidCreateException {
        try {
            return new UserJid(JidCreate.from(string));
        } catch (XmppStringprepException | IllegalArgumentException e) {
            throw new UserJidCreateException(e);
        }
    }

    public static UserJid from(Jid jid) throws UserJidCreateException {
        if (jid == null) {
            // A null JID is refused with an exception whose cause is null.
            throw new UserJidCreateException(null);
        }
        return new UserJid(jid);
    }

    public Jid getJid() {
        return jid;
    }

    /**
     * The same contact without a resource.
     */
    public UserJid getBareUserJid() {
        return jid.hasResource() ? new UserJid(jid.asBareJid()) : this;
    }

    /**
     * Unlike AccountJid, the full JID is compared: the same contact with two resources gives
     * unequal objects. Compare getBareUserJid() results to ignore the resource.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserJid && jid.equals(((UserJid) o).jid);
    }

    @Override
    public int hashCode() {
        return jid.hashCode();
    }

    @Override
    public String toString() {
        return jid.toString();
    }

    public static class UserJidCreateException extends Exception {
        public UserJidCreateException(Throwable cause) {
            super(cause);
        }
    }
}
