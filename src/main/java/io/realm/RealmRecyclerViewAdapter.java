package io.realm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The app's base adapter over live Realm results: it keeps the results and, with automatic updates,
 * calls onChange() each time they change.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmModel, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected RealmResults<T> realmResults;

    public RealmRecyclerViewAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        this.context = context;
        this.realmResults = realmResults;
        if (automaticUpdate) {
            realmResults.addChangeListener(new RealmChangeListener<RealmResults<T>>() {
                @Override
                public void onChange(RealmResults<T> results) {
                    RealmRecyclerViewAdapter.this.onChange();
                }
            });
        }
    }

    public void onChange() {
        notifyDataSetChanged();
    }
}
