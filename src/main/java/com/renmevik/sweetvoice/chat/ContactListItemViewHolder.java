package com.renmevik.sweetvoice.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;

/**
 * A row of R.layout.contact_list_item: a contact with its status colour, last message and call icon.
 */
public class ContactListItemViewHolder extends RecyclerView.ViewHolder {
    final View rootLayout;
    final View color;
    final ImageView avatar;
    final TextView name;
    final TextView secondLineMessage;
    final View separator;
    final View makePeerCallIcon;

    /**
     * Each view is looked up once, when the row is made, so binding a recycled row does not search
     * the layout again. The casts require those ids to be an ImageView and TextViews.
     */
    public ContactListItemViewHolder(View view) {
        super(view);
        rootLayout = view.findViewById(R.id.root_layout);
        color = view.findViewById(R.id.color);
        avatar = (ImageView) view.findViewById(R.id.avatar);
        name = (TextView) view.findViewById(R.id.name);
        secondLineMessage = (TextView) view.findViewById(R.id.second_line_message);
        separator = view.findViewById(R.id.separator);
        makePeerCallIcon = view.findViewById(R.id.make_peer_call_icon);
    }
}
