// Stand-in for Realm's generated proxy of AccountRealm (Realm is not served by a registry): a managed AccountRealm, read and written in its row of the store.
package io.realm;

import android.util.JsonReader;

import com.renmevik.chat.data.database.realm.AccountRealm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountRealmRealmProxy extends AccountRealm implements RealmObjectProxy, AccountRealmRealmProxyInterface {
    private static final ProxyModel<AccountRealm> MODEL = new ProxyModel<AccountRealm>(
            AccountRealm.class, AccountRealm::new, AccountRealmRealmProxy::copyFields,
            "id", String.class, "custom", boolean.class, "proxyHost", String.class, "proxyPort", int.class,
            "proxyType", String.class, "proxyPassword", String.class, "proxyUser", String.class,
            "privateKeyBytes", byte[].class, "publicKeyBytes", byte[].class, "mamDefaultBehavior", String.class,
            "loadHistorySettings", String.class, "clearHistoryOnExit", boolean.class, "serverName", String.class,
            "host", String.class, "port", int.class, "tlsMode", String.class, "archiveMode", String.class,
            "compression", boolean.class, "colorIndex", int.class, "userName", String.class, "token", String.class,
            "resource", String.class, "priority", int.class, "statusMode", String.class,
            "statusText", String.class, "password", String.class, "storePassword", boolean.class,
            "saslEnabled", boolean.class, "enabled", boolean.class, "syncable", boolean.class,
            "syncNotAllowed", boolean.class, "lastSync", long.class, "successfulConnectionHappened", boolean.class,
            "timestamp", int.class, "order", int.class)
            .withPrimaryKey("id", AccountRealm::realmGet$id);

    private final ProxyState proxyState = new ProxyState();

    AccountRealmRealmProxy() {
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

    static AccountRealm copyOrUpdate(Realm realm, AccountRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return MODEL.copyOrUpdate(realm, object, update, cache);
    }

    static long insert(Realm realm, AccountRealm object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, false, cache);
    }

    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, false, cache);
    }

    static long insertOrUpdate(Realm realm, AccountRealm object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, true, cache);
    }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, true, cache);
    }

    /**
     * Both JSON factories throw in this stub, unlike Realm, which builds and stores the object
     * from the JSON input.
     */
    static AccountRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        throw MODEL.jsonUnsupported();
    }

    static AccountRealm createUsingJsonStream(Realm realm, JsonReader reader) {
        throw MODEL.jsonUnsupported();
    }

    static AccountRealm createDetachedCopy(AccountRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return MODEL.createDetachedCopy(realmObject, currentDepth, maxDepth, cache, AccountRealmRealmProxy::copyFields);
    }

    private static void copyFields(AccountRealm from, AccountRealm to) {
        to.realmSet$id(from.realmGet$id());
        to.realmSet$custom(from.realmGet$custom());
        to.realmSet$proxyHost(from.realmGet$proxyHost());
        to.realmSet$proxyPort(from.realmGet$proxyPort());
        to.realmSet$proxyType(from.realmGet$proxyType());
        to.realmSet$proxyPassword(from.realmGet$proxyPassword());
        to.realmSet$proxyUser(from.realmGet$proxyUser());
        to.realmSet$privateKeyBytes(from.realmGet$privateKeyBytes());
        to.realmSet$publicKeyBytes(from.realmGet$publicKeyBytes());
        to.realmSet$mamDefaultBehavior(from.realmGet$mamDefaultBehavior());
        to.realmSet$loadHistorySettings(from.realmGet$loadHistorySettings());
        to.realmSet$clearHistoryOnExit(from.realmGet$clearHistoryOnExit());
        to.realmSet$serverName(from.realmGet$serverName());
        to.realmSet$host(from.realmGet$host());
        to.realmSet$port(from.realmGet$port());
        to.realmSet$tlsMode(from.realmGet$tlsMode());
        to.realmSet$archiveMode(from.realmGet$archiveMode());
        to.realmSet$compression(from.realmGet$compression());
        to.realmSet$colorIndex(from.realmGet$colorIndex());
        to.realmSet$userName(from.realmGet$userName());
        to.realmSet$token(from.realmGet$token());
        to.realmSet$resource(from.realmGet$resource());
        to.realmSet$priority(from.realmGet$priority());
        to.realmSet$statusMode(from.realmGet$statusMode());
        to.realmSet$statusText(from.realmGet$statusText());
        to.realmSet$password(from.realmGet$password());
        to.realmSet$storePassword(from.realmGet$storePassword());
        to.realmSet$saslEnabled(from.realmGet$saslEnabled());
        to.realmSet$enabled(from.realmGet$enabled());
        to.realmSet$syncable(from.realmGet$syncable());
        to.realmSet$syncNotAllowed(from.realmGet$syncNotAllowed());
        to.realmSet$lastSync(from.realmGet$lastSync());
        to.realmSet$successfulConnectionHappened(from.realmGet$successfulConnectionHappened());
        to.realmSet$timestamp(from.realmGet$timestamp());
        to.realmSet$order(from.realmGet$order());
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
    public String realmGet$id() {
        return (String) proxyState.get("id");
    }

    @Override
    public void realmSet$id(String value) {
        proxyState.set("id", value);
    }

    @Override
    public boolean realmGet$custom() {
        return (Boolean) proxyState.get("custom");
    }

    @Override
    public void realmSet$custom(boolean value) {
        proxyState.set("custom", value);
    }

    @Override
    public String realmGet$proxyHost() {
        return (String) proxyState.get("proxyHost");
    }

    @Override
    public void realmSet$proxyHost(String value) {
        proxyState.set("proxyHost", value);
    }

    @Override
    public int realmGet$proxyPort() {
        return (Integer) proxyState.get("proxyPort");
    }

    @Override
    public void realmSet$proxyPort(int value) {
        proxyState.set("proxyPort", value);
    }

    @Override
    public String realmGet$proxyType() {
        return (String) proxyState.get("proxyType");
    }

    @Override
    public void realmSet$proxyType(String value) {
        proxyState.set("proxyType", value);
    }

    @Override
    public String realmGet$proxyPassword() {
        return (String) proxyState.get("proxyPassword");
    }

    @Override
    public void realmSet$proxyPassword(String value) {
        proxyState.set("proxyPassword", value);
    }

    @Override
    public String realmGet$proxyUser() {
        return (String) proxyState.get("proxyUser");
    }

    @Override
    public void realmSet$proxyUser(String value) {
        proxyState.set("proxyUser", value);
    }

    @Override
    public byte[] realmGet$privateKeyBytes() {
        return (byte[]) proxyState.get("privateKeyBytes");
    }

    @Override
    public void realmSet$privateKeyBytes(byte[] value) {
        proxyState.set("privateKeyBytes", value);
    }

    @Override
    public byte[] realmGet$publicKeyBytes() {
        return (byte[]) proxyState.get("publicKeyBytes");
    }

    @Override
    public void realmSet$publicKeyBytes(byte[] value) {
        proxyState.set("publicKeyBytes", value);
    }

    @Override
    public String realmGet$mamDefaultBehavior() {
        return (String) proxyState.get("mamDefaultBehavior");
    }

    @Override
    public void realmSet$mamDefaultBehavior(String value) {
        proxyState.set("mamDefaultBehavior", value);
    }

    @Override
    public String realmGet$loadHistorySettings() {
        return (String) proxyState.get("loadHistorySettings");
    }

    @Override
    public void realmSet$loadHistorySettings(String value) {
        proxyState.set("loadHistorySettings", value);
    }

    @Override
    public boolean realmGet$clearHistoryOnExit() {
        return (Boolean) proxyState.get("clearHistoryOnExit");
    }

    @Override
    public void realmSet$clearHistoryOnExit(boolean value) {
        proxyState.set("clearHistoryOnExit", value);
    }

    @Override
    public String realmGet$serverName() {
        return (String) proxyState.get("serverName");
    }

    @Override
    public void realmSet$serverName(String value) {
        proxyState.set("serverName", value);
    }

    @Override
    public String realmGet$host() {
        return (String) proxyState.get("host");
    }

    @Override
    public void realmSet$host(String value) {
        proxyState.set("host", value);
    }

    @Override
    public int realmGet$port() {
        return (Integer) proxyState.get("port");
    }

    @Override
    public void realmSet$port(int value) {
        proxyState.set("port", value);
    }

    @Override
    public String realmGet$tlsMode() {
        return (String) proxyState.get("tlsMode");
    }

    @Override
    public void realmSet$tlsMode(String value) {
        proxyState.set("tlsMode", value);
    }

    @Override
    public String realmGet$archiveMode() {
        return (String) proxyState.get("archiveMode");
    }

    @Override
    public void realmSet$archiveMode(String value) {
        proxyState.set("archiveMode", value);
    }

    @Override
    public boolean realmGet$compression() {
        return (Boolean) proxyState.get("compression");
    }

    @Override
    public void realmSet$compression(boolean value) {
        proxyState.set("compression", value);
    }

    @Override
    public int realmGet$colorIndex() {
        return (Integer) proxyState.get("colorIndex");
    }

    @Override
    public void realmSet$colorIndex(int value) {
        proxyState.set("colorIndex", value);
    }

    @Override
    public String realmGet$userName() {
        return (String) proxyState.get("userName");
    }

    @Override
    public void realmSet$userName(String value) {
        proxyState.set("userName", value);
    }

    @Override
    public String realmGet$token() {
        return (String) proxyState.get("token");
    }

    @Override
    public void realmSet$token(String value) {
        proxyState.set("token", value);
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
    public int realmGet$priority() {
        return (Integer) proxyState.get("priority");
    }

    @Override
    public void realmSet$priority(int value) {
        proxyState.set("priority", value);
    }

    @Override
    public String realmGet$statusMode() {
        return (String) proxyState.get("statusMode");
    }

    @Override
    public void realmSet$statusMode(String value) {
        proxyState.set("statusMode", value);
    }

    @Override
    public String realmGet$statusText() {
        return (String) proxyState.get("statusText");
    }

    @Override
    public void realmSet$statusText(String value) {
        proxyState.set("statusText", value);
    }

    @Override
    public String realmGet$password() {
        return (String) proxyState.get("password");
    }

    @Override
    public void realmSet$password(String value) {
        proxyState.set("password", value);
    }

    @Override
    public boolean realmGet$storePassword() {
        return (Boolean) proxyState.get("storePassword");
    }

    @Override
    public void realmSet$storePassword(boolean value) {
        proxyState.set("storePassword", value);
    }

    @Override
    public boolean realmGet$saslEnabled() {
        return (Boolean) proxyState.get("saslEnabled");
    }

    @Override
    public void realmSet$saslEnabled(boolean value) {
        proxyState.set("saslEnabled", value);
    }

    @Override
    public boolean realmGet$enabled() {
        return (Boolean) proxyState.get("enabled");
    }

    @Override
    public void realmSet$enabled(boolean value) {
        proxyState.set("enabled", value);
    }

    @Override
    public boolean realmGet$syncable() {
        return (Boolean) proxyState.get("syncable");
    }

    @Override
    public void realmSet$syncable(boolean value) {
        proxyState.set("syncable", value);
    }

    @Override
    public boolean realmGet$syncNotAllowed() {
        return (Boolean) proxyState.get("syncNotAllowed");
    }

    @Override
    public void realmSet$syncNotAllowed(boolean value) {
        proxyState.set("syncNotAllowed", value);
    }

    @Override
    public long realmGet$lastSync() {
        return (Long) proxyState.get("lastSync");
    }

    @Override
    public void realmSet$lastSync(long value) {
        proxyState.set("lastSync", value);
    }

    @Override
    public boolean realmGet$successfulConnectionHappened() {
        return (Boolean) proxyState.get("successfulConnectionHappened");
    }

    @Override
    public void realmSet$successfulConnectionHappened(boolean value) {
        proxyState.set("successfulConnectionHappened", value);
    }

    @Override
    public int realmGet$timestamp() {
        return (Integer) proxyState.get("timestamp");
    }

    @Override
    public void realmSet$timestamp(int value) {
        proxyState.set("timestamp", value);
    }

    @Override
    public int realmGet$order() {
        return (Integer) proxyState.get("order");
    }

    @Override
    public void realmSet$order(int value) {
        proxyState.set("order", value);
    }
}
