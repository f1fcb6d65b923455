package com.renmevik.sweetvoice.chat.ForwardMessage;

import com.renmevik.chat.data.database.messagerealm.MessageItem;

import java.util.ArrayList;

/**
 * Told the messages selected for forwarding each time the selection changes.
 */
public interface OnMessageSelectedListListener {
    /**
     * Gets the whole current selection each time, not only the change.
     */
    void selectedMessageList(ArrayList<MessageItem> selectedMessages);
}
