package com.renmevik.chat.data.message;

import static com.renmevik.chat.data.ChatServer.otherClient;
import static com.renmevik.chat.data.ChatServer.signIn;
import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    /**
     * A nanoTime id gives both test accounts new names each run.
     */
    private final String id = Long.toString(System.nanoTime());
    /**
     * A thread-safe list, because events may be added from a thread other than the test's.
     */
    private final List<NewMessageEvent> events = new CopyOnWriteArrayList<>();
    private AccountJid account;
    private UserJid other;
    private XMPPTCPConnection otherClient;

    @Subscribe
    public void onNewMessageEvent(NewMessageEvent event) {
        events.add(event);
    }

    @Before
    public void signInBoth() throws Exception {
        // Registering before sign-in means no NewMessageEvent is missed.
        EventBus.getDefault().register(this);
        account = signIn("zapp" + id, "pass-a");
        otherClient = otherClient("zother" + id, "pass-b");
        other = UserJid.from("zother" + id + "@127.0.0.1");
    }

    @After
    public void signOut() {
        EventBus.getDefault().unregister(this);
        otherClient.disconnect();
        AccountManager.getInstance().disconnect();
    }

    @Test
    public void aTextFromAnotherAccountIsStoredAndAnnouncedAndIsTheChatsLastMessage() throws Exception {
        // The message is addressed to the app account's JID as type chat.
        Message message = new Message(JidCreate.from(account.toString()), Message.Type.chat);
        message.setBody("hello app");
        otherClient.sendStanza(message);

        // This is the chat the incoming message should have been stored in.
        AbstractChat chat = MessageManager.getInstance().getOrCreateChat(account, other);
        waitFor(() -> chat.getLastMessage() != null);
        MessageItem last = chat.getLastMessage();
        assertEquals("hello app", last.getText());
        assertTrue(last.isIncoming());
        assertEquals(other, last.getUser());
        // One incoming message must announce exactly one event.
        assertEquals(1, events.size());
    }

    @Test
    public void aTextSentByTheAppReachesTheOtherAccountAndIsMarkedDelivered() throws Exception {
        // The other client answers each message with a delivery receipt. That receipt is what
        // marks the app's message delivered.
        DeliveryReceiptManager.getInstanceFor(otherClient).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        List<String> received = new CopyOnWriteArrayList<>();
        // Only messages with a body are recorded, so receipts and chat states are ignored.
        otherClient.addSyncStanzaListener(stanza -> {
            String body = ((Message) stanza).getBody();
            if (body != null) {
                received.add(body);
            }
        }, StanzaTypeFilter.MESSAGE);

        MessageManager.getInstance().sendMessage(account, other, "hello other");

        waitFor(() -> received.contains("hello other"));
        AbstractChat chat = MessageManager.getInstance().getOrCreateChat(account, other);
        waitFor(() -> chat.getLastMessage().isDelivered());
        assertTrue(chat.getLastMessage().isSent());
        // The receipt updates the sent message and adds no second one.
        assertEquals(1, chat.getMessages().size());
    }

    @Test
    public void aTextSentWithoutConnectionIsMarkedAsAnError() throws Exception {
        // The account is disconnected before sending, so the send cannot go out.
        AccountManager.getInstance().disconnect();

        MessageManager.getInstance().sendMessage(account, other, "lost");

        AbstractChat chat = MessageManager.getInstance().getOrCreateChat(account, other);
        // The error mark may come later, so it is waited for.
        waitFor(() -> chat.getLastMessage() != null && chat.getLastMessage().isError());
        assertEquals("lost", chat.getLastMessage().getText());
        assertFalse(chat.getLastMessage().isSent());
    }
}
