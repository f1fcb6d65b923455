/*
 * Declares the accessor contract for a stored message record: each persisted property gets a
 * realmGet$ reader and a realmSet$ writer of identical type. Implementers are expected to serve
 * every read and write through these pairs. Changing a property means updating both methods of its
 * pair and every implementing class.
 */
package io.realm;

/**
 * Twenty-seven properties appear as getter/setter pairs. The boxed Long and Integer ones can carry
 * null, unlike the primitive boolean flags.
 */
public interface MessageItemRealmProxyInterface {
    public String realmGet$user();
    public void realmSet$user(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    /**
     * timestamp, fileSize and delayTimestamp use Long, so a missing value is null rather than
     * zero, and unboxing a null into a long throws NullPointerException.
     */
    public Long realmGet$timestamp();
    public void realmSet$timestamp(Long value);
    public boolean realmGet$isImage();
    public void realmSet$isImage(boolean value);
    public String realmGet$fileUrl();
    public void realmSet$fileUrl(String value);
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    /**
     * Image width and height are boxed Integer, so either can be null on its own, regardless of
     * the isImage flag.
     */
    public Integer realmGet$imageWidth();
    public void realmSet$imageWidth(Integer value);
    public Integer realmGet$imageHeight();
    public void realmSet$imageHeight(Integer value);
    public Long realmGet$fileSize();
    public void realmSet$fileSize(Long value);
    public boolean realmGet$isInProgress();
    public void realmSet$isInProgress(boolean value);
    public boolean realmGet$sent();
    public void realmSet$sent(boolean value);
    public boolean realmGet$delivered();
    public void realmSet$delivered(boolean value);
    public boolean realmGet$read();
    public void realmSet$read(boolean value);
    public boolean realmGet$offline();
    public void realmSet$offline(boolean value);
    public boolean realmGet$forwarded();
    public void realmSet$forwarded(boolean value);
    public boolean realmGet$incoming();
    public void realmSet$incoming(boolean value);
    public String realmGet$stanzaId();
    public void realmSet$stanzaId(String value);
    public String realmGet$uniqueId();
    public void realmSet$uniqueId(String value);
    public String realmGet$account();
    public void realmSet$account(String value);
    public String realmGet$resource();
    public void realmSet$resource(String value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public boolean realmGet$error();
    public void realmSet$error(boolean value);
    public String realmGet$errorDescription();
    public void realmSet$errorDescription(String value);
    public Long realmGet$delayTimestamp();
    public void realmSet$delayTimestamp(Long value);
    public boolean realmGet$acknowledged();
    public void realmSet$acknowledged(boolean value);
    public boolean realmGet$isReceivedFromMessageArchive();
    public void realmSet$isReceivedFromMessageArchive(boolean value);
    public boolean realmGet$encrypted();
    public void realmSet$encrypted(boolean value);
}
