// Stand-in for Realm's generated proxy of MessageItem (Realm is not served by a registry): a managed MessageItem, read and written in its row of the store.
package io.realm;

import android.util.JsonReader;

import com.renmevik.chat.data.database.messagerealm.MessageItem;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageItemRealmProxy extends MessageItem implements RealmObjectProxy, MessageItemRealmProxyInterface {
    private static final ProxyModel<MessageItem> MODEL = new ProxyModel<MessageItem>(
            MessageItem.class, MessageItem::new, MessageItemRealmProxy::copyFields,
            "user", String.class, "text", String.class, "timestamp", Long.class, "isImage", boolean.class,
            "fileUrl", String.class, "filePath", String.class, "imageWidth", Integer.class,
            "imageHeight", Integer.class, "fileSize", Long.class, "isInProgress", boolean.class,
            "sent", boolean.class, "delivered", boolean.class, "read", boolean.class, "offline", boolean.class,
            "forwarded", boolean.class, "incoming", boolean.class, "stanzaId", String.class,
            "uniqueId", String.class, "account", String.class, "resource", String.class, "action", String.class,
            "error", boolean.class, "errorDescription", String.class, "delayTimestamp", Long.class,
            "acknowledged", boolean.class, "isReceivedFromMessageArchive", boolean.class,
            "encrypted", boolean.class)
            .withPrimaryKey("uniqueId", MessageItem::realmGet$uniqueId);

    private final ProxyState proxyState = new ProxyState();

    MessageItemRealmProxy() {
    }

    static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return MODEL.createRealmObjectSchema(realmSchema);
    }

    static ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        return MODEL.validateTable(sharedRealm, allowExtraColumns);
    }

    static List<String> getFieldNames() {
        return MODEL.getFieldNames();
    }

    static String getTableName() {
        return MODEL.getTableName();
    }

    static MessageItem copyOrUpdate(Realm realm, MessageItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return MODEL.copyOrUpdate(realm, object, update, cache);
    }

    static long insert(Realm realm, MessageItem object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, false, cache);
    }

    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, false, cache);
    }

    static long insertOrUpdate(Realm realm, MessageItem object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, true, cache);
    }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, true, cache);
    }

    /**
     * Both JSON factories throw in this stub, unlike Realm, which builds and stores the object
     * from the JSON input.
     */
    static MessageItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        throw MODEL.jsonUnsupported();
    }

    static MessageItem createUsingJsonStream(Realm realm, JsonReader reader) {
        throw MODEL.jsonUnsupported();
    }

    static MessageItem createDetachedCopy(MessageItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return MODEL.createDetachedCopy(realmObject, currentDepth, maxDepth, cache, MessageItemRealmProxy::copyFields);
    }

    private static void copyFields(MessageItem from, MessageItem to) {
        to.realmSet$user(from.realmGet$user());
        to.realmSet$text(from.realmGet$text());
        to.realmSet$timestamp(from.realmGet$timestamp());
        to.realmSet$isImage(from.realmGet$isImage());
        to.realmSet$fileUrl(from.realmGet$fileUrl());
        to.realmSet$filePath(from.realmGet$filePath());
        to.realmSet$imageWidth(from.realmGet$imageWidth());
        to.realmSet$imageHeight(from.realmGet$imageHeight());
        to.realmSet$fileSize(from.realmGet$fileSize());
        to.realmSet$isInProgress(from.realmGet$isInProgress());
        to.realmSet$sent(from.realmGet$sent());
        to.realmSet$delivered(from.realmGet$delivered());
        to.realmSet$read(from.realmGet$read());
        to.realmSet$offline(from.realmGet$offline());
        to.realmSet$forwarded(from.realmGet$forwarded());
        to.realmSet$incoming(from.realmGet$incoming());
        to.realmSet$stanzaId(from.realmGet$stanzaId());
        to.realmSet$uniqueId(from.realmGet$uniqueId());
        to.realmSet$account(from.realmGet$account());
        to.realmSet$resource(from.realmGet$resource());
        to.realmSet$action(from.realmGet$action());
        to.realmSet$error(from.realmGet$error());
        to.realmSet$errorDescription(from.realmGet$errorDescription());
        to.realmSet$delayTimestamp(from.realmGet$delayTimestamp());
        to.realmSet$acknowledged(from.realmGet$acknowledged());
        to.realmSet$isReceivedFromMessageArchive(from.realmGet$isReceivedFromMessageArchive());
        to.realmSet$encrypted(from.realmGet$encrypted());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealmObjectProxy && proxyState.equals(((RealmObjectProxy) o).realmGet$proxyState());
    }

    @Override
    public int hashCode() {
        return proxyState.hashCode();
    }

    @Override
    public String realmGet$user() {
        return (String) proxyState.get("user");
    }

    @Override
    public void realmSet$user(String value) {
        proxyState.set("user", value);
    }

    @Override
    public String realmGet$text() {
        return (String) proxyState.get("text");
    }

    @Override
    public void realmSet$text(String value) {
        proxyState.set("text", value);
    }

    @Override
    public Long realmGet$timestamp() {
        return (Long) proxyState.get("timestamp");
    }

    @Override
    public void realmSet$timestamp(Long value) {
        proxyState.set("timestamp", value);
    }

    @Override
    public boolean realmGet$isImage() {
        return (Boolean) proxyState.get("isImage");
    }

    @Override
    public void realmSet$isImage(boolean value) {
        proxyState.set("isImage", value);
    }

    @Override
    public String realmGet$fileUrl() {
        return (String) proxyState.get("fileUrl");
    }

    @Override
    public void realmSet$fileUrl(String value) {
        proxyState.set("fileUrl", value);
    }

    @Override
    public String realmGet$filePath() {
        return (String) proxyState.get("filePath");
    }

    @Override
    public void realmSet$filePath(String value) {
        proxyState.set("filePath", value);
    }

    @Override
    public Integer realmGet$imageWidth() {
        return (Integer) proxyState.get("imageWidth");
    }

    @Override
    public void realmSet$imageWidth(Integer value) {
        proxyState.set("imageWidth", value);
    }

    @Override
    public Integer realmGet$imageHeight() {
        return (Integer) proxyState.get("imageHeight");
    }

    @Override
    public void realmSet$imageHeight(Integer value) {
        proxyState.set("imageHeight", value);
    }

    @Override
    public Long realmGet$fileSize() {
        return (Long) proxyState.get("fileSize");
    }

    @Override
    public void realmSet$fileSize(Long value) {
        proxyState.set("fileSize", value);
    }

    @Override
    public boolean realmGet$isInProgress() {
        return (Boolean) proxyState.get("isInProgress");
    }

    @Override
    public void realmSet$isInProgress(boolean value) {
        proxyState.set("isInProgress", value);
    }

    @Override
    public boolean realmGet$sent() {
        return (Boolean) proxyState.get("sent");
    }

    @Override
    public void realmSet$sent(boolean value) {
        proxyState.set("sent", value);
    }

    @Override
    public boolean realmGet$delivered() {
        return (Boolean) proxyState.get("delivered");
    }

    @Override
    public void realmSet$delivered(boolean value) {
        proxyState.set("delivered", value);
    }

    @Override
    public boolean realmGet$read() {
        return (Boolean) proxyState.get("read");
    }

    @Override
    public void realmSet$read(boolean value) {
        proxyState.set("read", value);
    }

    @Override
    public boolean realmGet$offline() {
        return (Boolean) proxyState.get("offline");
    }

    @Override
    public void realmSet$offline(boolean value) {
        proxyState.set("offline", value);
    }

    @Override
    public boolean realmGet$forwarded() {
        return (Boolean) proxyState.get("forwarded");
    }

    @Override
    public void realmSet$forwarded(boolean value) {
        proxyState.set("forwarded", value);
    }

    @Override
    public boolean realmGet$incoming() {
        return (Boolean) proxyState.get("incoming");
    }

    @Override
    public void realmSet$incoming(boolean value) {
        proxyState.set("incoming", value);
    }

    @Override
    public String realmGet$stanzaId() {
        return (String) proxyState.get("stanzaId");
    }

    @Override
    public void realmSet$stanzaId(String value) {
        proxyState.set("stanzaId", value);
    }

    @Override
    public String realmGet$uniqueId() {
        return (String) proxyState.get("uniqueId");
    }

    @Override
    public void realmSet$uniqueId(String value) {
        proxyState.set("uniqueId", value);
    }

    @Override
    public String realmGet$account() {
        return (String) proxyState.get("account");
    }

    @Override
    public void realmSet$account(String value) {
        proxyState.set("account", value);
    }

    @Override
    public String realmGet$resource() {
        return (String) proxyState.get("resource");
    }

    @Override
    public void realmSet$resource(String value) {
        proxyState.set("resource", value);
    }

    @Override
    public String realmGet$action() {
        return (String) proxyState.get("action");
    }

    @Override
    public void realmSet$action(String value) {
        proxyState.set("action", value);
    }

    @Override
    public boolean realmGet$error() {
        return (Boolean) proxyState.get("error");
    }

    @Override
    public void realmSet$error(boolean value) {
        proxyState.set("error", value);
    }

    @Override
    public String realmGet$errorDescription() {
        return (String) proxyState.get("errorDescription");
    }

    @Override
    public void realmSet$errorDescription(String value) {
        proxyState.set("errorDescription", value);
    }

    @Override
    public Long realmGet$delayTimestamp() {
        return (Long) proxyState.get("delayTimestamp");
    }

    @Override
    public void realmSet$delayTimestamp(Long value) {
        proxyState.set("delayTimestamp", value);
    }

    @Override
    public boolean realmGet$acknowledged() {
        return (Boolean) proxyState.get("acknowledged");
    }

    @Override
    public void realmSet$acknowledged(boolean value) {
        proxyState.set("acknowledged", value);
    }

    @Override
    public boolean realmGet$isReceivedFromMessageArchive() {
        return (Boolean) proxyState.get("isReceivedFromMessageArchive");
    }

    @Override
    public void realmSet$isReceivedFromMessageArchive(boolean value) {
        proxyState.set("isReceivedFromMessageArchive", value);
    }

    @Override
    public boolean realmGet$encrypted() {
        return (Boolean) proxyState.get("encrypted");
    }

    @Override
    public void realmSet$encrypted(boolean value) {
        proxyState.set("encrypted", value);
    }
}
