package com.renmevik.chat.data.account;

import com.renmevik.chat.data.account.listeners.OnAccountRemovedListener;
import com.renmevik.chat.data.connection.ConnectionState;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.utils.ZemSettings;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.stringprep.XmppStringprepException;

import java.util.Collection;
import java.util.Collections;

/**
 * The app's one XMPP account: the SIP user at the API host, with the SIP password, as stored in
 * ZemSettings by the sign-in.
 */
public class AccountManager {

    private static AccountManager instance;

    /**
     * getAccount() reads this without the lock. It is written only under the lock.
     */
    private volatile AccountItem accountItem;
    /** Set by connect(), cleared by disconnect(); guarded by this. */
    private boolean wanted;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * The stored account, or null when nobody has signed in.
     */
    private static AccountJid getStoredAccount() {
        ZemSettings zemSettings = new ZemSettings(Application.getInstance());
        String user = zemSettings.getSipUser();
        // Only the part before the first colon is the host: "host:8080" gives "host". With no
        // colon, the whole value is used.
        String host = zemSettings.get_api_ip().split(":")[0];
        // An empty user or host means no one has signed in, so there is no account.
        if (user.isEmpty() || host.isEmpty()) {
            return null;
        }
        try {
            return AccountJid.from(user + "@" + host);
        } catch (XmppStringprepException e) {
            LogManager.exception(AccountManager.class, e);
            return null;
        }
    }

    public Collection<AccountJid> getAllAccounts() {
        AccountJid account = getStoredAccount();
        // There is at most one account, re-read from the settings on each call.
        return account == null ? Collections.<AccountJid>emptyList() : Collections.singletonList(account);
    }

    /**
     * The account's item while it is the current one, else null.
     */
    public AccountItem getAccount(AccountJid account) {
        // The volatile is read once so the check and the result use the same item.
        AccountItem item = accountItem;
        return item != null && item.getAccount().equals(account) ? item : null;
    }

    /**
     * The account's connection, or null when it has none.
     */
    public XMPPTCPConnection getConnection(AccountJid account) {
        AccountItem item = getAccount(account);
        return item == null ? null : item.getConnection();
    }

    /**
     * Level of the outgoing message balloon: one account, the first colour.
     */
    public int getColorLevel(AccountJid account) {
        // This is always 0, whatever the account.
        return 0;
    }

    /**
     * Connects and logs in the stored account in the background: after the app starts or the
     * sign-in. Nothing is done while the stored account is connected or connecting. An account
     * that is no longer stored is dropped.
     */
    public void connect() {
        connect(false);
    }

    /**
     * The drawer's "reconnect": as connect(), but a connected account logs in again.
     */
    public void reconnect() {
        connect(true);
    }

    private void connect(final boolean again) {
        // This returns only when there is neither an item to drop nor an account to connect. An
        // item whose account is gone still goes on, so that it gets dropped.
        if (accountItem == null && getStoredAccount() == null) {
            return;
        }
        synchronized (this) {
            // The flag is set before the task is queued, so a disconnect() that comes before the
            // task runs makes the task return.
            wanted = true;
        }
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                connectStored(again);
            }
        });
    }

    /**
     * Swaps the item under the lock; the blocking connect and login run outside it.
     */
    private void connectStored(boolean again) {
        // The stored account is read outside the lock, since reading it loads the settings.
        AccountJid stored = getStoredAccount();
        final AccountItem old;
        AccountItem item = null;
        synchronized (this) {
            old = accountItem;
            // This gives up if disconnect() came in the meantime. Otherwise an offline, changed or
            // forced item is replaced, while the same account already connecting or connected is
            // left alone.
            if (!wanted || !again && old != null && old.getAccount().equals(stored)
                    && old.getState() != ConnectionState.offline) {
                return;
            }
            if (stored != null) {
                item = new AccountItem(stored, new ZemSettings(Application.getInstance()).getSipPass());
                // Connecting is set before the item is published. A disconnect() in the meantime
                // therefore leaves the close to connect() instead of racing it.
                item.setState(ConnectionState.connecting);
            }
            // The new item is null when signed out, and the old item is then only dropped.
            accountItem = item;
        }
        if (old != null) {
            // The old item is disconnected outside the lock, since closing its connection may
            // block.
            old.disconnect();
            // Removal is reported only when the account itself changed or is gone, not when the
            // same account reconnects.
            if (!old.getAccount().equals(stored)) {
                Application.getInstance().notifyUIListeners(OnAccountRemovedListener.class, listener -> listener.onAccountRemoved(old));
            }
        }
        if (item != null) {
            // This blocks the background thread until login succeeds or fails.
            item.connect();
        }
    }

    /**
     * Closes the account's connection and forgets it until the next connect (exit, logout); a
     * connect queued before gives up.
     */
    public void disconnect() {
        AccountItem item;
        synchronized (this) {
            // The flag and the item are cleared in one locked step, so a queued connectStored
            // returns instead of bringing the item back.
            wanted = false;
            item = accountItem;
            accountItem = null;
        }
        if (item != null) {
            item.disconnect();
        }
    }
}
