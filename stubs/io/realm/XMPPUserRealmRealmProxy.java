// Stand-in for Realm's generated proxy of XMPPUserRealm (Realm is not served by a registry): a managed XMPPUserRealm (no fields yet).
package io.realm;

import android.util.JsonReader;

import com.renmevik.chat.data.database.realm.XMPPUserRealm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XMPPUserRealmRealmProxy extends XMPPUserRealm implements RealmObjectProxy {
    private static final ProxyModel<XMPPUserRealm> MODEL = new ProxyModel<XMPPUserRealm>(
            XMPPUserRealm.class, XMPPUserRealm::new, XMPPUserRealmRealmProxy::copyFields);

    private final ProxyState proxyState = new ProxyState();

    XMPPUserRealmRealmProxy() {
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

    static XMPPUserRealm copyOrUpdate(Realm realm, XMPPUserRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return MODEL.copyOrUpdate(realm, object, update, cache);
    }

    static long insert(Realm realm, XMPPUserRealm object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, false, cache);
    }

    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, false, cache);
    }

    static long insertOrUpdate(Realm realm, XMPPUserRealm object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, true, cache);
    }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, true, cache);
    }

    static XMPPUserRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        // Always throws in this stub; Realm creates or updates the object from the JSON.
        throw MODEL.jsonUnsupported();
    }

    static XMPPUserRealm createUsingJsonStream(Realm realm, JsonReader reader) {
        // Always throws here, whereas Realm reads the object from the stream.
        throw MODEL.jsonUnsupported();
    }

    static XMPPUserRealm createDetachedCopy(XMPPUserRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return MODEL.createDetachedCopy(realmObject, currentDepth, maxDepth, cache, XMPPUserRealmRealmProxy::copyFields);
    }

    private static void copyFields(XMPPUserRealm from, XMPPUserRealm to) {
        // the model has no fields yet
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
}
