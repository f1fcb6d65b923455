/*
 * Declares the accessor contract for an account record stored in Realm: every persisted property
 * has a realmGet$ reader and a realmSet$ writer of the same type. An implementing class is
 * expected to route each property read and write through these pairs. Adding, renaming or retyping
 * a property therefore means changing both methods of its pair and every implementer together. The
 * interface holds no state and needs no call order.
 */
package io.realm;

/**
 * Thirty-five properties appear below, each as exactly one getter/setter pair. The primitive
 * boolean, int and long properties can never report null, while the String and byte[] ones can.
 */
public interface AccountRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$custom();
    public void realmSet$custom(boolean value);
    public String realmGet$proxyHost();
    public void realmSet$proxyHost(String value);
    public int realmGet$proxyPort();
    public void realmSet$proxyPort(int value);
    public String realmGet$proxyType();
    public void realmSet$proxyType(String value);
    public String realmGet$proxyPassword();
    public void realmSet$proxyPassword(String value);
    public String realmGet$proxyUser();
    public void realmSet$proxyUser(String value);
    /**
     * The two key properties are typed as raw byte arrays rather than text, so callers pass array
     * objects through these accessors, not encoded strings.
     */
    public byte[] realmGet$privateKeyBytes();
    public void realmSet$privateKeyBytes(byte[] value);
    public byte[] realmGet$publicKeyBytes();
    public void realmSet$publicKeyBytes(byte[] value);
    public String realmGet$mamDefaultBehavior();
    public void realmSet$mamDefaultBehavior(String value);
    public String realmGet$loadHistorySettings();
    public void realmSet$loadHistorySettings(String value);
    public boolean realmGet$clearHistoryOnExit();
    public void realmSet$clearHistoryOnExit(boolean value);
    public String realmGet$serverName();
    public void realmSet$serverName(String value);
    public String realmGet$host();
    public void realmSet$host(String value);
    public int realmGet$port();
    public void realmSet$port(int value);
    public String realmGet$tlsMode();
    public void realmSet$tlsMode(String value);
    public String realmGet$archiveMode();
    public void realmSet$archiveMode(String value);
    public boolean realmGet$compression();
    public void realmSet$compression(boolean value);
    public int realmGet$colorIndex();
    public void realmSet$colorIndex(int value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$resource();
    public void realmSet$resource(String value);
    public int realmGet$priority();
    public void realmSet$priority(int value);
    public String realmGet$statusMode();
    public void realmSet$statusMode(String value);
    public String realmGet$statusText();
    public void realmSet$statusText(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
    public boolean realmGet$storePassword();
    public void realmSet$storePassword(boolean value);
    public boolean realmGet$saslEnabled();
    public void realmSet$saslEnabled(boolean value);
    public boolean realmGet$enabled();
    public void realmSet$enabled(boolean value);
    public boolean realmGet$syncable();
    public void realmSet$syncable(boolean value);
    public boolean realmGet$syncNotAllowed();
    public void realmSet$syncNotAllowed(boolean value);
    /**
     * lastSync is the only long property here, while timestamp below is an int, so only lastSync
     * can hold values wider than 32 bits.
     */
    public long realmGet$lastSync();
    public void realmSet$lastSync(long value);
    public boolean realmGet$successfulConnectionHappened();
    public void realmSet$successfulConnectionHappened(boolean value);
    public int realmGet$timestamp();
    public void realmSet$timestamp(int value);
    public int realmGet$order();
    public void realmSet$order(int value);
}
