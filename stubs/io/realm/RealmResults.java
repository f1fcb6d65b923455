// Stand-in for Realm (not served by a registry): the live results of a query, evaluated again when their table has changed, with change listeners.
package io.realm;

import io.realm.internal.Row;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A null listener is accepted here, unlike Realm, which throws IllegalArgumentException.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final long sortColumn;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<RealmChangeListener<RealmResults<E>>>();
    private List<Row> rows;
    private long rowsVersion = -1;
    private long notifiedVersion;

    RealmResults(RealmQuery<E> query, long sortColumn) {
        this.query = query;
        this.sortColumn = sortColumn;
    }

    public boolean isValid() {
        return !query.getRealm().isClosed();
    }

    /**
     * Always true: queries run at once, not in the background.
     */
    public boolean isLoaded() {
        return true;
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public E get(int location) {
        return query.getRealm().get(query.getModelClass(), rows().get(location));
    }

    /**
     * The listener is called on the Realm's Looper thread after each commit that changed the
     * table of these results; the Realm has to be opened on a Looper thread.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listeners.isEmpty()) {
            query.getRealm().observe(this);
            notifiedVersion = query.getTable().getVersion();
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            query.getRealm().unobserve(this);
        }
    }

    void notifyIfChanged() {
        long version = query.getTable().getVersion();
        if (version != notifiedVersion) {
            notifiedVersion = version;
            for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this);
            }
        }
    }

    private List<Row> rows() {
        long version = query.getTable().getVersion();
        if (version != rowsVersion) {
            rows = query.find(sortColumn);
            rowsVersion = version;
        }
        return rows;
    }
}
