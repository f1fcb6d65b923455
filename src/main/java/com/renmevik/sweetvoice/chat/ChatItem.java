package com.renmevik.sweetvoice.chat;

import android.graphics.drawable.Drawable;

import com.renmevik.chat.data.account.StatusMode;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;

/**
 * One row of the chat list: the contact, its status and the last message.
 */
public class ChatItem {
    /**
     * Fields are public and also have getters; status and time have no getter, so callers read
     * those two directly.
     */
    public String name;
    public Drawable avater;
    public StatusMode status;
    public String statusText;
    public UserJid userjid;
    public AccountJid account;
    public String time;

    public String getName() {
        return name;
    }

    public Drawable getAvater() {
        return avater;
    }

    public String getStatusText() {
        return statusText;
    }

    public UserJid getUserjid() {
        return userjid;
    }

    public AccountJid getAccount() {
        return account;
    }
}
