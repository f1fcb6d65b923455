package com.renmevik.chat.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * The JID of the app's XMPP account. toString() gives the bare JID ("user@host"); the full JID adds
 * the resource the app logs in with.
 */
public class AccountJid implements Parcelable {

    /**
     * Every bare JID passed to from() gets this resource, so changing it changes the full JID the
     * account logs in with.
     */
    public static final String RESOURCE = "SweetVoice";

    private final EntityFullJid fullJid;

    private AccountJid(EntityFullJid fullJid) {
        this.fullJid = fullJid;
    }

    /**
     * Takes a bare or full JID string; a bare one gets the app's resource.
     */
    public static AccountJid from(String string) throws XmppStringprepException {
        // A string without '/' is taken as bare: "user@host" becomes "user@host/SweetVoice". A
        // null string throws NullPointerException.
        EntityFullJid full = JidCreate.entityFullFrom(string.indexOf('/') < 0 ? string + "/" + RESOURCE : string);
        return new AccountJid(full);
    }

    public EntityFullJid getFullJid() {
        return fullJid;
    }

    public Resourcepart getResource() {
        return fullJid.getResourcepart();
    }

    /**
     * Two accounts differing only in resource are equal; hashCode and toString follow the same
     * bare JID.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AccountJid && fullJid.asBareJid().equals(((AccountJid) o).fullJid.asBareJid());
    }

    @Override
    public int hashCode() {
        return fullJid.asBareJid().hashCode();
    }

    @Override
    public String toString() {
        return fullJid.asBareJid().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The full JID is written, so the resource survives the parcel; createFromParcel keeps it
        // because the string contains '/'.
        dest.writeString(fullJid.toString());
    }

    public static final Creator<AccountJid> CREATOR = new Creator<AccountJid>() {
        @Override
        public AccountJid createFromParcel(Parcel source) {
            try {
                return from(source.readString());
            } catch (XmppStringprepException e) {
                // Only a string this class wrote is read back, so a stringprep failure here is
                // treated as a broken state, not a checked error.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public AccountJid[] newArray(int size) {
            return new AccountJid[size];
        }
    };
}
