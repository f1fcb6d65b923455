package com.renmevik.chat.data.connection;

/**
 * Where the account's connection to the XMPP server stands.
 */
public enum ConnectionState {
    offline,
    connecting,
    connected;

    /**
     * Connecting does not count as connected. Only a logged-in connection does.
     */
    public boolean isConnected() {
        return this == connected;
    }
}
