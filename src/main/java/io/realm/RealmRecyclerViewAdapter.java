package io.realm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The app's base adapter over live Realm results: it keeps the results and, with automatic updates,
 * calls onChange() each time they change while it is attached to a RecyclerView.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmModel, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected RealmResults<T> realmResults;
    /** Null without automatic updates. */
    private final RealmChangeListener<RealmResults<T>> listener;

    public RealmRecyclerViewAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        this.context = context;
        this.realmResults = realmResults;
        // One listener instance is kept, so the one added on attach is the one removed on detach.
        listener = !automaticUpdate ? null : new RealmChangeListener<RealmResults<T>>() {
            @Override
            public void onChange(RealmResults<T> results) {
                RealmRecyclerViewAdapter.this.onChange();
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is registered only while attached. A detached adapter gets no onChange().
        if (listener != null) {
            realmResults.addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (listener != null) {
            realmResults.removeChangeListener(listener);
        }
    }

    /**
     * The default redraws every row. Subclasses override it for finer updates.
     */
    public void onChange() {
        notifyDataSetChanged();
    }
}
