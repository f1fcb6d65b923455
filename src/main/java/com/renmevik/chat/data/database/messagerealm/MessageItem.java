package com.renmevik.chat.data.database.messagerealm;

import android.text.Spannable;
import android.text.SpannableString;

import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.message.ChatAction;

import io.realm.MessageItemRealmProxyInterface;
import io.realm.RealmObject;

import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * A chat message as the message realm stores it; uniqueId is its primary key. Each field is read and
 * written through its realmGet$/realmSet$ accessor, as Realm's bytecode transformer makes a model do, so
 * that a managed message (io.realm.MessageItemRealmProxy) serves the fields from the store.
 */
public class MessageItem extends RealmObject implements MessageItemRealmProxyInterface {
    /**
     * user and account are stored as strings and parsed on every read by getUser() and
     * getAccount().
     */
    private String user;
    private String text;
    /**
     * Boxed fields are null until set, and unboxing one without a check throws.
     */
    private Long timestamp;
    private boolean isImage;
    /**
     * fileUrl, fileSize, read, offline, stanzaId and errorDescription have no typed getter here.
     * They are reached only through their realmGet$ accessors.
     */
    private String fileUrl;
    private String filePath;
    private Integer imageWidth;
    private Integer imageHeight;
    private Long fileSize;
    private boolean isInProgress;
    private boolean sent;
    private boolean delivered;
    private boolean read;
    private boolean offline;
    private boolean forwarded;
    private boolean incoming;
    private String stanzaId;
    /**
     * This is the primary key. Realm refuses to change it on a managed message, so set it before
     * the message is stored.
     */
    private String uniqueId;
    private String account;
    private String resource;
    private String action;
    private boolean error;
    private String errorDescription;
    private Long delayTimestamp;
    private boolean acknowledged;
    private boolean isReceivedFromMessageArchive;
    private boolean encrypted;

    /**
     * An outgoing file message whose local file is not sent yet.
     */
    public static boolean isUploadFileMessage(MessageItem messageItem) {
        // Example: an outgoing message with filePath set and sent false gives true. Once sent is
        // set, or for any incoming message, the result is false.
        return !messageItem.isIncoming() && messageItem.getFilePath() != null && !messageItem.isSent();
    }

    /**
     * The action of an action message (getAction() set).
     */
    public static ChatAction getChatAction(MessageItem messageItem) {
        // This is meant for action messages. The stored action string is passed on as it is, null
        // included.
        return new ChatAction(messageItem.getAction());
    }

    public static Spannable getSpannable(MessageItem messageItem) {
        // No spans are added: the result holds only the stored text.
        return new SpannableString(messageItem.getText());
    }

    public AccountJid getAccount() {
        try {
            // A stored value that does not parse becomes an unchecked IllegalStateException, so
            // callers have no checked exception to catch.
            return AccountJid.from(realmGet$account());
        } catch (XmppStringprepException e) {
            throw new IllegalStateException(e);
        }
    }

