// Stand-in for Realm (not served by a registry): a transaction queued by executeTransactionAsync; it can be cancelled until it starts.
package io.realm;

import java.util.concurrent.Future;

public final class RealmAsyncTask {
    private final Future<?> pending;

    RealmAsyncTask(Future<?> pending) {
        this.pending = pending;
    }

    public void cancel() {
        pending.cancel(false);
    }

    public boolean isCancelled() {
        return pending.isCancelled();
    }
}
