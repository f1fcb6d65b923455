package com.renmevik.chat.data.message;

import com.renmevik.chat.data.database.MessageDatabaseManager;
import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * A chat of the account with one user; its messages are in the message realm.
 */
public class AbstractChat {

    private final AccountJid account;
    private final UserJid user;
    /**
     * volatile, so a change is seen by threads other than the one that made it.
     */
    private volatile boolean active;

    AbstractChat(AccountJid account, UserJid user) {
        this.account = account;
        this.user = user;
    }

    public AccountJid getAccount() {
        return account;
    }

    public UserJid getUser() {
        return user;
    }

    boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Matches the account's bare JID and the user's JID string; a user with a resource matches
     * only messages stored under that full JID.
     */
    private RealmQuery<MessageItem> query(Realm realm) {
        return realm.where(MessageItem.class)
                .equalTo("account", account.toString())
                .equalTo("user", user.toString());
    }

    /**
     * The chat's messages in time order, live on the UI thread's Realm (for ChatMessageAdapter).
     */
    public RealmResults<MessageItem> getMessages() {
        // Realm results are confined to their thread, so use these only on the UI thread. The sort
        // is ascending, oldest first.
        return query(MessageDatabaseManager.getInstance().getRealmUiThread()).findAllSorted("timestamp");
    }

    /**
     * A copy of the newest message, or null; may be called from any thread.
     */
    public MessageItem getLastMessage() {
        // The realm is closed before returning, so the message is copied out; a managed object
        // would be invalid after close().
        Realm realm = MessageDatabaseManager.getInstance().getNewBackgroundRealm();
        try {
            RealmResults<MessageItem> messages = query(realm).findAllSorted("timestamp");
            return messages.isEmpty() ? null : realm.copyFromRealm(messages.get(messages.size() - 1));
        } finally {
            realm.close();
        }
    }
}
