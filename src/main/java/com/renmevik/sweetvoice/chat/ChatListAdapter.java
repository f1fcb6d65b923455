/*
 * Shows chat rows in a RecyclerView and narrows them by a search query. Two list references are
 * kept: data holds the rows that are bound and counted, and filteredList holds the full set that
 * CustomFilter searches. A filter pass replaces only data. setData points both at one new list, so
 * a reload drops any earlier narrowing until the next query runs. Each bound row gets an online
 * color strip, a second-line preview, a call icon that places a SIP call and a row tap that opens
 * the chat.
 */
package com.renmevik.sweetvoice.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.renmevik.chat.data.extension.file.FileManager;
import com.renmevik.chat.utils.Emoticons;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    /**
     * Rows currently bound. After a filter pass this is the narrowed list, and both getItemCount
     * and onBindViewHolder read it.
     */
    ArrayList<ChatItem> data;
    /**
     * The full set used as the search source. Only the constructor and setData assign it.
     */
    public ArrayList<ChatItem> filteredList;
    Activity context;
    private final LayoutInflater layoutInflater;

    public ChatListAdapter(ArrayList<ChatItem> data, Activity context) {
        this.data = data;
        filteredList = data;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<ChatItem> data) {
        this.data = data;
        filteredList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout whatever the viewType, and onBindViewHolder casts each holder
        // back to ContactListItemViewHolder.
        return new ContactListItemViewHolder(layoutInflater.inflate(R.layout.contact_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes data, which is the list that getItemCount counts, so it stays in
        // range after a filter pass.
        final ChatItem chatItem = data.get(position);
        final ContactListItemViewHolder mholder = (ContactListItemViewHolder) holder;
        mholder.name.setText(chatItem.getName());
        mholder.avatar.setImageDrawable(chatItem.getAvater());
        if(chatItem.status.isOnline())
        {
            mholder.color.setBackgroundColor(context.getResources().getColor(R.color.green_400));
        }
        else
        {
            mholder.color.setBackgroundColor(context.getResources().getColor(R.color.red_400));
        }
        // TextUtils.isEmpty is true for both null and "", and either case shows the greeting
        // instead of a preview.
        if(TextUtils.isEmpty(chatItem.getStatusText())){
            mholder.secondLineMessage.setText(Emoticons.getSmiledText(context, "Say Hello!!", mholder.secondLineMessage));
        }else {
            if (FileManager.isFileURL(chatItem.getStatusText())) {
                mholder.secondLineMessage.setText("File");
            } else {
                // Only the trimmed part before the first "@@@@@" is shown. For example "see you
                // @@@@@rest" shows "see you", and text without the marker is shown whole.
                mholder.secondLineMessage.setText(Emoticons.getSmiledText(context, chatItem.getStatusText().split("@@@@@")[0].trim(), mholder.secondLineMessage));
            }
        }
        // The listener captures this row's chatItem, so rebinding a recycled holder replaces the
        // handler with one for the new item.
        mholder.makePeerCallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SIP host IP is read from settings when the icon is tapped, not when the row
                // is bound.
                String ip = new ZemSettings(context).get_SipIp();
                if(chatItem.status.isOnline()) {
                    // The user part before the first "@" of the JID is joined with the IP. A JID
                    // "bob@server" gives "sip:bob@" followed by the IP.
                    String destination = "sip:" + chatItem.getUserjid().toString().split("@")[0] + "@" + ip;
                    SipProfile.getInstance().makeCall(destination, context);
                } else
                {
                    SipProfile.getInstance().makeCallWithPush(chatItem.getUserjid().toString().split("@")[0], context);
                }
            }
        });

        mholder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // A failure to build or start the chat intent is printed and swallowed, so the
                    // tap then does nothing.
                    context.startActivity(ChatActivity.createSpecificChatIntent(context, chatItem.getAccount(), chatItem.getUserjid()));
                }catch (Exception ex){ex.printStackTrace();}

            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter bound to this adapter, and its results are written back
        // into it.
        return new CustomFilter(this);
    }


    /**
     * Each pass builds a new list, which publishResults hands to the adapter on the UI thread, so
     * the rows shown until then stay as they are.
     */
    public class CustomFilter extends Filter {
        private ChatListAdapter mAdapter;
        private CustomFilter(ChatListAdapter mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Each pass fills a new list from filteredList; filteredList itself is never narrowed,
            // so every query searches the full set.
            final ArrayList<ChatItem> data = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // An empty query copies the whole set. A query of only spaces is not empty here, but
            // it trims to "", and every string contains "", so it also matches every row.
            if (charSequence.length() == 0) {
                data.addAll(filteredList);
            } else {
                final String filterPattern = charSequence.toString().toLowerCase().trim();
                for (final ChatItem chatItem : filteredList) {
                    // A row matches when its name, JID or status text contains the lowercased,
                    // trimmed query. For example "ann" matches the name "Anna". toLowerCase is
                    // called on the status text, so every row needs a non-null one.
                    if (chatItem.getName().toLowerCase().contains(filterPattern) || chatItem.getUserjid().toString().toLowerCase().contains(filterPattern)
                            || chatItem.getStatusText().toLowerCase().contains(filterPattern))
                    {
                        data.add(chatItem);
                    }
                }
            }
            results.values = data;
            results.count = data.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Only the bound list is replaced, which leaves filteredList as the full source for
            // the next query.
            mAdapter.data = (ArrayList<ChatItem>) filterResults.values;
            mAdapter.notifyDataSetChanged();
        }
    }
}
