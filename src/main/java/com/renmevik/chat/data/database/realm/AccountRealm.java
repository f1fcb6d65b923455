package com.renmevik.chat.data.database.realm;

import io.realm.AccountRealmRealmProxyInterface;
import io.realm.RealmObject;

/**
 * An XMPP account's settings as the account realm stores them; id is the primary key. The fields are
 * read and written through their realmGet$/realmSet$ accessors, as Realm's bytecode transformer makes a
 * model do, so that a managed object (io.realm.AccountRealmRealmProxy) serves them from the store.
 */
public class AccountRealm extends RealmObject implements AccountRealmRealmProxyInterface {
    /**
     * This is the primary key. Realm won't change it on a managed object, so set it before the
     * object is stored.
     */
    private String id;
    /**
     * On an unmanaged object, ints and booleans start at 0 and false and strings start at null.
     * Nothing here sets other defaults, so an unset port reads as 0.
     */
    private boolean custom;
    private String proxyHost;
    private int proxyPort;
    /**
     * proxyType, tlsMode, archiveMode, statusMode, mamDefaultBehavior and loadHistorySettings are
     * kept as strings. No value is checked when it is set.
     */
    private String proxyType;
    private String proxyPassword;
    private String proxyUser;
    private byte[] privateKeyBytes;
    private byte[] publicKeyBytes;
    private String mamDefaultBehavior;
    private String loadHistorySettings;
    private boolean clearHistoryOnExit;
    private String serverName;
    private String host;
    private int port;
    private String tlsMode;
    private String archiveMode;
    private boolean compression;
    private int colorIndex;
    private String userName;
    private String token;
    private String resource;
    private int priority;
    private String statusMode;
    private String statusText;
    private String password;
    private boolean storePassword;
    private boolean saslEnabled;
    private boolean enabled;
    private boolean syncable;
    private boolean syncNotAllowed;
    /**
     * lastSync is a long, while timestamp, order and the ports are ints. Keep the types when
     * copying values between these fields.
     */
    private long lastSync;
    private boolean successfulConnectionHappened;
    private int timestamp;
    private int order;

    /**
     * Each accessor touches its field directly here, and the Realm proxy overrides them for a
     * managed object. Read and write through the accessors, never the field.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * Setters on a managed object need an open write transaction. On an unmanaged object they just
     * assign.
     */
    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public boolean realmGet$custom() {
        return custom;
    }

    @Override
    public void realmSet$custom(boolean value) {
        custom = value;
    }

    @Override
    public String realmGet$proxyHost() {
        return proxyHost;
    }

    @Override
    public void realmSet$proxyHost(String value) {
        proxyHost = value;
    }

    @Override
    public int realmGet$proxyPort() {
        return proxyPort;
    }

    @Override
    public void realmSet$proxyPort(int value) {
        proxyPort = value;
    }

    @Override
    public String realmGet$proxyType() {
        return proxyType;
    }

    @Override
    public void realmSet$proxyType(String value) {
        proxyType = value;
    }

    @Override
    public String realmGet$proxyPassword() {
        return proxyPassword;
    }

    @Override
    public void realmSet$proxyPassword(String value) {
        proxyPassword = value;
    }

    @Override
    public String realmGet$proxyUser() {
        return proxyUser;
    }

    @Override
    public void realmSet$proxyUser(String value) {
        proxyUser = value;
    }

    /**
     * On an unmanaged object the array itself is returned, not a copy, so changing it changes the
     * field. publicKeyBytes behaves the same way.
     */
    @Override
    public byte[] realmGet$privateKeyBytes() {
        return privateKeyBytes;
    }

    @Override
    public void realmSet$privateKeyBytes(byte[] value) {
        privateKeyBytes = value;
    }

    @Override
    public byte[] realmGet$publicKeyBytes() {
        return publicKeyBytes;
    }

    @Override
    public void realmSet$publicKeyBytes(byte[] value) {
        publicKeyBytes = value;
    }

