package com.renmevik.chat.data.account;

import com.renmevik.chat.data.account.listeners.OnAccountChangedListener;
import com.renmevik.chat.data.connection.ConnectionState;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.log.LogManager;
import com.renmevik.chat.data.message.MessageManager;
import com.renmevik.chat.data.roster.PresenceManager;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.main.Application;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Collections;

/**
 * The app's XMPP account and its connection: the server is the account's domain (the API host)
 * on the standard client port, without TLS.
 */
public class AccountItem extends AbstractConnectionListener {

    /**
     * This is the standard XMPP client port. The host is the account's domain itself, resolved by
     * DNS.
     */
    static final int PORT = 5222;

    private final AccountJid account;
    private final String password;
    /**
     * A new item starts offline. AccountManager moves it to connecting before connect() runs, and
     * disconnect() relies on that.
     */
    private volatile ConnectionState state = ConnectionState.offline;
    private volatile XMPPTCPConnection connection;
    /** Set by disconnect() and by a failed connect. */
    private volatile boolean closed;

    AccountItem(AccountJid account, String password) {
        this.account = account;
        this.password = password;
    }

    public AccountJid getAccount() {
        return account;
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * The connection, or null before the first connect.
     */
    public XMPPTCPConnection getConnection() {
        return connection;
    }

    /**
     * Blocks until logged in or failed; the caller has set the state to connecting.
     */
    void connect() {
        try {
            // InetAddress.getByName blocks on the name lookup and throws for an unknown host. The
            // catch below turns that into a closed, offline item.
            String domain = account.getFullJid().getDomain().toString();
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(domain)
                    .setHostAddress(InetAddress.getByName(domain))
                    .setPort(PORT)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .setUsernameAndPassword(account.getFullJid().getLocalpart(), password)
                    .setResource(account.getResource())
                    .build();
            connection = new XMPPTCPConnection(config);
            connection.addConnectionListener(this);
            // The managers get the connection before it connects, so they are set up before any
            // traffic.
            RosterManager.getInstance().onConnectionCreated(this);
            PresenceManager.getInstance().onConnectionCreated(this);
            MessageManager.getInstance().onConnectionCreated(this);
            // A disconnect() during the setup above only sets closed, and this check then skips
            // the login.
            if (!closed) {
                connection.connect().login();
            }
        } catch (Exception e) {
            // Any failure, including a failed login, leaves the item closed. No retry is made
            // here.
            LogManager.exception(this, e);
            closed = true;
        }
        // This also covers a disconnect() that came while login was blocking: the new connection
        // is shut straight after.
        if (closed) {
            close();
        }
    }

    /**
     * A connection that is still connecting is closed by connect() once it is done, so this
     * doesn't wait for it.
     */
    void disconnect() {
        closed = true;
        // While connecting, the connection may not exist yet or may be mid-login. connect() sees
        // closed and closes it itself.
        if (state != ConnectionState.connecting) {
            close();
        }
    }

    private void close() {
        if (connection != null) {
            // Closing may also fire connectionClosed. setState ignores the repeated offline.
            connection.disconnect();
        }
        setState(ConnectionState.offline);
    }

    void setState(ConnectionState newState) {
        // Unchanged states are dropped, so listeners hear each change once.
        if (state == newState) {
            return;
        }
        state = newState;
        final Collection<AccountJid> accounts = Collections.singletonList(account);
        // Listeners get only this account, in a one-element list.
        Application.getInstance().notifyUIListeners(OnAccountChangedListener.class, listener -> listener.onAccountsChanged(accounts));
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        setState(ConnectionState.connected);
    }

    @Override
    public void connectionClosed() {
        setState(ConnectionState.offline);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogManager.exception(this, e);
        setState(ConnectionState.offline);
    }
}
