package com.renmevik.sweetvoice.chat.ForwardMessage;

import com.renmevik.chat.data.database.messagerealm.MessageItem;

/**
 * Starts forwarding with the message that was long-pressed as the only one selected.
 */
public interface OnForwardFirstMessageSelection {
    /**
     * Called with the long-pressed message, before any other is selected.
     */
    void addFirstSelectedMessage(MessageItem messageItem);
}