    @Override
    public String realmGet$mamDefaultBehavior() {
        return mamDefaultBehavior;
    }

    @Override
    public void realmSet$mamDefaultBehavior(String value) {
        mamDefaultBehavior = value;
    }

    @Override
    public String realmGet$loadHistorySettings() {
        return loadHistorySettings;
    }

    @Override
    public void realmSet$loadHistorySettings(String value) {
        loadHistorySettings = value;
    }

    @Override
    public boolean realmGet$clearHistoryOnExit() {
        return clearHistoryOnExit;
    }

    @Override
    public void realmSet$clearHistoryOnExit(boolean value) {
        clearHistoryOnExit = value;
    }

    @Override
    public String realmGet$serverName() {
        return serverName;
    }

    @Override
    public void realmSet$serverName(String value) {
        serverName = value;
    }

    @Override
    public String realmGet$host() {
        return host;
    }

    @Override
    public void realmSet$host(String value) {
        host = value;
    }

    @Override
    public int realmGet$port() {
        return port;
    }

    @Override
    public void realmSet$port(int value) {
        port = value;
    }

    @Override
    public String realmGet$tlsMode() {
        return tlsMode;
    }

    @Override
    public void realmSet$tlsMode(String value) {
        tlsMode = value;
    }

    @Override
    public String realmGet$archiveMode() {
        return archiveMode;
    }

    @Override
    public void realmSet$archiveMode(String value) {
        archiveMode = value;
    }

    @Override
    public boolean realmGet$compression() {
        return compression;
    }

    @Override
    public void realmSet$compression(boolean value) {
        compression = value;
    }

    @Override
    public int realmGet$colorIndex() {
        return colorIndex;
    }

    @Override
    public void realmSet$colorIndex(int value) {
        colorIndex = value;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$userName(String value) {
        userName = value;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$token(String value) {
        token = value;
    }

    @Override
    public String realmGet$resource() {
        return resource;
    }

    @Override
    public void realmSet$resource(String value) {
        resource = value;
    }

    @Override
    public int realmGet$priority() {
        return priority;
    }

    @Override
    public void realmSet$priority(int value) {
        priority = value;
    }

    @Override
    public String realmGet$statusMode() {
        return statusMode;
    }

    @Override
    public void realmSet$statusMode(String value) {
        statusMode = value;
    }

    @Override
    public String realmGet$statusText() {
        return statusText;
    }

    @Override
    public void realmSet$statusText(String value) {
        statusText = value;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public void realmSet$password(String value) {
        password = value;
    }

    @Override
    public boolean realmGet$storePassword() {
        return storePassword;
    }

    @Override
    public void realmSet$storePassword(boolean value) {
        storePassword = value;
    }

    @Override
    public boolean realmGet$saslEnabled() {
        return saslEnabled;
    }

    @Override
    public void realmSet$saslEnabled(boolean value) {
        saslEnabled = value;
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public void realmSet$enabled(boolean value) {
        enabled = value;
    }

    @Override
    public boolean realmGet$syncable() {
        return syncable;
    }

    @Override
    public void realmSet$syncable(boolean value) {
        syncable = value;
    }

    @Override
    public boolean realmGet$syncNotAllowed() {
        return syncNotAllowed;
    }

    @Override
    public void realmSet$syncNotAllowed(boolean value) {
        syncNotAllowed = value;
    }

    @Override
    public long realmGet$lastSync() {
        return lastSync;
    }

    @Override
    public void realmSet$lastSync(long value) {
        lastSync = value;
    }

    @Override
    public boolean realmGet$successfulConnectionHappened() {
        return successfulConnectionHappened;
    }

    @Override
    public void realmSet$successfulConnectionHappened(boolean value) {
        successfulConnectionHappened = value;
    }

    @Override
    public int realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(int value) {
        timestamp = value;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$order(int value) {
        order = value;
    }
}
