// Stand-in for Realm (not served by a registry): the model classes of one store, each a table named after its class.
package io.realm;

import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

public class RealmSchema {
    private final SharedRealm sharedRealm;

    RealmSchema(SharedRealm sharedRealm) {
        this.sharedRealm = sharedRealm;
    }

    public boolean contains(String className) {
        return sharedRealm.hasTable(Table.TABLE_PREFIX + className);
    }

    /**
     * null when the store has no such class.
     */
    public RealmObjectSchema get(String className) {
        return contains(className) ? create(className) : null;
    }

    /**
     * An existing class is returned; Realm throws instead.
     */
    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(sharedRealm.getTable(Table.TABLE_PREFIX + className));
    }
}
