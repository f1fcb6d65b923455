/*
 * Fills one contact row holder from an AbstractContact. It sets the avatar according to settings,
 * the display name, a name color chosen by chat kind, a second-line preview from the last message
 * or the status text, an online color strip, and handlers that place a SIP call or open the chat.
 * setUpContactView sets each view it touches on every call, so it can rebind recycled holders.
 */
package com.renmevik.sweetvoice.chat;

import android.app.Activity;
import android.view.View;

import com.renmevik.chat.data.SettingsManager;
import com.renmevik.chat.data.account.StatusMode;
import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.extension.muc.MUCManager;
import com.renmevik.chat.data.message.MessageManager;
import com.renmevik.chat.data.roster.AbstractContact;
import com.renmevik.chat.ui.color.ColorManager;
import com.renmevik.chat.utils.Emoticons;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

import java.io.File;

public class ContactItemInflater {

    /**
     * The Activity used to resolve colors, read SIP settings and start the chat screen.
     */
    final Activity context;

    public ContactItemInflater(Activity context) {
        this.context = context;
    }

    public void setUpContactView(ContactListItemViewHolder holder, final AbstractContact contact) {

        holder.color.setVisibility(View.VISIBLE);
        // When avatars are turned off the view is GONE and its old drawable is left in place.
        if (SettingsManager.contactsShowAvatars()) {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.setImageDrawable(contact.getAvatarForContactList());
        } else {
            holder.avatar.setVisibility(View.GONE);
        }
        String myname = contact.getName();
        // A single leading lowercase 'z' is removed from the shown name, so "zAnna" shows as
        // "Anna". The name must be non-empty for charAt(0).
        if (myname.charAt(0) == 'z') {
            myname = myname.substring(1, myname.length());
        }
        holder.name.setText(myname);
        MessageManager messageManager = MessageManager.getInstance();

        // The order of these checks matters: a MUC private chat gets its own color even when it
        // also has an active chat.
        if (MUCManager.getInstance().isMucPrivateChat(contact.getAccount(), contact.getUser())) {
            holder.name.setTextColor(ColorManager.getInstance().getColorMucPrivateChatText());
        } else if (messageManager.hasActiveChat(contact.getAccount(), contact.getUser())) {
            holder.name.setTextColor(ColorManager.getInstance().getActiveChatTextColor());
        } else {
            holder.name.setTextColor(ColorManager.getInstance().getColorMain());
        }

        MessageItem lastMessage = messageManager.getOrCreateChat(contact.getAccount(), contact.getUser()).getLastMessage();
        holder.separator.setBackgroundColor(ColorManager.getInstance().getActiveChatSeparatorColor());

        String secondLine = "";
        if (lastMessage == null) {
            // With no last message the preview is the contact's trimmed status text, and the
            // separator takes the plain contact color.
            secondLine = contact.getStatusText().trim();
            holder.separator.setBackgroundColor(ColorManager.getInstance().getContactSeparatorColor());
        } else {
            // A file message shows only the file name. A path "/sdcard/x/photo.jpg" shows
            // "photo.jpg".
            if (lastMessage.getFilePath() != null) {
                File file = new File(lastMessage.getFilePath());
                secondLine = file.getName();
            } else {
                secondLine = lastMessage.getText().trim();
            }
            holder.separator.setBackgroundColor(ColorManager.getInstance().getActiveChatSeparatorColor());
        }
        // An empty preview is replaced by the greeting. Both branches make the line visible, so a
        // recycled row never stays hidden.
        if (secondLine.isEmpty()) {
            holder.secondLineMessage.setVisibility(View.VISIBLE);
            holder.secondLineMessage.setText(Emoticons.getSmiledText(context, "Say Hello!!", holder.secondLineMessage));
        } else {
            holder.secondLineMessage.setVisibility(View.VISIBLE);
            holder.secondLineMessage.setText(Emoticons.getSmiledText(context, secondLine, holder.secondLineMessage));
        }

        final StatusMode mode = contact.getStatusMode();
        // These five modes give a green strip, and every other mode gives red.
        if (mode == StatusMode.available ||
                mode == StatusMode.away
                || mode == StatusMode.chat
                || mode == StatusMode.dnd
                || mode == StatusMode.xa

                ) {
            holder.color.setBackgroundColor(context.getResources().getColor(R.color.green_400));
        } else {
            holder.color.setBackgroundColor(context.getResources().getColor(R.color.red_400));
        }
        holder.makePeerCallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = new ZemSettings(ContactItemInflater.this.context).get_SipIp();
                // Which call route is taken depends on mode.isOnline(), not on the five-mode list
                // used for the strip color.
                if(mode.isOnline()) {
                    // The user part of the JID goes before "@" and the configured IP after it, as
                    // in the chat list rows.
                    String destination = "sip:" + contact.getUser().toString().split("@")[0] + "@" + ip;
                    SipProfile.getInstance().makeCall(destination, ContactItemInflater.this.context);
                } else
                {
                    SipProfile.getInstance().makeCallWithPush(contact.getUser().toString().split("@")[0], ContactItemInflater.this.context);
                }
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Errors from building or starting the chat intent are printed and swallowed.
                    ContactItemInflater.this.context.startActivity(ChatActivity.createSpecificChatIntent(ContactItemInflater.this.context, contact.getAccount(), contact.getUser()));
                }catch (Exception ex){ex.printStackTrace();}

            }
        });

    }

}
