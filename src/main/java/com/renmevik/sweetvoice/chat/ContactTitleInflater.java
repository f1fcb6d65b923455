/*
 * Fills a chat screen's title bar from an AbstractContact: display name, avatar, status icon and
 * status line. It also sets click handlers that place a SIP call from the call icon and open
 * contact details from the avatar. updateTitle finds its views by ID under root, so root must
 * contain name, avatar, call_icon, status_icon and status_text, and setStatus fills the status
 * part. The listeners are set again on each call.
 */
package com.renmevik.sweetvoice.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevik.chat.data.extension.avatar.AvatarManager;
import com.renmevik.chat.data.extension.cs.ChatStateManager;
import com.renmevik.chat.data.roster.AbstractContact;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.fragment.ContactDetailsFragment;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.contacts.utils.StoreContacts;
import com.renmevik.sweetvoice.main.utils.KeyboardControl;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

import org.jivesoftware.smackx.chatstates.ChatState;

public class ContactTitleInflater {

    public static void updateTitle(View root, final Activity context, final AbstractContact abstractContact) {
        TextView name = (TextView) root.findViewById(R.id.name);
        ImageView avatar = (ImageView) root.findViewById(R.id.avatar);
        ImageView callIcon = (ImageView) root.findViewById(R.id.call_icon);
        String myname = abstractContact.getName();
        // As in the contact rows, one leading 'z' is dropped from a non-empty name, so "zAnna"
        // becomes "Anna".
        if (myname.charAt(0) == 'z') {
            myname = myname.substring(1, myname.length());
        }

        name.setText(myname);


        //avatar
        if (abstractContact.getUser().getJid().asBareJid()
                .equals(abstractContact.getAccount().getFullJid().asBareJid())) {
            // When the contact's bare JID equals the account's own bare JID, the account's avatar
            // is shown. Otherwise the contact's avatar is shown.
            avatar.setImageDrawable(AvatarManager.getInstance().getAccountAvatar(abstractContact.getAccount()));
        } else {
            avatar.setImageDrawable(abstractContact.getAvatar());
        }

        // The status icon and status line are filled by setStatus from the same contact.
        setStatus(context, root, abstractContact);


        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IP is read at tap time. An online contact "bob@server" is called at
                // "sip:bob@" followed by that IP.
                String ip = new ZemSettings(context).get_SipIp();
                if(abstractContact.getStatusMode().isOnline()) {
                    String destination = "sip:" + abstractContact.getUser().toString().split("@")[0] + "@" + ip;
                    SipProfile.getInstance().makeCall(destination, context);
                } else
                {
                    // Offline contacts are called through a push, as in the list rows.
                    SipProfile.getInstance().makeCallWithPush(abstractContact.getUser().toString().split("@")[0], context);
                }
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact details are looked up by the user part of the JID.
                StoreContacts detailsOfContact = ContactUtils.getInstance(context).getContactInfo(abstractContact.getUser().toString().split("@")[0]);
                KeyboardControl.hideKeyboard(context, v);
                // The details screen is started for a result with request code 777, so its reply
                // reaches this activity's onActivityResult under that code. The contact info
                // travels in the "contactDetailKey" extra.
                Intent intent = new Intent(context, ContactDetailsFragment.class);
                intent.putExtra("contactDetailKey",detailsOfContact);
                context.startActivityForResult(intent,777);
            }
        });
    }

    private static void setStatus(Context context, View root, AbstractContact abstractContact) {
        ImageView view = (ImageView) root.findViewById(R.id.status_icon);
        // The status level decides whether the icon shows, and it also serves as the drawable
        // level for the icon.
        int statusLevel = abstractContact.getStatusMode().getStatusLevel();
        // A level that isContactOffline accepts hides the icon. Any other level shows it, with
        // setImageLevel picking that level of the drawable.
        if (isContactOffline(statusLevel)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setImageLevel(statusLevel);
        }

        TextView statusTextView = (TextView) root.findViewById(R.id.status_text);

        CharSequence statusText = "";
        // Chat state first, then the contact's status text
        ChatState state = ChatStateManager.getInstance().getChatState(abstractContact.getAccount(), abstractContact.getUser());
        // A composing or paused state replaces the status text entirely. Any other chat state, or
        // null, falls through to the contact's status text.
        if (state == ChatState.composing) statusText = context.getString(R.string.chat_state_composing);
        else if (state == ChatState.paused) statusText = context.getString(R.string.chat_state_paused);
        else {
            statusText = abstractContact.getStatusText().trim();
            // An empty status text falls back to the localized name of the contact's status mode.
            if (statusText.toString().isEmpty()) statusText = context.getString(abstractContact.getStatusMode().getStringID());
        }

        statusTextView.setText(statusText);
    }

    /**
     * Only level 6 counts as offline here, so every other level, higher or lower, keeps the icon
     * visible.
     */
    private static boolean isContactOffline(int statusLevel) {
        return statusLevel == 6;
    }
}
