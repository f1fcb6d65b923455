/*
 * Adapter for an autocomplete field that lists AutoCompleteItems by name and filters them with a
 * case-insensitive substring match. The filter clears and refills the adapter's own list, so a
 * private master copy of the items is kept. Every filter pass searches that master copy, and the
 * field shows the chosen item's name.
 */
package com.renmevik.sweetvoice.main.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<AutoCompleteItem> {

    private LayoutInflater layoutInflater;

    /**
     * Master list that filtering never changes, so every search starts from the full set.
     */
    List<AutoCompleteItem> mCustomers;

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, ArrayList<AutoCompleteItem> customers) {
        super(context, textViewResourceId, customers);
        // copy all the customers into a master list
        mCustomers = new ArrayList<>(customers.size());
        mCustomers.addAll(customers);
        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given; otherwise inflates item_autocomplete.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_autocomplete, null);
        }
        // Reads from the adapter's current filtered list, not the master list.
        AutoCompleteItem item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.comboItem_name);
        name.setText(item.name);
        return convertView;
    }

    private Filter mFilter =  new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            AutoCompleteItem item = (AutoCompleteItem) resultValue;
            return item.name;
        }

        @Override
        protected FilterResults performFiltering(CharSequence input) {
            FilterResults results = new FilterResults();
            // A null input leaves the results empty with count 0, which publishResults treats as
            // "show everything".
            if (input != null) {
                ArrayList<AutoCompleteItem> customerPro = new ArrayList<>();
                for (AutoCompleteItem customer : mCustomers) {
                    // Case-insensitive substring match: input "an" matches both "Andrew" and
                    // "Sandra".
                    if (customer.name.toLowerCase().contains(input.toString().toLowerCase())) {
                        customerPro.add(customer);
                    }
                }
                results.values = customerPro;
                results.count = customerPro.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // NOTE: this function is *always* called from the UI thread.
            clear();
            if (results != null && results.count > 0) {
                // performFiltering stores an ArrayList<AutoCompleteItem> in values, and this cast
                // relies on that.
                addAll((ArrayList<AutoCompleteItem>) results.values);
            } else if (constraint == null || constraint.length() <= 0) {
                addAll(mCustomers);
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        // Returns the same filter every time, so the field always searches the master list as
        // above.
        return mFilter;
    }
}
