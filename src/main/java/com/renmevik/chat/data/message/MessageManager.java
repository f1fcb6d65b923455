package com.renmevik.chat.data.message;

import com.renmevik.chat.data.account.AccountItem;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.database.MessageDatabaseManager;
import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.extension.cs.ChatStateManager;
import com.renmevik.chat.data.extension.file.FileManager;
import com.renmevik.chat.data.log.LogManager;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jxmpp.jid.Jid;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One-to-one chats: text messages sent and received over the account's connection and stored as
 * MessageItems, with their sent, delivered (XEP-0184 receipts) and error flags.
 */
public class MessageManager {

    private static MessageManager instance;

    /**
     * Chats by key(account, bare user). Concurrent because the sender thread, the connection's
     * thread and the UI all call getOrCreateChat.
     */
    private final Map<String, AbstractChat> chats = new ConcurrentHashMap<>();
    /** Sends the messages one after the other, in the order they were given. */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * Synchronized so that two threads calling it first cannot make two managers with separate
     * chat maps.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * Called once for each new connection. Every listener here is tied to that connection and to
     * no later one.
     */
    public void onConnectionCreated(final AccountItem accountItem) {
        XMPPConnection connection = accountItem.getConnection();
        DeliveryReceiptManager receipts = DeliveryReceiptManager.getInstanceFor(connection);
        // Every incoming receipt request is answered, without asking the app.
        receipts.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        receipts.addReceiptReceivedListener(new ReceiptReceivedListener() {
            @Override
            public void onReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt) {
                // The receipt id is the stanza id of the message it acknowledges, so the message
                // is found by stanzaId. update only matches outgoing messages, so a receipt can
                // never mark an incoming one.
                update("stanzaId", receiptId, false, true, null);
            }
        });
        connection.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {
                // The cast holds because of the MESSAGE filter. A sync listener runs on the
                // connection's thread, so messages are stored in the order they arrive.
                onMessage(accountItem.getAccount(), (Message) stanza);
            }
        }, StanzaTypeFilter.MESSAGE);
    }

    /**
     * For example "me@host" and "bob@host" give "me@host bob@host".
     */
    private static String key(AccountJid account, UserJid user) {
        return account + " " + user;
    }

    /**
     * The chat with the user (without resource), made if there is none yet.
     */
    public AbstractChat getOrCreateChat(AccountJid account, UserJid user) {
        // The resource is dropped, so all of the user's resources share one chat.
        UserJid bareUser = user.getBareUserJid();
        String key = key(account, bareUser);
        AbstractChat chat = chats.get(key);
        if (chat == null) {
            chat = new AbstractChat(account, bareUser);
            // If another thread stored a chat between get and putIfAbsent, that one is kept and
            // this new one is dropped. Callers therefore always get the same instance.
            AbstractChat existing = chats.putIfAbsent(key, chat);
            if (existing != null) {
                chat = existing;
            }
        }
        return chat;
    }

    /**
     * Opens the chat: it counts as active from now on.
     */
    public void openChat(AccountJid account, UserJid user) {
        getOrCreateChat(account, user).setActive(true);
    }

    public boolean hasActiveChat(AccountJid account, UserJid user) {
        // Bare, as in getOrCreateChat. No chat is made here; a missing chat counts as inactive.
        AbstractChat chat = chats.get(key(account, user.getBareUserJid()));
        return chat != null && chat.isActive();
    }

    /**
     * Stores the text as an outgoing message and sends it, in the background after the ones before;
     * it is marked sent once the connection took it, else error.
     */
    public void sendMessage(AccountJid account, UserJid user, String text) {
        sendMessage(account, user, text, false);
    }

    /**
     * As sendMessage; a forwarded message is stored marked forwarded.
     */
    public void sendMessage(final AccountJid account, final UserJid user, final String text, final boolean forwarded) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the single sender thread, so messages are stored and sent in the
                // order sendMessage was called.
                AbstractChat chat = getOrCreateChat(account, user);
                chat.setActive(true);
                Message message = new Message(chat.getUser().getJid(), Message.Type.chat);
                message.setBody(text);
                // The receipt will carry this stanza id. It is stored with the item below, so the
                // receipt listener can find the item.
                DeliveryReceiptRequest.addTo(message);
                MessageItem messageItem = newMessageItem(chat, text, message.getStanzaId());
                messageItem.realmSet$forwarded(forwarded);
                // The item is stored before sending, so it exists, and update can find it by
                // uniqueId, whether sending succeeds or fails.
                store(messageItem);
                // The connection is looked up when the task runs, not when it was queued.
                XMPPConnection connection = AccountManager.getInstance().getConnection(account);
                try {
                    if (connection == null) {
                        throw new IllegalStateException("no connection");
                    }
                    connection.sendStanza(message);
                    // Sent only means the connection accepted the stanza. Delivered comes later,
                    // from the receipt.
                    update("uniqueId", messageItem.getUniqueId(), true, false, null);
                } catch (Exception e) {
                    LogManager.exception(MessageManager.this, e);
                    // The exception text becomes the error description shown for the message.
                    update("uniqueId", messageItem.getUniqueId(), false, false, e.toString());
                }
            }
        });
    }

    private static MessageItem newMessageItem(AbstractChat chat, String text, String stanzaId) {
        MessageItem messageItem = new MessageItem();
        // A local key of its own, apart from the stanza id. update finds an outgoing message by it
        // after sending.
        messageItem.realmSet$uniqueId(UUID.randomUUID().toString());
        messageItem.realmSet$account(chat.getAccount().toString());
        messageItem.realmSet$user(chat.getUser().toString());
        messageItem.realmSet$text(text);
        // The local clock at the time of storing. For an incoming message the sender's delay stamp
        // is kept apart, in delayTimestamp.
        messageItem.realmSet$timestamp(System.currentTimeMillis());
        messageItem.realmSet$stanzaId(stanzaId);
        // a file message is the URL of the file
        messageItem.realmSet$isImage(FileManager.isFileURL(text));
        return messageItem;
    }

    private void onMessage(AccountJid account, Message message) {
        // An error stanza carries the id of the outgoing message it refers to, and that message is
        // marked failed. A null id matches nothing.
        if (message.getType() == Message.Type.error) {
            update("stanzaId", message.getStanzaId(), false, false, String.valueOf(message.getError()));
            return;
        }
        // Only chat and normal messages are stored; groupchat and headline are dropped here.
        if (message.getType() != Message.Type.chat && message.getType() != Message.Type.normal) {
            return;
        }
        UserJid user;
        try {
            // The chat is keyed by the bare JID; the resource is kept on the item below.
            user = UserJid.from(message.getFrom().asBareJid());
        } catch (UserJid.UserJidCreateException e) {
            LogManager.exception(this, e);
            return;
        }
        // Chat states are handled before the body check, because a typing notice has no body.
        ChatStateManager.getInstance().onMessage(account, user, message);
        // Body-less stanzas, such as receipts and chat states, store nothing.
        if (message.getBody() == null) {
            return;
        }
        MessageItem messageItem = newMessageItem(getOrCreateChat(account, user), message.getBody(), message.getStanzaId());
        messageItem.realmSet$incoming(true);
        // Empty when the sender has no resource.
        messageItem.realmSet$resource(message.getFrom().getResourceOrEmpty().toString());
        DelayInformation delay = DelayInformation.from(message);
        if (delay != null) {
            // The delay stamp is set for offline-stored messages. The local timestamp is left as
            // it was.
            messageItem.realmSet$delayTimestamp(delay.getStamp().getTime());
        }
        store(messageItem);
    }

    private static void store(final MessageItem messageItem) {
        // A new Realm each call, closed in finally. store runs on both the sender and the
        // connection threads, and a Realm must not cross threads.
        Realm realm = MessageDatabaseManager.getInstance().getNewBackgroundRealm();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(messageItem);
                }
            });
        } finally {
            realm.close();
        }
        // This is posted only after the transaction committed. If the transaction throws, no event
        // is posted.
        EventBus.getDefault().post(new NewMessageEvent());
    }

    /**
     * Marks the outgoing message whose field has the value as sent, delivered, or failed with the
     * error.
     */
    private static void update(final String field, final String value, final boolean sent,
                               final boolean delivered, final String error) {
        // A message with no stanza id, or a receipt with no id, has nothing to match.
        if (value == null) {
            return;
        }
        Realm realm = MessageDatabaseManager.getInstance().getNewBackgroundRealm();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Only outgoing messages are matched, and only the first of them.
                    MessageItem messageItem = realm.where(MessageItem.class)
                            .equalTo(field, value).equalTo("incoming", false).findFirst();
                    if (messageItem == null) {
                        return;
                    }
                    // Flags are only ever set, never cleared. A message that fails after being
                    // sent keeps both sent and error.
                    if (sent) {
                        messageItem.realmSet$sent(true);
                    }
                    if (delivered) {
                        messageItem.realmSet$delivered(true);
                    }
                    if (error != null) {
                        messageItem.realmSet$error(true);
                        messageItem.realmSet$errorDescription(error);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }
}
