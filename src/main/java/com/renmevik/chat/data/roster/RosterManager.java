package com.renmevik.chat.data.roster;

import com.renmevik.chat.data.NetworkException;
import com.renmevik.chat.data.account.AccountItem;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.extension.muc.MUCManager;
import com.renmevik.chat.data.extension.muc.RoomContact;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.Application;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jxmpp.jid.Jid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The account's roster on the server: contacts, their names and presence.
 */
public class RosterManager {

    private static RosterManager instance;

    public static synchronized RosterManager getInstance() {
        if (instance == null) {
            instance = new RosterManager();
        }
        return instance;
    }

    /**
     * Null while the account has no connection.
     */
    private static Roster getRoster(AccountJid account) {
        XMPPConnection connection = AccountManager.getInstance().getConnection(account);
        return connection == null ? null : Roster.getInstanceFor(connection);
    }

    /**
     * Tells the contact listeners about every roster change of the new connection.
     */
    public void onConnectionCreated(final AccountItem accountItem) {
        // Added for each new connection. The events come on Smack's thread, and
        // notifyContactsChanged passes them to the UI thread.
        Roster.getInstanceFor(accountItem.getConnection()).addRosterListener(new RosterListener() {
            @Override
            public void entriesAdded(Collection<Jid> addresses) {
                onContactsChanged(accountItem.getAccount(), addresses);
            }

            @Override
            public void entriesUpdated(Collection<Jid> addresses) {
                onContactsChanged(accountItem.getAccount(), addresses);
            }

            @Override
            public void entriesDeleted(Collection<Jid> addresses) {
                onContactsChanged(accountItem.getAccount(), addresses);
            }

            @Override
            public void presenceChanged(Presence presence) {
                // The presence comes from a full JID; onContactsChanged reduces it to the bare
                // one.
                onContactsChanged(accountItem.getAccount(), Collections.singletonList(presence.getFrom()));
            }
        });
    }

    /**
     * A deleted entry is no longer in the roster, so its contact gets a null name and falls back
     * to the JID.
     */
    private void onContactsChanged(AccountJid account, Collection<Jid> addresses) {
        final Collection<RosterContact> contacts = new ArrayList<>();
        for (Jid address : addresses) {
            try {
                UserJid user = UserJid.from(address.asBareJid());
                RosterEntry entry = getEntry(account, user);
                contacts.add(new RosterContact(account, user, entry == null ? null : entry.getName()));
            } catch (UserJid.UserJidCreateException e) {
                // An invalid JID is skipped, and the remaining contacts are still reported.
                LogManager.exception(this, e);
            }
        }
        // Listeners are told even when the collection is empty.
        notifyContactsChanged(contacts);
    }

    /**
     * Tells the OnContactChangedListeners, on the UI thread.
     */
    public void notifyContactsChanged(final Collection<RosterContact> contacts) {
        Application.getInstance().notifyUIListeners(OnContactChangedListener.class, listener -> listener.onContactsChanged(contacts));
    }

    private static RosterEntry getEntry(AccountJid account, UserJid user) {
        Roster roster = getRoster(account);
        // Null without a connection, or when the user is not in the roster.
        return roster == null ? null : roster.getEntry(user.getJid().asBareJid());
    }

    /**
     * The user's best presence, or null without a connection.
     */
    Presence getPresence(AccountJid account, UserJid user) {
        Roster roster = getRoster(account);
        return roster == null ? null : roster.getPresence(user.getJid().asBareJid());
    }

    boolean isInRoster(AccountJid account, UserJid user) {
        // False without a connection as well.
        return getEntry(account, user) != null;
    }

    /**
     * The joined room, the roster contact, or else a contact outside the roster.
     */
    public AbstractContact getBestContact(AccountJid account, UserJid user) {
        // A joined room comes before a roster entry with the same JID.
        if (MUCManager.getInstance().hasRoom(account, user.getJid().asEntityBareJidIfPossible())) {
            return new RoomContact(account, user);
        }
        RosterEntry entry = getEntry(account, user);
        if (entry != null) {
            return new RosterContact(account, user, entry.getName());
        }
        return new AbstractContact(account, user);
    }

    public String getName(AccountJid account, UserJid user) {
        return getBestContact(account, user).getName();
    }

    /**
     * Adds the user to the roster on the server; asking for the user's presence is
     * PresenceManager.requestSubscription.
     */
    public void createContact(AccountJid account, UserJid user, String name, Collection<String> groups)
            throws SmackException.NotLoggedInException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException, InterruptedException, SmackException.NoResponseException,
            NetworkException {
        XMPPConnection connection = AccountManager.getInstance().getConnection(account);
        if (connection == null) {
            throw new NetworkException(R.string.NOT_CONNECTED);
        }
        if (!connection.isAuthenticated()) {
            throw new SmackException.NotLoggedInException();
        }
        // Bare JID. The name may be null, and then the server keeps no name.
        RosterPacket.Item item = new RosterPacket.Item(user.getJid().asBareJid(), name);
        for (String group : groups) {
            item.addGroupName(group);
        }
        RosterPacket packet = new RosterPacket();
        packet.setType(IQ.Type.set);
        packet.addRosterItem(item);
        // Waits for the server's answer. Throws XMPPErrorException if the server refuses, and
        // NoResponseException on a timeout.
        connection.createStanzaCollectorAndSend(packet).nextResultOrThrow();
    }
}
