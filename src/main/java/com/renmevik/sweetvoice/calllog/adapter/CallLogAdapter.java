/*
 * Shows a list of StoreCallLog entries as RecyclerView rows and opens a details screen for the
 * entry that is tapped. onCreateViewHolder inflates the item_calls row, and ViewHolder binds its
 * views through ButterKnife. onBindViewHolder then fills in the name, time, call type with
 * duration, and photo from the entry at that position. Tapping the row or its details icon calls
 * openFragmentDetails, which starts the details screen for a result through the constructor's
 * activity. The list is kept by reference, so the item count follows the caller's list.
 */
package com.renmevik.sweetvoice.calllog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.calllog.CallLogListener;
import com.renmevik.sweetvoice.calllog.fragment.CalllogDetailsFragment;
import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.ViewHolder> {

    Activity activity;

    ArrayList<StoreCallLog> data;
    CallLogListener listener;


    public CallLogAdapter(CallLogListener listener, ArrayList<StoreCallLog> data, Activity activity) {

        this.listener = listener;
        this.data = data;
        this.activity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calls, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        StoreCallLog callLog = data.get(position);

        String name = callLog.getName();

        // A null name shows as empty text. When the name equals the number, every "z" character is
        // removed from it before display.
        if (callLog.getName() == null) {
            name = "";
        } else {

            if (callLog.getName().equals(callLog.getNumber())) {
                name = name.replace("z", "");

            }

        }

        holder.name.setText(name);

        // Expects the datetime to have at least three space-separated parts and shows the second
        // and third, so "a b c" shows "b c". Fewer parts throw ArrayIndexOutOfBoundsException.
        String dateTime[] = callLog.getDatetime().split(" ");
        holder.date.setText(dateTime[1] + " " + dateTime[2]);

        holder.callType.setText(callLog.getCallType() + "," + callLog.getDuration());



        // Loads the photo URI with Picasso when one is set. Otherwise the row is reset to the
        // empty-image placeholder.
        if (!TextUtils.isEmpty(callLog.getImageUri())) {

            Picasso.with(holder.photo.getContext()).load(callLog.getImageUri()).into(holder.photo);

        } else {

            holder.photo.setImageResource(R.drawable.ic_empty_image);

        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragmentDetails(position);

            }
        });

        // Returning false leaves the long press unconsumed.
        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openFragmentDetails(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.time)
        TextView date;

        @BindView(R.id.callType)
        TextView callType;

        @BindView(R.id.image)
        ImageView photo;

        @BindView(R.id.details)
        ImageView details;

        @BindView(R.id.linearLayout)
        RelativeLayout linearLayout;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }

    /**
     * Passes the entry at this position as extra "calllogDetailKey". It starts
     * CalllogDetailsFragment as an activity with request code 777, which comes back to the
     * activity's result handling.
     */
    void openFragmentDetails(int position) {
        Intent intent = new Intent(activity, CalllogDetailsFragment.class);
        intent.putExtra("calllogDetailKey", data.get(position));
        activity.startActivityForResult(intent, 777);
    }

}
