/*
 * Shows a list of call log entries as item_calls_details rows. Each row has the entry's date-time,
 * its type with duration, and an icon for the call's direction.
 */
package com.renmevik.sweetvoice.calllog.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.calllog.CallLogListener;
import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;

import java.util.ArrayList;

public class CallLogDetailsAdapter extends RecyclerView.Adapter<CallLogDetailsAdapter.ViewHolder> {


    ArrayList<StoreCallLog> data;
    CallLogListener listener;


    /**
     * Stores the list by reference, so getItemCount follows its size.
     */
    public CallLogDetailsAdapter(ArrayList<StoreCallLog> data) {

        this.data = data;

    }


    @Override
    public CallLogDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calls_details, parent, false);
        return new CallLogDetailsAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(CallLogDetailsAdapter.ViewHolder holder, int position) {

        StoreCallLog callLog = data.get(position);

        // The full datetime string is shown here without splitting, unlike in CallLogAdapter.
        String dateTime = callLog.getDatetime();


        holder.time.setText(dateTime);
        holder.callType.setText(callLog.getCallType() + ", " + callLog.getDuration());



        // Picks the icon by a case-insensitive match on the call type text. "Dialed call" gets the
        // outgoing icon, "Incoming call" the incoming one, and "Missed call" the missed one. Any
        // other type leaves the image unchanged.
        if (callLog.getCallType().equalsIgnoreCase("Dialed call")) {

            holder.photo.setImageResource(R.mipmap.ic_outgoing);

        } else if (callLog.getCallType().equalsIgnoreCase("Incoming call")) {

            holder.photo.setImageResource(R.mipmap.ic_incoming);

        } else if (callLog.getCallType().equalsIgnoreCase("Missed call")) {

            holder.photo.setImageResource(R.mipmap.ic_missed);

        }






    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the three views of a row, which ButterKnife binds in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.callType)
        TextView callType;

        @BindView(R.id.image)
        ImageView photo;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }


}
