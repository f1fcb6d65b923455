// Stand-in for Realm's generated proxy of SyncInfo (Realm is not served by a registry): a managed SyncInfo (no fields yet).
package io.realm;

import android.util.JsonReader;

import com.renmevik.chat.data.database.messagerealm.SyncInfo;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SyncInfoRealmProxy extends SyncInfo implements RealmObjectProxy {
    private static final ProxyModel<SyncInfo> MODEL = new ProxyModel<SyncInfo>(
            SyncInfo.class, SyncInfo::new, SyncInfoRealmProxy::copyFields);

    private final ProxyState proxyState = new ProxyState();

    SyncInfoRealmProxy() {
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

    static SyncInfo copyOrUpdate(Realm realm, SyncInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return MODEL.copyOrUpdate(realm, object, update, cache);
    }

    static long insert(Realm realm, SyncInfo object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, false, cache);
    }

    static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, false, cache);
    }

    static long insertOrUpdate(Realm realm, SyncInfo object, Map<RealmModel, Long> cache) {
        return MODEL.insert(realm, object, true, cache);
    }

    static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MODEL.insert(realm, objects, true, cache);
    }

    static SyncInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        // Always throws in this stub; Realm creates or updates the object from the JSON.
        throw MODEL.jsonUnsupported();
    }

    static SyncInfo createUsingJsonStream(Realm realm, JsonReader reader) {
        // Always throws here; Realm reads the object from the stream.
        throw MODEL.jsonUnsupported();
    }

    static SyncInfo createDetachedCopy(SyncInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        return MODEL.createDetachedCopy(realmObject, currentDepth, maxDepth, cache, SyncInfoRealmProxy::copyFields);
    }

    private static void copyFields(SyncInfo from, SyncInfo to) {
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
