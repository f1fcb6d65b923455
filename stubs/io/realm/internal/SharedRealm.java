// Stand-in for Realm (not served by a registry): the in-memory store of one named realm, shared by every Realm opened with that name.
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the tables of the store for the life of the process. One write transaction at a time: a
 * transaction holds the write lock of the store and logs how to undo each write, so a cancelled one
 * leaves nothing behind. Writes are seen by other threads as they happen; a commit then runs the
 * commit listeners.
 */
public final class SharedRealm {
    private static final Map<String, SharedRealm> stores = new HashMap<String, SharedRealm>();

    private final Map<String, Table> tables = new HashMap<String, Table>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Runnable> undoLog = new ArrayList<Runnable>();
    private final List<Runnable> commitListeners = new CopyOnWriteArrayList<Runnable>();

    private SharedRealm() {
    }

    public static SharedRealm getInstance(String name) {
        synchronized (stores) {
            SharedRealm sharedRealm = stores.get(name);
            if (sharedRealm == null) {
                sharedRealm = new SharedRealm();
                stores.put(name, sharedRealm);
            }
            return sharedRealm;
        }
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /**
     * The table of that name, made empty if the store has none yet.
     */
    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this);
            tables.put(name, table);
        }
        return table;
    }

    /**
     * Writes in a transaction are visible to other threads before the commit, unlike Realm, where
     * readers see only committed versions.
     */
    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void commitTransaction() {
        undoLog.clear();
        writeLock.unlock();
        for (Runnable listener : commitListeners) {
            listener.run();
        }
    }

    public void cancelTransaction() {
        for (int i = undoLog.size() - 1; i >= 0; i--) {
            undoLog.get(i).run();
        }
        undoLog.clear();
        writeLock.unlock();
    }

    /**
     * The listener runs on the committing thread after each commit.
     */
    public void addCommitListener(Runnable listener) {
        commitListeners.add(listener);
    }

    public void removeCommitListener(Runnable listener) {
        commitListeners.remove(listener);
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void logUndo(Runnable undo) {
        undoLog.add(undo);
    }
}
