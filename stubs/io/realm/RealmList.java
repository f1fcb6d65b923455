// Stand-in for Realm (not served by a registry): a list of model objects, either a plain list or a managed one that reads and writes the stored list of a field.
package io.realm;

import io.realm.internal.Row;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmList<E extends RealmModel> extends AbstractList<E> {
    private final List<E> unmanagedList;
    private final Class<E> clazz;
    private final Realm realm;
    private final Row row;
    private final long columnIndex;

    public RealmList() {
        unmanagedList = new ArrayList<E>();
        clazz = null;
        realm = null;
        row = null;
        columnIndex = -1;
    }

    RealmList(Class<E> clazz, Realm realm, Row row, long columnIndex) {
        unmanagedList = null;
        this.clazz = clazz;
        this.realm = realm;
        this.row = row;
        this.columnIndex = columnIndex;
    }

    public boolean isManaged() {
        return realm != null;
    }

    @Override
    public E get(int location) {
        return isManaged() ? realm.get(clazz, storedRows().get(location)) : unmanagedList.get(location);
    }

    @Override
    public int size() {
        return isManaged() ? storedRows().size() : unmanagedList.size();
    }

    /**
     * Managed: an object the Realm does not manage yet is copied into it.
     */
    @Override
    public void add(int location, E object) {
        if (isManaged()) {
            List<Row> rows = new ArrayList<Row>(storedRows());
            rows.add(location, realm.rowOf(object));
            row.setValue(columnIndex, rows);
        } else {
            unmanagedList.add(location, object);
        }
    }

    @Override
    public E set(int location, E object) {
        E old = get(location);
        if (isManaged()) {
            List<Row> rows = new ArrayList<Row>(storedRows());
            rows.set(location, realm.rowOf(object));
            row.setValue(columnIndex, rows);
        } else {
            unmanagedList.set(location, object);
        }
        return old;
    }

    @Override
    public E remove(int location) {
        E old = get(location);
        if (isManaged()) {
            List<Row> rows = new ArrayList<Row>(storedRows());
            rows.remove(location);
            row.setValue(columnIndex, rows);
        } else {
            unmanagedList.remove(location);
        }
        return old;
    }

    @SuppressWarnings("unchecked")
    private List<Row> storedRows() {
        Object rows = row.getValue(columnIndex);
        return rows == null ? Collections.<Row>emptyList() : (List<Row>) rows;
    }
}