    public UserJid getUser() {
        try {
            return UserJid.from(realmGet$user());
        } catch (UserJid.UserJidCreateException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sender's resource; empty when none is stored.
     */
    public Resourcepart getResource() {
        String resource = realmGet$resource();
        try {
            // Both null and empty map to Resourcepart.EMPTY, so an unset resource never reaches
            // the parser.
            return resource == null || resource.isEmpty() ? Resourcepart.EMPTY : Resourcepart.from(resource);
        } catch (XmppStringprepException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getText() {
        return realmGet$text();
    }

    public String getUniqueId() {
        return realmGet$uniqueId();
    }

    public Long getTimestamp() {
        return realmGet$timestamp();
    }

    public Long getDelayTimestamp() {
        return realmGet$delayTimestamp();
    }

    public String getAction() {
        return realmGet$action();
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    /**
     * On a managed message, setters have to run inside a Realm write transaction. On an unmanaged
     * message they just set the field.
     */
    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public Integer getImageWidth() {
        return realmGet$imageWidth();
    }

    public void setImageWidth(Integer imageWidth) {
        realmSet$imageWidth(imageWidth);
    }

    public Integer getImageHeight() {
        return realmGet$imageHeight();
    }

    public void setImageHeight(Integer imageHeight) {
        realmSet$imageHeight(imageHeight);
    }

    public boolean isImage() {
        return realmGet$isImage();
    }

    public boolean isInProgress() {
        return realmGet$isInProgress();
    }

    public boolean isIncoming() {
        return realmGet$incoming();
    }

    public boolean isEncrypted() {
        return realmGet$encrypted();
    }

    public boolean isReceivedFromMessageArchive() {
        return realmGet$isReceivedFromMessageArchive();
    }

    public boolean isForwarded() {
        return realmGet$forwarded();
    }

    public boolean isError() {
        return realmGet$error();
    }

    /**
     * sent, delivered and acknowledged are separate flags. One being true says nothing about the
     * others.
     */
    public boolean isSent() {
        return realmGet$sent();
    }

    public boolean isDelivered() {
        return realmGet$delivered();
    }

    public boolean isAcknowledged() {
        return realmGet$acknowledged();
    }

    /**
     * In this class the accessors touch the field directly, and the Realm proxy overrides each
     * one. Other methods therefore have to go through the accessors, never the field, or a managed
     * message would return the default instead of the stored value.
     */
    @Override
    public String realmGet$user() {
        return user;
    }

    @Override
    public void realmSet$user(String value) {
        user = value;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$text(String value) {
        text = value;
    }

    @Override
    public Long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(Long value) {
        timestamp = value;
    }

    @Override
    public boolean realmGet$isImage() {
        return isImage;
    }

    @Override
    public void realmSet$isImage(boolean value) {
        isImage = value;
    }

    @Override
    public String realmGet$fileUrl() {
        return fileUrl;
    }

    @Override
    public void realmSet$fileUrl(String value) {
        fileUrl = value;
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public void realmSet$filePath(String value) {
        filePath = value;
    }

    @Override
    public Integer realmGet$imageWidth() {
        return imageWidth;
    }

    @Override
    public void realmSet$imageWidth(Integer value) {
        imageWidth = value;
    }

    @Override
    public Integer realmGet$imageHeight() {
        return imageHeight;
    }

    @Override
    public void realmSet$imageHeight(Integer value) {
        imageHeight = value;
    }

    @Override
    public Long realmGet$fileSize() {
        return fileSize;
    }

    @Override
    public void realmSet$fileSize(Long value) {
        fileSize = value;
    }

    @Override
    public boolean realmGet$isInProgress() {
        return isInProgress;
    }

    @Override
    public void realmSet$isInProgress(boolean value) {
        isInProgress = value;
    }

    @Override
    public boolean realmGet$sent() {
        return sent;
    }

    @Override
    public void realmSet$sent(boolean value) {
        sent = value;
    }

    @Override
    public boolean realmGet$delivered() {
        return delivered;
    }

    @Override
    public void realmSet$delivered(boolean value) {
        delivered = value;
    }

    @Override
    public boolean realmGet$read() {
        return read;
    }

    @Override
    public void realmSet$read(boolean value) {
        read = value;
    }

    @Override
    public boolean realmGet$offline() {
        return offline;
    }

    @Override
    public void realmSet$offline(boolean value) {
        offline = value;
    }

    @Override
    public boolean realmGet$forwarded() {
        return forwarded;
    }

    @Override
    public void realmSet$forwarded(boolean value) {
        forwarded = value;
    }

    @Override
    public boolean realmGet$incoming() {
        return incoming;
    }

    @Override
    public void realmSet$incoming(boolean value) {
        incoming = value;
    }

    @Override
    public String realmGet$stanzaId() {
        return stanzaId;
    }

    @Override
    public void realmSet$stanzaId(String value) {
        stanzaId = value;
    }

    @Override
    public String realmGet$uniqueId() {
        return uniqueId;
    }

    @Override
    public void realmSet$uniqueId(String value) {
        uniqueId = value;
    }

    @Override
    public String realmGet$account() {
        return account;
    }

    @Override
    public void realmSet$account(String value) {
        account = value;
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
    public String realmGet$action() {
        return action;
    }

    @Override
    public void realmSet$action(String value) {
        action = value;
    }

    @Override
    public boolean realmGet$error() {
        return error;
    }

    @Override
    public void realmSet$error(boolean value) {
        error = value;
    }

    @Override
    public String realmGet$errorDescription() {
        return errorDescription;
    }

    @Override
    public void realmSet$errorDescription(String value) {
        errorDescription = value;
    }

    @Override
    public Long realmGet$delayTimestamp() {
        return delayTimestamp;
    }

    @Override
    public void realmSet$delayTimestamp(Long value) {
        delayTimestamp = value;
    }

    @Override
    public boolean realmGet$acknowledged() {
        return acknowledged;
    }

    @Override
    public void realmSet$acknowledged(boolean value) {
        acknowledged = value;
    }

    @Override
    public boolean realmGet$isReceivedFromMessageArchive() {
        return isReceivedFromMessageArchive;
    }

    @Override
    public void realmSet$isReceivedFromMessageArchive(boolean value) {
        isReceivedFromMessageArchive = value;
    }

    @Override
    public boolean realmGet$encrypted() {
        return encrypted;
    }

    @Override
    public void realmSet$encrypted(boolean value) {
        encrypted = value;
    }
}
