// Stand-in for Realm (not served by a registry): the state of one managed object, the Realm, row and columns its generated proxy reads and writes.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.ArrayList;
import java.util.List;

public final class ProxyState {
    private final Realm realm;
    private final Row row;
    private final ColumnInfo columnInfo;

    /**
     * Takes the Realm, row and columns that the mediator's newInstance put in the thread's object context.
     */
    public ProxyState() {
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        realm = (Realm) context.getRealm();
        row = context.getRow();
        columnInfo = context.getColumnInfo();
    }

    public Realm getRealm$realm() {
        return realm;
    }

    public Row getRow$realm() {
        return row;
    }

    public Object get(String fieldName) {
        return row.getValue(columnInfo.getColumnIndex(fieldName));
    }

    public void set(String fieldName, Object value) {
        row.setValue(columnInfo.getColumnIndex(fieldName), value);
    }

    /**
     * A managed list: it reads and writes the stored list of the field.
     */
    public <E extends RealmModel> RealmList<E> getList(String fieldName, Class<E> clazz) {
        return new RealmList<E>(clazz, realm, row, columnInfo.getColumnIndex(fieldName));
    }

    /**
     * Stores the list's objects, copying into the Realm those it does not manage yet.
     */
    public void setList(String fieldName, List<? extends RealmModel> list) {
        List<Row> rows = new ArrayList<Row>();
        if (list != null) {
            for (RealmModel object : list) {
                rows.add(realm.rowOf(object));
            }
        }
        row.setValue(columnInfo.getColumnIndex(fieldName), rows);
    }

    /**
     * Two managed objects are equal when they stand for the same stored object.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ProxyState && ((ProxyState) o).row == row;
    }

    @Override
    public int hashCode() {
        return row.hashCode();
    }
}
