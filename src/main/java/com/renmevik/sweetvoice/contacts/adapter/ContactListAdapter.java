package com.renmevik.sweetvoice.contacts.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.contacts.utils.StoreContacts;

import java.util.ArrayList;

/**
 * The phone's contacts (as ContactUtils has loaded them) in a list, filtered by name or number;
 * filteredList is what the list shows.
 */
public class ContactListAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final int layoutResId;
    private ArrayList<StoreContacts> contacts;
    /**
     * The last published filter text. setData reapplies it, so new data keeps the current filter.
     */
    private CharSequence query = "";
    public ArrayList<StoreContacts> filteredList;

    public ContactListAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        setData(ContactUtils.getInstance(context).getLoadedContacts());
    }

    /**
     * Replaces the contacts and refilters them with the current query.
     */
    public void setData(ArrayList<StoreContacts> data) {
        contacts = data;
        filteredList = matching(query);
    }

    /**
     * Case-insensitive substring match on the name; the number is matched as typed, without
     * lowering. Example: "12" matches the number "+3512345". A null constraint matches every
     * contact.
     */
    private ArrayList<StoreContacts> matching(CharSequence constraint) {
        String text = constraint == null ? "" : constraint.toString().toLowerCase();
        ArrayList<StoreContacts> result = new ArrayList<>();
        for (StoreContacts contact : contacts) {
            // Contacts without a name can match only on their number.
            String name = contact.getContactName() == null ? "" : contact.getContactName().toLowerCase();
            if (name.contains(text) || contact.getContactNumber().contains(text)) {
                result.add(contact);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public StoreContacts getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position in the filtered list, so it changes whenever the filter
        // does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; only new rows are inflated.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutResId, parent, false);
        StoreContacts contact = getItem(position);
        ((TextView) view.findViewById(R.id.contact_name)).setText(contact.getContactName());
        ((TextView) view.findViewById(R.id.contact_number)).setText(contact.getContactNumber());
        ImageView photo = (ImageView) view.findViewById(R.id.contact_photo);
        // The image is always set, so a recycled row never keeps the previous contact's photo.
        if (contact.getPhotoUri() != null) {
            photo.setImageURI(Uri.parse(contact.getPhotoUri()));
        } else {
            photo.setImageResource(R.drawable.ic_empty_image);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs on the Filter's worker thread and publishResults on the UI thread,
        // so filteredList and query are only replaced on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = matching(constraint);
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                query = constraint;
                filteredList = (ArrayList<StoreContacts>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
