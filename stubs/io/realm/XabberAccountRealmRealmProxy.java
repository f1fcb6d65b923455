// Stand-in for Realm's generated proxy of XabberAccountRealm (Realm is not served by a registry): a managed XabberAccountRealm, read and written in its row of the store.
package io.realm;

import android.util.JsonReader;

import com.renmevik.chat.data.database.realm.EmailRealm;
import com.renmevik.chat.data.database.realm.SocialBindingRealm;
import com.renmevik.chat.data.database.realm.XMPPUserRealm;
import com.renmevik.chat.data.database.realm.XabberAccountRealm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XabberAccountRealmRealmProxy extends XabberAccountRealm implements RealmObjectProxy, XabberAccountRealmRealmProxyInterface {
    private static final ProxyModel<XabberAccountRealm> MODEL = new ProxyModel<XabberAccountRealm>(
            XabberAccountRealm.class, XabberAccountRealm::new, XabberAccountRealmRealmProxy::copyFields,
            "id", String.class, "token", String.class, "username", String.class, "firstName", String.class,
            "lastName", String.class, "registerDate", String.class, "socialBindings", RealmList.class,
            "emails", RealmList.class, "xmppUsers", RealmList.class, "accountStatus", String.class)
            .withPrimaryKey("id", XabberAccountRealm::realmGet$id);

    private final ProxyState proxyState = new ProxyState();

    XabberAccountRealmRealmProxy() {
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

    static XabberAccountRealm copyOrUpdate(Realm realm, XabberAccountRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return MODEL.copyOrUpdate(realm, object, update, cache);
    }

    static long insert(Realm realm, XabberAccountRealm object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, false, cache);
    }

    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, false, cache);
    }

    static long insertOrUpdate(Realm realm, XabberAccountRealm object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, true, cache);
    }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, true, cache);
    }

    static XabberAccountRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        // Always throws in this stub, whereas Realm creates or updates the account from the JSON.
        throw MODEL.jsonUnsupported();
    }

    static XabberAccountRealm createUsingJsonStream(Realm realm, JsonReader reader) {
        // Always throws here; Realm reads the account from the stream.
        throw MODEL.jsonUnsupported();
    }

    /**
     * As in Realm, the lists of an object at the deepest level are left null.
     */
    static XabberAccountRealm createDetachedCopy(XabberAccountRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return MODEL.createDetachedCopy(realmObject, currentDepth, maxDepth, cache, (from, to) -> {
            copyValues(from, to);
            if (currentDepth < maxDepth) {
                to.realmSet$socialBindings(ProxyModel.detachList(from.realmGet$socialBindings(),
                        object -> SocialBindingRealmRealmProxy.createDetachedCopy(object, currentDepth + 1, maxDepth, cache)));
                to.realmSet$emails(ProxyModel.detachList(from.realmGet$emails(),
                        object -> EmailRealmRealmProxy.createDetachedCopy(object, currentDepth + 1, maxDepth, cache)));
                to.realmSet$xmppUsers(ProxyModel.detachList(from.realmGet$xmppUsers(),
                        object -> XMPPUserRealmRealmProxy.createDetachedCopy(object, currentDepth + 1, maxDepth, cache)));
            }
        });
    }

    /**
     * A managed object's lists copy their objects into the Realm.
     */
    private static void copyFields(XabberAccountRealm from, XabberAccountRealm to) {
        copyValues(from, to);
        to.realmSet$socialBindings(from.realmGet$socialBindings());
        to.realmSet$emails(from.realmGet$emails());
        to.realmSet$xmppUsers(from.realmGet$xmppUsers());
    }

    private static void copyValues(XabberAccountRealm from, XabberAccountRealm to) {
        to.realmSet$id(from.realmGet$id());
        to.realmSet$token(from.realmGet$token());
        to.realmSet$username(from.realmGet$username());
        to.realmSet$firstName(from.realmGet$firstName());
        to.realmSet$lastName(from.realmGet$lastName());
        to.realmSet$registerDate(from.realmGet$registerDate());
        to.realmSet$accountStatus(from.realmGet$accountStatus());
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
    public String realmGet$token() {
        return (String) proxyState.get("token");
    }

    @Override
    public void realmSet$token(String value) {
        proxyState.set("token", value);
    }

    @Override
    public String realmGet$username() {
        return (String) proxyState.get("username");
    }

    @Override
    public void realmSet$username(String value) {
        proxyState.set("username", value);
    }

    @Override
    public String realmGet$firstName() {
        return (String) proxyState.get("firstName");
    }

    @Override
    public void realmSet$firstName(String value) {
        proxyState.set("firstName", value);
    }

    @Override
    public String realmGet$lastName() {
        return (String) proxyState.get("lastName");
    }

    @Override
    public void realmSet$lastName(String value) {
        proxyState.set("lastName", value);
    }

    @Override
    public String realmGet$registerDate() {
        return (String) proxyState.get("registerDate");
    }

    @Override
    public void realmSet$registerDate(String value) {
        proxyState.set("registerDate", value);
    }

    @Override
    public RealmList<SocialBindingRealm> realmGet$socialBindings() {
        return proxyState.getList("socialBindings", SocialBindingRealm.class);
    }

    @Override
    public void realmSet$socialBindings(RealmList<SocialBindingRealm> value) {
        proxyState.setList("socialBindings", value);
    }

    @Override
    public RealmList<EmailRealm> realmGet$emails() {
        return proxyState.getList("emails", EmailRealm.class);
    }

    @Override
    public void realmSet$emails(RealmList<EmailRealm> value) {
        proxyState.setList("emails", value);
    }

    @Override
    public RealmList<XMPPUserRealm> realmGet$xmppUsers() {
        return proxyState.getList("xmppUsers", XMPPUserRealm.class);
    }

    @Override
    public void realmSet$xmppUsers(RealmList<XMPPUserRealm> value) {
        proxyState.setList("xmppUsers", value);
    }

    @Override
    public String realmGet$accountStatus() {
        return (String) proxyState.get("accountStatus");
    }

    @Override
    public void realmSet$accountStatus(String value) {
        proxyState.set("accountStatus", value);
    }
}
