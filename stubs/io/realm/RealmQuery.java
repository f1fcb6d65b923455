// Stand-in for Realm (not served by a registry): a query over the table of one model class: equality conditions, the first match, all matches.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike Realm's query, this stub offers only equalTo conditions, all of which must hold, with no
 * or, not or ranges.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<Long>();
    private final List<Object> values = new ArrayList<Object>();

    /**
     * The mediator refuses a class outside the Realm's module.
     */
    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    /**
     * Matches int and long fields alike, by value.
     */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    /**
     * null when nothing matches.
     */
    public E findFirst() {
        List<Row> rows = find(-1);
        return rows.isEmpty() ? null : realm.get(clazz, rows.get(0));
    }

    /**
     * In the order the objects were stored.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(this, -1);
    }

    /**
     * Ascending, nulls first; equal values keep the order they were stored in.
     */
    public RealmResults<E> findAllSorted(String fieldName) {
        // Realm also takes a Sort argument; this stub always sorts ascending.
        return new RealmResults<E>(this, realm.getColumnInfo(clazz).getColumnIndex(fieldName));
    }

    Realm getRealm() {
        return realm;
    }

    Class<E> getModelClass() {
        return clazz;
    }

    Table getTable() {
        return table;
    }

    List<Row> find(final long sortColumn) {
        List<Row> found = new ArrayList<Row>();
        for (Row row : table.getRows()) {
            if (matches(row)) {
                found.add(row);
            }
        }
        if (sortColumn >= 0) {
            Collections.sort(found, (a, b) -> compare(a.getValue(sortColumn), b.getValue(sortColumn)));
        }
        return found;
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        columns.add(realm.getColumnInfo(clazz).getColumnIndex(fieldName));
        values.add(value);
        return this;
    }

    private boolean matches(Row row) {
        for (int i = 0; i < columns.size(); i++) {
            Object stored = row.getValue(columns.get(i));
            Object value = values.get(i);
            boolean same = stored instanceof Number && value instanceof Number
                    ? ((Number) stored).longValue() == ((Number) value).longValue()
                    : stored == null ? value == null : stored.equals(value);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
