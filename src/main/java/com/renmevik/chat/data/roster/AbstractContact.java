package com.renmevik.chat.data.roster;

import android.graphics.drawable.Drawable;

import com.renmevik.chat.contacts.ContactDetails;
import com.renmevik.chat.contacts.ContactInfo;
import com.renmevik.chat.data.account.StatusMode;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.extension.avatar.AvatarManager;
import com.renmevik.sweetvoice.main.Application;

import org.jivesoftware.smack.packet.Presence;
import org.jxmpp.jid.parts.Localpart;

/**
 * A user the account can chat with, whether in its roster or not.
 */
public class AbstractContact {

    private final AccountJid account;
    private final UserJid user;

    public AbstractContact(AccountJid account, UserJid user) {
        this.account = account;
        this.user = user;
    }

    public AccountJid getAccount() {
        return account;
    }

    public UserJid getUser() {
        return user;
    }

    /**
     * The user part of the JID (the domain for a JID without one).
     */
    public String getName() {
        // For example "bob@host" gives "bob", and "host" gives "host".
        Localpart localpart = user.getJid().getLocalpartOrNull();
        return localpart == null ? user.getJid().toString() : localpart.toString();
    }

    /**
     * The name the phone's contacts give the number, else getName().
     */
    public String getNameFromContacts(String phoneNumber) {
        // The phone's contacts are queried on every call. A missing contact, or one with no name,
        // falls back to getName().
        ContactInfo info = new ContactDetails().getContactNameAndPhotoByNumber(Application.getInstance(), phoneNumber);
        return info == null || info.name == null ? getName() : info.name;
    }

    public Drawable getAvatar() {
        return AvatarManager.getInstance().getUserAvatar(user);
    }

    public Drawable getAvatarForContactList() {
        return getAvatar();
    }

    public StatusMode getStatusMode() {
        // The presence is null without a connection.
        return StatusMode.createStatusMode(RosterManager.getInstance().getPresence(account, user));
    }

    public String getStatusText() {
        Presence presence = RosterManager.getInstance().getPresence(account, user);
        // Empty without a connection, without a presence, or when the presence has no status text.
        return presence == null || presence.getStatus() == null ? "" : presence.getStatus();
    }
}
