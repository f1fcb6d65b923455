package com.renmevik.chat.data.extension.cs;

import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.roster.RosterContact;
import com.renmevik.chat.data.roster.RosterManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat state notifications (XEP-0085): the last state each contact sent, e.g. composing or paused.
 */
public class ChatStateManager {

    private static ChatStateManager instance;

    private final Map<String, ChatState> states = new ConcurrentHashMap<>();

    public static synchronized ChatStateManager getInstance() {
        if (instance == null) {
            instance = new ChatStateManager();
        }
        return instance;
    }

    /**
     * The account's bare JID plus the user's bare JID, e.g. "user@host contact@host". All
     * resources of a contact share one entry.
     */
    private static String key(AccountJid account, UserJid user) {
        return account + " " + user.getJid().asBareJid();
    }

    /**
     * Called with every chat message from the user; one without a state leaves none. The contact
     * listeners are told only when the state changed.
     */
    public void onMessage(AccountJid account, UserJid user, Message message) {
        ChatStateExtension extension = (ChatStateExtension) message.getExtension(ChatStateExtension.NAMESPACE);
        ChatState state = extension == null ? null : extension.getChatState();
        // The map takes no null values, so a missing state removes the entry instead; either call
        // returns the previous state.
        ChatState previous = state == null ? states.remove(key(account, user)) : states.put(key(account, user), state);
        // ChatState is an enum, so identity compares values. Both null, or the same state again,
        // notifies no one.
        if (previous == state) {
            return;
        }
        // the chat screen's header shows the state
        RosterManager.getInstance().notifyContactsChanged(Collections.<RosterContact>singletonList(new RosterContact(account, user, null)));
    }

    /**
     * The user's last chat state, or null.
     */
    public ChatState getChatState(AccountJid account, UserJid user) {
        return states.get(key(account, user));
    }
}
