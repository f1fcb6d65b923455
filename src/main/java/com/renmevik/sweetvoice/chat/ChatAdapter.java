/*
 * Shows the contacts that have chat history in a RecyclerView, rebuilding the list on a background
 * AsyncTask. refreshRequest schedules run() on a Handler, and run() calls onChange, which starts a
 * LongOperation. That task either reloads from the chat history database and the roster, or
 * filters the cached baseEntities by the string that CustomFilter stored. onPostExecute swaps in
 * the new list, tells the listener, and reschedules if another request arrived during the rebuild.
 * refreshLock guards the requested and in-progress flags and nextRefresh, which these paths share.
 */
package com.renmevik.sweetvoice.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.renmevik.chat.contacts.ChatLog;
import com.renmevik.chat.contacts.DBChatHistory;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.roster.AbstractContact;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.R;

import java.util.ArrayList;
import java.util.Date;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Runnable, UpdatableAdapter, Filterable {

    /**
     * Scheduled refreshes are spaced by this much after a rebuild finishes. If a rebuild ends at
     * time T and refreshRequest comes at T+300 ms, the delay is 1000-300 = 700 ms.
     */
    private static final long REFRESH_INTERVAL = 1000L;
    private static final int TYPE_CONTACT = 0;

    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private final ContactItemInflater contactItemInflater;
    private final ContactListAdapterListener listener;
    private final Handler handler;
    private final Object refreshLock;
    private CustomFilter customFilter;
    private String filterString;
    private ArrayList<AbstractContact> baseEntities = new ArrayList<>();
    private ArrayList<AbstractContact> filteredList = new ArrayList<>();
    private boolean filterEnabled = false;
    private boolean refreshRequested;
    private boolean refreshInProgress;
    private Date nextRefresh;

    public ChatAdapter(Activity activity, ContactListAdapterListener listener) {
        super();
        this.activity = activity;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedValue typedValue = new TypedValue();
        TypedArray rootViewAttributes = activity.obtainStyledAttributes(typedValue.data,
                new int[]{R.attr.contact_list_active_chat_subgroup_background});
        rootViewAttributes.recycle();

        this.contactItemInflater = new ContactItemInflater(activity);
        customFilter = new CustomFilter(this);
        this.listener = listener;
        this.handler = new Handler();
        refreshLock = new Object();
        refreshRequested = false;
        refreshInProgress = false;
        // Starting at the current time makes the first refreshRequest compute a delay of zero or
        // less, which is clamped to 0.
        nextRefresh = new Date();
    }

    /**
     * Coalesces requests. If one is already queued behind a running rebuild, it returns. During a
     * rebuild it only sets the flag, which onPostExecute turns into a post REFRESH_INTERVAL later.
     * Otherwise it posts run() to wait until nextRefresh.
     */
    public void refreshRequest() {
        synchronized (refreshLock) {
            if (refreshRequested)
                return;

            if (refreshInProgress) {
                refreshRequested = true;
            } else {
                long delay = nextRefresh.getTime() - new Date().getTime();
                handler.postDelayed(this, delay > 0 ? delay : 0);
            }
        }
    }

    /**
     * Clears both flags and drops pending posts. A LongOperation that is already executing still
     * completes and runs onPostExecute.
     */
    public void removeRefreshRequests() {
        synchronized (refreshLock) {
            refreshRequested = false;
            refreshInProgress = false;
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void onChange() {
        // Marking the rebuild in progress before the task starts makes refreshRequest calls from
        // now on wait for onPostExecute instead of posting run() again.
        synchronized (refreshLock) {
            refreshRequested = false;
            refreshInProgress = true;
            handler.removeCallbacks(this);
        }
        new LongOperation().execute();
    }

    @Override
    public void run() {
        onChange();
    }

    @Override
    public int getItemCount() {
        // Counts the last list published by onPostExecute, not baseEntities.
        return filteredList.size();
    }

    public Object getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = layoutInflater
                .inflate(R.layout.contact_list_item, viewGroup, false);

        return new ContactListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        ContactListItemViewHolder viewHolder = (ContactListItemViewHolder) baseViewHolder;

        AbstractContact baseEntity = (AbstractContact) getItem(i);

        contactItemInflater.setUpContactView(viewHolder, baseEntity);
    }

    @Override
    public Filter getFilter() {
        return customFilter;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTACT;
    }

    public interface ContactListAdapterListener {
        void onContactListChanged(boolean isContactListNotEmpty);
    }

    private class LongOperation extends AsyncTask<String, Void, String> {
        // The rebuild fills a list of its own, which onPostExecute hands to the adapter on the UI
        // thread, so the rows read while it runs are never changed under them.
        private final ArrayList<AbstractContact> filteredList = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {

            // publishResults sets filterEnabled to choose the filter branch, which reuses
            // baseEntities without a database read. The flag is cleared there, so the next refresh
            // reloads from the database.
            if (!filterEnabled) {

                DBChatHistory dbChatHistory = new DBChatHistory(activity);
                ArrayList<ChatLog> chatLogs = dbChatHistory.getAllOfUsers();

                // baseEntities is rebuilt in place on the background thread. The filter branch and
                // onPostExecute read it later.
                baseEntities.clear();

                for (ChatLog chatLog : chatLogs) {
                    try {
                        AbstractContact baseEntity = RosterManager.getInstance()
                                .getBestContact(AccountJid.from(chatLog.getAccountID()),
                                        UserJid.from(chatLog.getUserName()));
                        baseEntities.add(baseEntity);
                        filteredList.add(baseEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                filterEnabled = false;

                if (filterString == null) {
                    filteredList.addAll(baseEntities);
                } else {
                    for (AbstractContact baseEntity : baseEntities) {
                        // filterString is already lowercased, so the match ignores case and can
                        // hit either the name or the user id. For example, "ann" matches the name
                        // "Anna".
                        if (baseEntity.getName().toLowerCase().contains(filterString) || baseEntity.getUser().toString().toLowerCase().contains(filterString))
                            filteredList.add(baseEntity);
                    }
                }
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            ChatAdapter.this.filteredList = filteredList;
            notifyDataSetChanged();
            // Emptiness is judged from baseEntities, not the filtered list. A filter that matches
            // nothing still reports true when any contacts exist.
            listener.onContactListChanged(baseEntities.size() != 0);

            synchronized (refreshLock) {
                // The next refreshRequest cannot post before this time. A request made during the
                // rebuild is posted a full interval after it ends.
                nextRefresh = new Date(new Date().getTime() + REFRESH_INTERVAL);
                refreshInProgress = false;
                handler.removeCallbacks(ChatAdapter.this);
                if (refreshRequested) {
                    handler.postDelayed(ChatAdapter.this, REFRESH_INTERVAL);
                }
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    public class CustomFilter extends Filter {
        private CustomFilter(ChatAdapter adapter) {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // No results are computed here. The filtering happens in publishResults, which stores
            // the constraint and starts a rebuild through onChange.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null or empty constraint becomes a null filterString, which the filter branch
            // treats as showing every cached contact.
            if (constraint == null || constraint.length() == 0) {
                filterString = null;
            } else {
                filterString = constraint.toString().toLowerCase();
            }
            filterEnabled = true;

            // This calls onChange directly instead of going through refreshRequest, so the
            // filtered rebuild starts at once without waiting for nextRefresh.
            onChange();
        }
    }
}
