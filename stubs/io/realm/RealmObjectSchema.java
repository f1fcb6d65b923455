// Stand-in for Realm (not served by a registry): the schema of one model class, whose fields are the columns of its table.
package io.realm;

import io.realm.internal.Table;

public class RealmObjectSchema {
    private final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    /**
     * A primitive type (boolean.class, int.class, long.class) makes a column that is never null.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        table.addColumn(fieldName, fieldType);
        return this;
    }
}
