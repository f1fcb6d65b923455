package com.renmevik.chat.data.account;

import com.renmevik.chat.data.account.listeners.OnAccountRemovedListener;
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

    private volatile AccountItem accountItem;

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
        String host = zemSettings.get_api_ip().split(":")[0];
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
        return account == null ? Collections.<AccountJid>emptyList() : Collections.singletonList(account);
    }

    /**
     * The account's item while it is the current one, else null.
     */
    public AccountItem getAccount(AccountJid account) {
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
        return 0;
    }

    /**
     * (Re)connects and logs in the stored account in the background: after the app starts, the
     * sign-in, or a "reconnect". An account that is no longer stored is dropped.
     */
    public void connect() {
        if (accountItem == null && getStoredAccount() == null) {
            return;
        }
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                reconnect();
            }
        });
    }

    private synchronized void reconnect() {
        final AccountItem old = accountItem;
        AccountJid stored = getStoredAccount();
        if (old != null) {
            old.disconnect();
            if (!old.getAccount().equals(stored)) {
                accountItem = null;
                Application.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (OnAccountRemovedListener listener : Application.getInstance().getUIListeners(OnAccountRemovedListener.class)) {
                            listener.onAccountRemoved(old);
                        }
                    }
                });
            }
        }
        if (stored != null) {
            accountItem = new AccountItem(stored, new ZemSettings(Application.getInstance()).getSipPass());
            accountItem.connect();
        }
    }

    /**
     * Closes the account's connection and forgets it until the next connect (exit, logout).
     */
    public synchronized void disconnect() {
        if (accountItem != null) {
            accountItem.disconnect();
            accountItem = null;
        }
    }
}
