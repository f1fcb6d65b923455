// Stand-in for Realm (not served by a registry): an in-memory object store that runs through the app's module mediators and their proxies.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the stand-in supports:
 * <ul>
 * <li>getInstance(RealmConfiguration): the configuration's name picks one in-memory store, shared by
 * every Realm opened with that name for the life of the process; its module picks the mediator, which
 * makes the tables of its model classes the first time and checks them each time.</li>
 * <li>where(Class): equalTo on String, Long (int and long fields) and Boolean fields, findFirst(),
 * findAll() and findAllSorted(field) (ascending). Results are live: they are evaluated again when their
 * table has changed.</li>
 * <li>Writes only inside a write transaction: begin / commit / cancel (cancel undoes the writes),
 * executeTransaction (on the caller's thread, cancelled if the body throws) and executeTransactionAsync
 * (on one background thread, in the order given). One write transaction at a time per store; there is no
 * read isolation: other threads see the writes as they happen.</li>
 * <li>copyToRealm, copyToRealmOrUpdate, insert, insertOrUpdate (an object or a collection), copyFromRealm,
 * all through the mediator and the generated proxies. The OrUpdate calls update the stored object with the
 * same primary key; the others refuse a key that is already stored.</li>
 * <li>Change listeners of RealmResults, for a Realm opened on a Looper thread: after each commit, from any
 * thread, they are called on that thread, through its Handler, for the results whose table changed.</li>
 * </ul>
 * Not supported: migrations, deleting objects, JSON import, listeners on a Realm or on an object.
 */
public class Realm extends BaseRealm {
    private static final String TAG = "Realm";
    private static final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-transactions");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration configuration;
    private final SharedRealm sharedRealm;
    private final RealmProxyMediator mediator;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<Class<? extends RealmModel>, ColumnInfo>();
    private final Handler handler;
    private final Runnable commitListener;
    private final List<RealmResults<?>> observedResults = new CopyOnWriteArrayList<RealmResults<?>>();
    private volatile boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        sharedRealm = SharedRealm.getInstance(configuration.getRealmFileName());
        mediator = configuration.getSchemaMediator();
        RealmSchema schema = new RealmSchema(sharedRealm);
        synchronized (sharedRealm) {
            for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
                mediator.createRealmObjectSchema(clazz, schema);
                columnInfos.put(clazz, mediator.validateTable(clazz, sharedRealm, false));
            }
        }
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
        commitListener = handler == null ? null : () -> handler.post(this::notifyResults);
        if (commitListener != null) {
            sharedRealm.addCommitListener(commitListener);
        }
    }

    /**
     * Unlike Realm, which hands back one cached, reference-counted instance per thread and
     * configuration, this stub makes a new Realm on every call.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Waits while another thread has a write transaction open on the same store.
     */
    public void beginTransaction() {
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        sharedRealm.commitTransaction();
    }

    public void cancelTransaction() {
        sharedRealm.cancelTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Runs the transaction on a background thread with a Realm of its own; the results of this Realm
     * hear of it through their change listeners. A failed transaction is cancelled and logged.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction) {
        asyncExecutor.execute(() -> {
            Realm realm = getInstance(configuration);
            try {
                realm.executeTransaction(transaction);
            } catch (RuntimeException e) {
                Log.e(TAG, "Async transaction failed", e);
            } finally {
                realm.close();
            }
        });
        return new RealmAsyncTask();
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return mediator.copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return mediator.copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>());
    }

    public void insert(RealmModel object) {
        mediator.insert(this, object, new HashMap<RealmModel, Long>());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        mediator.insert(this, objects);
    }

    public void insertOrUpdate(RealmModel object) {
        mediator.insertOrUpdate(this, object, new HashMap<RealmModel, Long>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        mediator.insertOrUpdate(this, objects);
    }

    /**
     * A plain (unmanaged) copy of a managed object, with the objects it links to.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return mediator.createDetachedCopy(realmObject, Integer.MAX_VALUE, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Unlike Realm, this stub does not refuse calls on a closed Realm; closing only stops the
     * change notifications of its results.
     */
    public void close() {
        closed = true;
        if (commitListener != null) {
            sharedRealm.removeCommitListener(commitListener);
        }
        observedResults.clear();
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return sharedRealm.getTable(mediator.getTableName(clazz));
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return columnInfos.get(clazz);
    }

    /**
     * The managed object (proxy) of a stored row.
     */
    <E extends RealmModel> E get(Class<E> clazz, Row row) {
        return mediator.newInstance(clazz, this, row, getColumnInfo(clazz), false, Collections.<String>emptyList());
    }

    boolean manages(RealmModel object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().sharedRealm == sharedRealm;
    }

    /**
     * The row of a managed object; an object that this Realm does not manage is copied in first.
     */
    Row rowOf(RealmModel object) {
        RealmModel managed = mediator.copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>());
        return ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm();
    }

    void observe(RealmResults<?> results) {
        if (handler == null) {
            throw new IllegalStateException("Change listeners need a Realm opened on a Looper thread.");
        }
        observedResults.add(results);
    }

    void unobserve(RealmResults<?> results) {
        observedResults.remove(results);
    }

    private void notifyResults() {
        if (!closed) {
            for (RealmResults<?> results : observedResults) {
                results.notifyIfChanged();
            }
        }
    }
}
