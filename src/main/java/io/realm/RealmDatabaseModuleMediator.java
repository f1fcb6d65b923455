/*
 * Dispatches every schema, table, instance, copy, insert, JSON and detach request for seven model
 * classes to the static methods of each model's proxy class. Each method selects a branch with a
 * chain of Class.equals comparisons in the same fixed order. If no branch matches, it throws
 * whatever getMissingProxyClassException builds. Methods given a Class call checkClass before the
 * chain. Methods given an object derive the class from the object, stepping up to the superclass
 * when it is a RealmObjectProxy. The only state is MODEL_CLASSES, filled once at class load.
 * newInstance also depends on a per-call object context that it sets before building the proxy and
 * clears afterwards.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@io.realm.annotations.RealmModule
class RealmDatabaseModuleMediator extends RealmProxyMediator {

    /**
     * The seven model classes this mediator serves, returned as-is by getModelClasses. Being a
     * HashSet underneath, its iteration order does not follow the order of the add calls below.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Filled as a local mutable set first, so the final field is assigned exactly once in this
        // static block.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(com.renmevik.chat.data.database.realm.SyncStateRealm.class);
        modelClasses.add(com.renmevik.chat.data.database.realm.XMPPUserRealm.class);
        modelClasses.add(com.renmevik.chat.data.database.realm.EmailRealm.class);
        modelClasses.add(com.renmevik.chat.data.database.realm.SocialBindingRealm.class);
        modelClasses.add(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class);
        modelClasses.add(com.renmevik.chat.data.database.realm.XabberAccountRealm.class);
        modelClasses.add(com.renmevik.chat.data.database.realm.AccountRealm.class);
        // The unmodifiable view makes add or remove through MODEL_CLASSES throw
        // UnsupportedOperationException. The backing set is held by no other reference, so the
        // contents are fixed once the class is initialised.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Returns the object schema that the matching proxy's static createRealmObjectSchema builds
     * into the given realmSchema. checkClass runs before any comparison, so it fires first for a
     * rejected class. Classes that pass it but match none of the seven branches fall through to
     * the throw at the end.
     */
    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        checkClass(clazz);

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            return io.realm.SyncStateRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            return io.realm.XMPPUserRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            return io.realm.EmailRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            return io.realm.SocialBindingRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            return io.realm.DiscoveryInfoCacheRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            return io.realm.XabberAccountRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            return io.realm.AccountRealmRealmProxy.createRealmObjectSchema(realmSchema);
        }

        // The method must end in a return or a throw, so every unmatched class ends here rather
        // than returning null.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Delegates to the matching proxy's validateTable with the SharedRealm. allowExtraColumns is
     * passed through unchanged. The ColumnInfo the proxy returns goes straight back to the caller
     * without being altered here.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            return io.realm.SyncStateRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            return io.realm.XMPPUserRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            return io.realm.EmailRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            return io.realm.SocialBindingRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            return io.realm.DiscoveryInfoCacheRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            return io.realm.XabberAccountRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            return io.realm.AccountRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }

        throw getMissingProxyClassException(clazz);
    }

    /**
     * Hands back the list from the matching proxy's getFieldNames directly. No copy is made here,
     * so the caller gets whatever list object the proxy returns.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            return io.realm.SyncStateRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            return io.realm.XMPPUserRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            return io.realm.EmailRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            return io.realm.SocialBindingRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            return io.realm.DiscoveryInfoCacheRealmProxy.getFieldNames();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            return io.realm.XabberAccountRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            return io.realm.AccountRealmRealmProxy.getFieldNames();
        }

        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the table name string produced by the matching proxy's static getTableName. The same
     * dispatch order and trailing throw apply as in the other Class-keyed methods.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            return io.realm.SyncStateRealmRealmProxy.getTableName();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            return io.realm.XMPPUserRealmRealmProxy.getTableName();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            return io.realm.EmailRealmRealmProxy.getTableName();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            return io.realm.SocialBindingRealmRealmProxy.getTableName();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            return io.realm.DiscoveryInfoCacheRealmProxy.getTableName();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            return io.realm.XabberAccountRealmRealmProxy.getTableName();
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            return io.realm.AccountRealmRealmProxy.getTableName();
        }

        throw getMissingProxyClassException(clazz);
    }

    /**
     * Builds an empty proxy object for the requested model class. The proxy constructors take no
     * arguments, so baseRealm, row, column info, the default-value flag and excluded fields reach
     * the new object only through the object context filled here. The try/finally clears that
     * context on every exit, including the final throw and any exception from checkClass or a
     * constructor. This keeps one call's row or column info from remaining in the context for a
     * later call.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched once and kept in a local, so the same context object is both filled and later
        // cleared even if the holder changes in between.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast here. A non-BaseRealm argument throws
            // ClassCastException before set runs, and the finally block still calls clear.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The class check comes after the context is set. A rejected class therefore exits
            // with the context populated, which is why the clear sits in finally rather than after
            // the chain.
            checkClass(clazz);

            if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
                // clazz.cast checks at run time that the new proxy is assignable to the requested
                // type and returns it typed as E. The cast is what the annotation on this method
                // refers to.
                return clazz.cast(new io.realm.SyncStateRealmRealmProxy());
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
                return clazz.cast(new io.realm.XMPPUserRealmRealmProxy());
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
                return clazz.cast(new io.realm.EmailRealmRealmProxy());
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
                return clazz.cast(new io.realm.SocialBindingRealmRealmProxy());
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
                return clazz.cast(new io.realm.DiscoveryInfoCacheRealmProxy());
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
                return clazz.cast(new io.realm.XabberAccountRealmRealmProxy());
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
                return clazz.cast(new io.realm.AccountRealmRealmProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            // Runs on success and on every exception path, leaving the context empty for the next
            // call.
            objectContext.clear();
        }
    }

    /**
     * Always the same unmodifiable set, built once in the static initializer, so callers can
     * compare or cache it freely.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * No Class argument is given, so the model class is derived from obj. A RealmObjectProxy
     * instance is a proxy subclass, so its superclass is the model class. Any other instance is
     * taken at its own class. For example, a proxy instance whose superclass is AccountRealm
     * routes to the AccountRealm branch. A subclass of a model class that is not a proxy equals
     * none of the seven classes and reaches the throw. There is no checkClass call here. update
     * and cache go to the proxy unchanged.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original model type
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            // The cast to the model type is safe because the equals check on the line above has
            // matched; clazz.cast then retypes the proxy's result as E.
            return clazz.cast(io.realm.SyncStateRealmRealmProxy.copyOrUpdate(realm, (com.renmevik.chat.data.database.realm.SyncStateRealm) obj, update, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            return clazz.cast(io.realm.XMPPUserRealmRealmProxy.copyOrUpdate(realm, (com.renmevik.chat.data.database.realm.XMPPUserRealm) obj, update, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            return clazz.cast(io.realm.EmailRealmRealmProxy.copyOrUpdate(realm, (com.renmevik.chat.data.database.realm.EmailRealm) obj, update, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            return clazz.cast(io.realm.SocialBindingRealmRealmProxy.copyOrUpdate(realm, (com.renmevik.chat.data.database.realm.SocialBindingRealm) obj, update, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            return clazz.cast(io.realm.DiscoveryInfoCacheRealmProxy.copyOrUpdate(realm, (com.renmevik.chat.data.database.realm.DiscoveryInfoCache) obj, update, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            return clazz.cast(io.realm.XabberAccountRealmRealmProxy.copyOrUpdate(realm, (com.renmevik.chat.data.database.realm.XabberAccountRealm) obj, update, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            return clazz.cast(io.realm.AccountRealmRealmProxy.copyOrUpdate(realm, (com.renmevik.chat.data.database.realm.AccountRealm) obj, update, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Inserts one object through the matching proxy's insert, with the class derived as in
     * copyOrUpdate. The caller's cache map is handed over as the same reference, so any entries
     * the proxy adds stay visible to the caller after this returns. There is no return value; an
     * unmatched class throws from the else branch.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original model type
        Class<? extends RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<? extends RealmModel>) object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            io.realm.SyncStateRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.SyncStateRealm) object, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            io.realm.XMPPUserRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.XMPPUserRealm) object, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            io.realm.EmailRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.EmailRealm) object, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            io.realm.SocialBindingRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.SocialBindingRealm) object, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            io.realm.DiscoveryInfoCacheRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.DiscoveryInfoCache) object, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            io.realm.XabberAccountRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.XabberAccountRealm) object, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            io.realm.AccountRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.AccountRealm) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts every element of objects, routing all of them by the class of the first element. The
     * first element goes through the single-object proxy insert. The iterator, now positioned just
     * past it, is then given to the proxy's iterator overload for the rest. One cache map is
     * shared by both calls, so objects handled for the first element are known when the rest are
     * processed. An empty collection does nothing and throws nothing.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Initial capacity is the element count, e.g. 50 for a 50-object collection. The map is
        // created even when the collection is empty and then goes unused.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips the whole block, so no class is resolved and no exception is
        // raised.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original model type
            Class<? extends RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<? extends RealmModel>) object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
                io.realm.SyncStateRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.SyncStateRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
                io.realm.XMPPUserRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.XMPPUserRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
                io.realm.EmailRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.EmailRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
                io.realm.SocialBindingRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.SocialBindingRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
                io.realm.DiscoveryInfoCacheRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.DiscoveryInfoCache) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
                io.realm.XabberAccountRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.XabberAccountRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
                io.realm.AccountRealmRealmProxy.insert(realm, (com.renmevik.chat.data.database.realm.AccountRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // False for a one-element collection, which ends the work after the single insert
            // above. Later elements are not inspected here; the branch chosen for the first
            // element applies to every one of them.
            if (iterator.hasNext()) {
                //  re-use the clazz from the first object: all objects in this Collection are of the same type.
                if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
                    io.realm.SyncStateRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
                    io.realm.XMPPUserRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
                    io.realm.EmailRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
                    io.realm.SocialBindingRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
                    io.realm.DiscoveryInfoCacheRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
                    io.realm.XabberAccountRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
                    io.realm.AccountRealmRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same class derivation and routing as the single-object insert, but calls each proxy's
     * insertOrUpdate. The caller's cache map is passed through by reference.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original model type
        Class<? extends RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<? extends RealmModel>)obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            io.realm.SyncStateRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.SyncStateRealm) obj, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            io.realm.XMPPUserRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.XMPPUserRealm) obj, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            io.realm.EmailRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.EmailRealm) obj, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            io.realm.SocialBindingRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.SocialBindingRealm) obj, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            io.realm.DiscoveryInfoCacheRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.DiscoveryInfoCache) obj, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            io.realm.XabberAccountRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.XabberAccountRealm) obj, cache);
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            io.realm.AccountRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.AccountRealm) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same two-step pattern as the collection insert, using insertOrUpdate. For example, with
     * three EmailRealm objects the first goes through the single-object insertOrUpdate. The
     * iterator, with two elements left, then goes to EmailRealmRealmProxy.insertOrUpdate, all
     * three sharing one cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Sized to the element count and shared by the two proxy calls below.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original model type
            Class<? extends RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<? extends RealmModel>) object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
                io.realm.SyncStateRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.SyncStateRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
                io.realm.XMPPUserRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.XMPPUserRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
                io.realm.EmailRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.EmailRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
                io.realm.SocialBindingRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.SocialBindingRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
                io.realm.DiscoveryInfoCacheRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.DiscoveryInfoCache) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
                io.realm.XabberAccountRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.XabberAccountRealm) object, cache);
            } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
                io.realm.AccountRealmRealmProxy.insertOrUpdate(realm, (com.renmevik.chat.data.database.realm.AccountRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only the elements after the first remain on the iterator; a single-element
            // collection stops after the call above.
            if (iterator.hasNext()) {
                //  re-use the clazz from the first object: all objects in this Collection are of the same type.
                if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
                    io.realm.SyncStateRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
                    io.realm.XMPPUserRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
                    io.realm.EmailRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
                    io.realm.SocialBindingRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
                    io.realm.DiscoveryInfoCacheRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
                    io.realm.XabberAccountRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
                    io.realm.AccountRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Checks the class, then lets the matching proxy create or update an object from the
     * JSONObject. The update flag passes through unchanged. A JSONException raised by the proxy
     * propagates to the caller, as the throws clause allows.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            return clazz.cast(io.realm.SyncStateRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            return clazz.cast(io.realm.XMPPUserRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            return clazz.cast(io.realm.EmailRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            return clazz.cast(io.realm.SocialBindingRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            return clazz.cast(io.realm.DiscoveryInfoCacheRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            return clazz.cast(io.realm.XabberAccountRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            return clazz.cast(io.realm.AccountRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Checks the class, then lets the matching proxy build an object by reading from the
     * android.util.JsonReader. Unlike the JSONObject variant it takes no update flag. IOException
     * from reading propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            return clazz.cast(io.realm.SyncStateRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            return clazz.cast(io.realm.XMPPUserRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            return clazz.cast(io.realm.EmailRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            return clazz.cast(io.realm.SocialBindingRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            return clazz.cast(io.realm.DiscoveryInfoCacheRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            return clazz.cast(io.realm.XabberAccountRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            return clazz.cast(io.realm.AccountRealmRealmProxy.createUsingJsonStream(realm, reader));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * The class is always taken as the superclass of realmObject, so this expects a proxy
     * instance. A plain model instance's superclass matches none of the seven classes and leads to
     * the throw. Each proxy call starts at depth 0 with the caller's maxDepth, marking this object
     * as the top level of the copy. The cache map is passed to the proxy unchanged.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // realmObject is a generated RealmProxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.renmevik.chat.data.database.realm.SyncStateRealm.class)) {
            // Depth 0 is passed explicitly, so maxDepth is measured from this object; the same
            // cache goes to the proxy for the whole copy.
            return clazz.cast(io.realm.SyncStateRealmRealmProxy.createDetachedCopy((com.renmevik.chat.data.database.realm.SyncStateRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XMPPUserRealm.class)) {
            return clazz.cast(io.realm.XMPPUserRealmRealmProxy.createDetachedCopy((com.renmevik.chat.data.database.realm.XMPPUserRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.EmailRealm.class)) {
            return clazz.cast(io.realm.EmailRealmRealmProxy.createDetachedCopy((com.renmevik.chat.data.database.realm.EmailRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.SocialBindingRealm.class)) {
            return clazz.cast(io.realm.SocialBindingRealmRealmProxy.createDetachedCopy((com.renmevik.chat.data.database.realm.SocialBindingRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.DiscoveryInfoCache.class)) {
            return clazz.cast(io.realm.DiscoveryInfoCacheRealmProxy.createDetachedCopy((com.renmevik.chat.data.database.realm.DiscoveryInfoCache) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.XabberAccountRealm.class)) {
            return clazz.cast(io.realm.XabberAccountRealmRealmProxy.createDetachedCopy((com.renmevik.chat.data.database.realm.XabberAccountRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.renmevik.chat.data.database.realm.AccountRealm.class)) {
            return clazz.cast(io.realm.AccountRealmRealmProxy.createDetachedCopy((com.renmevik.chat.data.database.realm.AccountRealm) realmObject, 0, maxDepth, cache));
        }
        // Reached only when the superclass matches none of the seven model classes; no checkClass
        // precedes it in this method.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the constant true with no check of its own; nothing else in this class reads the
     * value.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
