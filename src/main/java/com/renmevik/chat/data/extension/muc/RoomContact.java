package com.renmevik.chat.data.extension.muc;

import android.graphics.drawable.Drawable;

import com.renmevik.chat.data.account.StatusMode;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.extension.avatar.AvatarManager;
import com.renmevik.chat.data.roster.AbstractContact;

/**
 * A joined room as a chat partner.
 */
public class RoomContact extends AbstractContact {

    public RoomContact(AccountJid account, UserJid user) {
        super(account, user);
    }

    /**
     * Only joined rooms are RoomContacts.
     */
    @Override
    public StatusMode getStatusMode() {
        return StatusMode.available;
    }

    /**
     * Always the default picture, since getRoomAvatar ignores the room.
     */
    @Override
    public Drawable getAvatar() {
        return AvatarManager.getInstance().getRoomAvatar(getUser());
    }
}
