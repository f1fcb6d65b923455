// Stand-in for Realm (not served by a registry): what a generated proxy knows of its model class, and the schema, copy, insert and detach work the proxies hand to it.
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * (no comment)
 */
final class ProxyModel<E extends RealmModel> {
    private final Class<E> modelClass;
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<String, Class<?>>();
    private final List<String> fieldNames;
    private final Supplier<E> factory;
    private final BiConsumer<E, E> copier;
    private String primaryKey;
    private Function<E, Object> primaryKeyOf;

    /**
     * copier copies every field of one object to another through the model's accessors;
     * namesAndTypes are the fields, as name, type, name, type ...
     */
    ProxyModel(Class<E> modelClass, Supplier<E> factory, BiConsumer<E, E> copier, Object... namesAndTypes) {
        this.modelClass = modelClass;
        this.className = modelClass.getSimpleName();
        this.factory = factory;
        this.copier = copier;
        for (int i = 0; i < namesAndTypes.length; i += 2) {
            fields.put((String) namesAndTypes[i], (Class<?>) namesAndTypes[i + 1]);
        }
        fieldNames = Collections.unmodifiableList(new ArrayList<String>(fields.keySet()));
    }

    ProxyModel<E> withPrimaryKey(String fieldName, Function<E, Object> valueOf) {
        primaryKey = fieldName;
        primaryKeyOf = valueOf;
        return this;
    }

    List<String> getFieldNames() {
        return fieldNames;
    }

    String getTableName() {
        return Table.TABLE_PREFIX + className;
    }

    RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (realmSchema.contains(className)) {
            return realmSchema.get(className);
        }
        RealmObjectSchema schema = realmSchema.create(className);
        for (Map.Entry<String, Class<?>> field : fields.entrySet()) {
            schema.addField(field.getKey(), field.getValue());
        }
        return schema;
    }

    /**
     * The columns of the fields, once the table is seen to hold each field with its type.
     */
    ColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable(getTableName())) {
            // Realm's generated proxies throw RealmMigrationNeededException for a schema mismatch;
            // this stub throws a plain RealmException here and below.
            throw new RealmException("Migration is required: the Realm has no class " + className + ".");
        }
        Table table = sharedRealm.getTable(getTableName());
        if (!allowExtraColumns && table.getColumnCount() != fields.size()) {
            throw new RealmException("Migration is required: the fields of " + className + " have changed.");
        }
        Map<String, Long> columnIndices = new HashMap<String, Long>();
        for (Map.Entry<String, Class<?>> field : fields.entrySet()) {
            long index = table.getColumnIndex(field.getKey());
            if (index < 0 || table.getColumnType(index) != field.getValue()) {
                throw new RealmException("Migration is required: field '" + field.getKey() + "' of " + className + " has changed.");
            }
            columnIndices.put(field.getKey(), index);
        }
        return new ColumnInfo(columnIndices);
    }

    /**
     * An object this Realm manages is returned as it is. Else a new stored object, or with update
     * the stored one with the same primary key, gets every field of the object.
     */
    E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (realm.manages(object)) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return modelClass.cast(cached);
        }
        Table table = realm.getTable(modelClass);
        Row row = primaryKey == null ? null : findByPrimaryKey(realm, table, primaryKeyOf.apply(object));
        if (row != null && !update) {
            throw new RealmException("Primary key value already exists: " + primaryKeyOf.apply(object));
        }
        E managed = realm.get(modelClass, row != null ? row : table.addEmptyRow());
        cache.put(object, (RealmObjectProxy) managed);
        copier.accept(object, managed);
        return managed;
    }

    long insert(Realm realm, E object, boolean update, Map<RealmModel, Long> cache) {
        Long index = cache.get(object);
        if (index == null) {
            E managed = copyOrUpdate(realm, object, update, new HashMap<RealmModel, RealmObjectProxy>());
            index = ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getIndex();
            cache.put(object, index);
        }
        return index;
    }

    void insert(Realm realm, Iterator<? extends RealmModel> objects, boolean update, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            insert(realm, modelClass.cast(objects.next()), update, cache);
        }
    }

    /**
     * A plain copy of a managed object; fieldCopier also copies the links, one level deeper.
     */
    @SuppressWarnings("unchecked")
    E createDetachedCopy(E realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache,
                         BiConsumer<E, E> fieldCopier) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        E copy;
        if (cached == null) {
            copy = factory.get();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, copy));
        } else if (currentDepth >= cached.minDepth) {
            return (E) cached.object;
        } else {
            copy = (E) cached.object;
            cached.minDepth = currentDepth;
        }
        fieldCopier.accept(realmObject, copy);
        return copy;
    }

    /**
     * Realm's proxies build objects from JSON; this stub only gives back an exception for the
     * caller to throw.
     */
    UnsupportedOperationException jsonUnsupported() {
        return new UnsupportedOperationException("The Realm stand-in does not create " + className + " objects from JSON.");
    }

    /**
     * A plain list of the detached copies of a managed list's objects.
     */
    static <T extends RealmModel> RealmList<T> detachList(List<T> list, UnaryOperator<T> detach) {
        RealmList<T> copy = new RealmList<T>();
        for (T object : list) {
            copy.add(detach.apply(object));
        }
        return copy;
    }

    private Row findByPrimaryKey(Realm realm, Table table, Object value) {
        long column = realm.getColumnInfo(modelClass).getColumnIndex(primaryKey);
        for (Row row : table.getRows()) {
            Object stored = row.getValue(column);
            if (stored == null ? value == null : stored.equals(value)) {
                return row;
            }
        }
        return null;
    }
}
