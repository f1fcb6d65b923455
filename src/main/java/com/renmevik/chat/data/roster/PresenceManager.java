package com.renmevik.chat.data.roster;

import com.renmevik.chat.data.NetworkException;
import com.renmevik.chat.data.account.AccountItem;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.sweetvoice.R;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.SubscribeListener;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.Jid;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Presence subscriptions: a request from a roster contact is approved at once; any other waits
 * until acceptSubscription.
 */
public class PresenceManager {

    private static PresenceManager instance;

    /** account bare JID + " " + user bare JID of the requests not answered yet */
    private final Set<String> pendingRequests = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized PresenceManager getInstance() {
        if (instance == null) {
            instance = new PresenceManager();
        }
        return instance;
    }

    /**
     * For example "me@host bob@host". The user is always bare, so every resource of one user gives
     * the same key.
     */
    private static String key(AccountJid account, BareJid user) {
        return account + " " + user;
    }

    public void onConnectionCreated(final AccountItem accountItem) {
        Roster roster = Roster.getInstanceFor(accountItem.getConnection());
        // Manual mode leaves each subscribe request to the listener below.
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        roster.addSubscribeListener(new SubscribeListener() {
            @Override
            public SubscribeAnswer processSubscribe(Jid from, Presence subscribeRequest) {
                try {
                    // A contact already in the roster is approved without asking the user.
                    if (RosterManager.getInstance().isInRoster(accountItem.getAccount(), UserJid.from(from))) {
                        return SubscribeAnswer.Approve;
                    }
                } catch (UserJid.UserJidCreateException e) {
                    // A JID that is not a valid UserJid is not approved. It is kept as pending
                    // like any stranger.
                    LogManager.exception(PresenceManager.this, e);
                }
                // Keyed by the bare JID, matching the lookup in acceptSubscription.
                pendingRequests.add(key(accountItem.getAccount(), from.asBareJid()));
                // Null gives no answer. The request stays open until acceptSubscription sends
                // subscribed.
                return null;
            }
        });
    }

    private static void send(AccountJid account, UserJid user, Presence.Type type) throws NetworkException {
        XMPPConnection connection = AccountManager.getInstance().getConnection(account);
        if (connection == null) {
            throw new NetworkException(R.string.NOT_CONNECTED);
        }
        Presence presence = new Presence(type);
        // Always sent to the bare JID, whatever resource the user has.
        presence.setTo(user.getJid().asBareJid());
        try {
            connection.sendStanza(presence);
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            // An interrupted send is reported as not connected, too.
            throw new NetworkException(R.string.NOT_CONNECTED, e);
        }
    }

    /**
     * Asks the user for his presence.
     */
    public void requestSubscription(AccountJid account, UserJid user) throws NetworkException {
        send(account, user, Presence.Type.subscribe);
    }

    /**
     * Approves the user's pending request, if there is one.
     */
    public void acceptSubscription(AccountJid account, UserJid user) throws NetworkException {
        // Without a pending request nothing is sent and no error is raised.
        if (pendingRequests.contains(key(account, user.getJid().asBareJid()))) {
            send(account, user, Presence.Type.subscribed);
            // The request is removed only after the send succeeded. If it throws, the request
            // stays pending for another try.
            pendingRequests.remove(key(account, user.getJid().asBareJid()));
        }
    }
}
