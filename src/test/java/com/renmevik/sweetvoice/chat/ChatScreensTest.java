package com.renmevik.sweetvoice.chat;

import static com.renmevik.chat.data.ChatServer.otherClient;
import static com.renmevik.chat.data.ChatServer.register;
import static com.renmevik.chat.data.ChatServer.signIn;
import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevik.chat.contacts.ChatLog;
import com.renmevik.chat.contacts.DBChatHistory;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.message.AbstractChat;
import com.renmevik.chat.data.message.MessageManager;
import com.renmevik.chat.data.message.NewMessageEvent;
import com.renmevik.chat.data.roster.PresenceManager;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.activity.CallActivity;
import com.renmevik.sweetvoice.main.activity.MainActivity;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.SipPhones;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

/**
 * The chat screen and the chat tab, with the app's account and another account on prosody.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private final Application app = Application.getInstance();
    /**
     * A fresh id for each test method gives it new accounts, so registrations on the shared server
     * never collide with an earlier run.
     */
    private final String id = Long.toString(System.nanoTime());
    /**
     * The sync stanza listener adds from the connection's thread while the test thread reads, so
     * the list must tolerate concurrent access.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private AccountJid account;
    private UserJid other;
    private UserJid third;
    private XMPPTCPConnection otherClient;

    @Before
    public void signInBoth() throws Exception {
        account = signIn("zapp" + id, "pass-a");
        otherClient = otherClient("zother" + id, "pass-b");
        other = UserJid.from("zother" + id + "@127.0.0.1");
        register("zthird" + id, "pass-c");
        third = UserJid.from("zthird" + id + "@127.0.0.1");
        // The other client answers every message with a receipt; without it the app's messages
        // never become delivered and the delivered icon never shows.
        DeliveryReceiptManager.getInstanceFor(otherClient).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        // Only messages with a body are recorded, so chat-state notifications stay out and the
        // list holds texts in arrival order.
        otherClient.addSyncStanzaListener(stanza -> {
            if (((Message) stanza).getBody() != null) {
                received.add(((Message) stanza).getBody());
            }
        }, StanzaTypeFilter.MESSAGE);
    }

    @After
    public void signOut() {
        otherClient.disconnect();
        AccountManager.getInstance().disconnect();
    }

    private void fromOther(String text, ChatState state) throws Exception {
        // Addressed to the app's account as a chat message, so it lands in the app's chat with the
        // other account.
        Message message = new Message(JidCreate.from(account.toString()), Message.Type.chat);
        message.setBody(text);
        // A null text with a state sends only the chat state, which the header test uses for
        // typing notices.
        if (state != null) {
            message.addExtension(new ChatStateExtension(state));
        }
        otherClient.sendStanza(message);
    }

    private AbstractChat chat(UserJid user) {
        // This creates the chat if it is missing, so polling it never yields null.
        return MessageManager.getInstance().getOrCreateChat(account, user);
    }

    /** The other account in the roster, online with the status text. */
    private void befriend(String status) throws Exception {
        // The other side accepts the app's subscription request without the test having to answer
        // it.
        Roster.getInstanceFor(otherClient).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        RosterManager.getInstance().createContact(account, other, null, Collections.<String>emptyList());
        PresenceManager.getInstance().requestSubscription(account, other);
        Presence presence = new Presence(Presence.Type.available);
        presence.setStatus(status);
        otherClient.sendStanza(presence);
        // The status must have reached the app's roster before a screen is opened, since the
        // header reads it once on open.
        waitFor(() -> RosterManager.getInstance().getBestContact(account, other).getStatusText().equals(status));
    }

    /** A chat of the history, as contact sync records it. */
    private void addToHistory(UserJid user, String number) {
        ChatLog chatLog = new ChatLog();
        chatLog.setUserName(user.toString());
        chatLog.setAccountID(account.toString());
        chatLog.setPhoneNumber(number);
        // The user number is the last 8 digits, e.g. "96855512345" gives "55512345"; a number
        // shorter than 8 characters throws here.
        chatLog.setUserNumber(number.substring(number.length() - 8));
        chatLog.setTime(Long.toString(System.currentTimeMillis()));
        new DBChatHistory(app).add(chatLog);
    }

    private ChatActivity open(UserJid user) {
        return Robolectric.buildActivity(ChatActivity.class, ChatActivity.createSpecificChatIntent(app, account, user)).setup().get();
    }

    /** The list's rows on screen. */
    private static List<View> rows(RecyclerView list) {
        // Runs pending adapter updates and layout first; only laid-out children count, not every
        // adapter item.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row whose view of the id shows the text, or null. */
    private static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            TextView view = (TextView) row.findViewById(id);
            // Hidden views are skipped, so a recycled row's stale text does not match.
            if (view != null && view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Waits until the background part of every AsyncTask started so far has run. */
    private static void drain() throws Exception {
        // The serial executor runs tasks one at a time in order, so this marker finishes only
        // after every task queued before it. It covers only tasks on that executor, and only their
        // background part: results posted to the main looper are still pending.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
    }

    private static RecyclerView messages(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.chat_messages_recycler_view);
    }

    private static View message(Activity activity, String text) throws Exception {
        waitFor(() -> row(messages(activity), R.id.message_text, text) != null);
        return row(messages(activity), R.id.message_text, text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void assertIcon(int drawable, View row) {
        ImageView icon = (ImageView) row.findViewById(R.id.message_status_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Each getDrawable call returns a new object, but drawables from one resource share a
        // constant state, so that is what is compared.
        assertEquals(ContextCompat.getDrawable(app, drawable).getConstantState(), icon.getDrawable().getConstantState());
    }

    @Test
    public void theChatShowsIncomingAndOutgoingMessagesAndSendsTheTypedText() throws Exception {
        fromOther("hello app", null);
        // The incoming message is stored before the screen opens, so it is in the list from the
        // start.
        waitFor(() -> chat(other).getLastMessage() != null);
        ChatActivity activity = open(other);
        EditText input = (EditText) activity.findViewById(R.id.chat_input);
        input.setText("hello other");
        activity.findViewById(R.id.send_button).performClick();

        waitFor(() -> received.contains("hello other"));
        // Delivered is set only when the other client's receipt arrives.
        waitFor(() -> chat(other).getLastMessage().isDelivered());
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, message(activity, "hello app").findViewById(R.id.message_status_icon).getVisibility());
        assertIcon(R.drawable.ic_message_delivered_14dp, message(activity, "hello other"));
    }

    @Test
    public void aQuotingMessageShowsTheQuotedTextAndAnImageMessageItsImage() throws Exception {
        fromOther("the question", null);
        waitFor(() -> chat(other).getLastMessage() != null);
        // A quote has the form "text@@@@@quoted text@@@@@timestamp of the quoted message"; this is
        // that timestamp.
        long quoted = chat(other).getLastMessage().getTimestamp();
        fromOther("the answer@@@@@the question@@@@@" + quoted, null);
        fromOther("http://127.0.0.1:8089/files/picture.png", null);
        // three parts, the last no timestamp: no quote
        fromOther("a@@@@@b@@@@@c", null);
        fromOther("http://127.0.0.1:8089/files/voice.mp3", null);
        // All five are stored before the screen opens.
        waitFor(() -> chat(other).getMessages().size() == 5);
        ChatActivity activity = open(other);

        View answer = message(activity, "the answer");
        assertEquals(View.VISIBLE, answer.findViewById(R.id.ReplyViewLayout).getVisibility());
        assertEquals("the question", text(answer, R.id.repliedTv));
        assertEquals(View.GONE, message(activity, "a").findViewById(R.id.ReplyViewLayout).getVisibility());
        // a sound without a duration shows 00:00
        waitFor(() -> row(messages(activity), R.id.current_progress_text_view, "00:00") != null);
        // A one-element array lets the lambda hand out the view it found.
        ImageView[] image = {null};
        waitFor(() -> {
            for (View row : rows(messages(activity))) {
                image[0] = (ImageView) row.findViewById(R.id.message_image);
                if (image[0].getVisibility() == View.VISIBLE && image[0].getDrawable() != null) {
                    return true;
                }
            }
            return false;
        });
        // a tap opens it
        image[0].performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8089/files/picture.png", view.getDataString());
    }

    @Test
    public void selectedMessagesAreForwardedToTheChosenContactMarkedForwarded() throws Exception {
        // Both contacts are put in the chat history; their numbers need at least 8 digits.
        addToHistory(other, "96855512345");
        addToHistory(third, "96855567890");
        for (String text : new String[]{"one", "two", "three"}) {
            // Each message is awaited before the next, so the three are stored in order.
            MessageManager.getInstance().sendMessage(account, third, text);
            waitFor(() -> chat(third).getLastMessage() != null && chat(third).getLastMessage().getText().equals(text));
        }
        ChatActivity activity = open(third);

        // A long click starts selection with "one". Clicks then toggle: "two" on, "three" on and
        // off again, leaving 2.
        message(activity, "one").performLongClick();
        message(activity, "two").performClick();
        message(activity, "three").performClick();
        message(activity, "three").performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.forward_bar).getVisibility());
        assertEquals("2 selected", text(activity.findViewById(R.id.forward_bar), R.id.forward_count));
        activity.findViewById(R.id.forward_button).performClick();
        // The chooser is a dialog whose custom view holds the contact list as its first child.
        ViewGroup chooser = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom);
        RecyclerView contacts = (RecyclerView) chooser.getChildAt(0);
        // This only lets the background load of the chooser's rows finish.
        drain();
        // the rows are handed over on the UI thread
        assertEquals(0, contacts.getAdapter().getItemCount());
        waitFor(() -> row(contacts, R.id.name, "other" + id) != null);
        row(contacts, R.id.name, "other" + id).findViewById(R.id.root_layout).performClick();
        // Picking a contact starts a chat screen for it, which is built here to check its rows.
        ChatActivity chosen = Robolectric.buildActivity(ChatActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();

        waitFor(() -> received.size() == 2);
        // Only the two selected texts are sent, in their original order.
        assertEquals(Arrays.asList("one", "two"), received);
        waitFor(() -> chat(other).getMessages().size() == 2);
        for (MessageItem messageItem : chat(other).getMessages()) {
            assertTrue(messageItem.isForwarded());
        }
        assertIcon(R.drawable.ic_message_forwarded_14dp, message(chosen, "two"));
    }

    @Test
    public void theHeaderShowsComposingOrPausedElseTheStatusText() throws Exception {
        befriend("At work");
        ChatActivity activity = open(other);
        TextView status = (TextView) activity.findViewById(R.id.status_text);
        // The title shows "other" + id, not the account name "zother" + id.
        assertEquals("other" + id, text(activity.findViewById(R.id.chat_title), R.id.name));
        assertEquals("At work", status.getText().toString());
        // The status icon shows because the contact is online.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_icon).getVisibility());

        fromOther(null, ChatState.composing);
        // Composing shows "typing…" and paused shows "stopped typing"; a message with a body
        // clears the state back to the status text.
        waitFor(() -> status.getText().toString().equals("typing…"));
        fromOther(null, ChatState.paused);
        waitFor(() -> status.getText().toString().equals("stopped typing"));
        fromOther("done", null);
        waitFor(() -> status.getText().toString().equals("At work"));
    }

    @Test
    public void theChatTabListsTheChatsOfTheHistoryAndSearchesThem() throws Exception {
        befriend("At work");
        addToHistory(other, "96855512345");
        addToHistory(third, "96855567890");
        fromOther("hello app", null);
        MessageManager.getInstance().sendMessage(account, third, "see you");
        waitFor(() -> chat(other).getLastMessage() != null && chat(third).getLastMessage() != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        // Lets the pager create the page's fragment before the loop below looks for it; if it is
        // not found, tab stays null and the test fails.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        ChatLogFragment chats = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatLogFragment) {
                chats = (ChatLogFragment) fragment;
                tab = fragment.getView();
            }
        }
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.list_view);
        // One row per history entry.
        waitFor(() -> rows(list).size() == 2);
        View otherRow = row(list, R.id.name, "zother" + id);
        assertEquals("hello app", text(otherRow, R.id.second_line_message));
        // Green for the contact with an available presence; red for the third, which has none.
        assertEquals(ContextCompat.getColor(app, R.color.green_400), ((ColorDrawable) otherRow.findViewById(R.id.color).getBackground()).getColor());
        View thirdRow = row(list, R.id.name, "zthird" + id);
        assertEquals("see you", text(thirdRow, R.id.second_line_message));
        assertEquals(ContextCompat.getColor(app, R.color.red_400), ((ColorDrawable) thirdRow.findViewById(R.id.color).getBackground()).getColor());

        // a search's filter leaves the rows shown until its result is published
        ((ChatListAdapter) list.getAdapter()).getFilter();
        // Asking for a filter alone must not change the rows.
        assertEquals(2, list.getAdapter().getItemCount());
        EditText search = (EditText) tab.findViewById(R.id.search);
        // Each query must leave exactly one row: a name in another case, part of the JID, and
        // last-message text in another case.
        for (String[] query : new String[][]{{"ZOTHER", "zother"}, {"zthird" + id + "@127", "zthird"}, {"See you", "zthird"}}) {
            search.setText(query[0]);
            waitFor(() -> rows(list).size() == 1 && text(rows(list).get(0), R.id.name).equals(query[1] + id));
        }
        search.setText("");
        waitFor(() -> rows(list).size() == 2);
        row(list, R.id.name, "zother" + id).findViewById(R.id.root_layout).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back on the tab, a new chat shows, though asked for while a reload is on its way
        controller.pause().stop().restart().start().resume();
        // Starts a reload.
        chats.updateView(null);
        // The first reload's background part is now done but its result is still queued on the
        // main looper, so the event below arrives while that reload is pending.
        drain();
        addToHistory(UserJid.from("zfourth" + id + "@127.0.0.1"), "96855500044");
        EventBus.getDefault().post(new NewMessageEvent());
        drain();
        waitFor(() -> rows(list).size() == 3);
    }

    @Test
    public void theCallIconDialsAnOnlineContactAndPushCallsAnOfflineOne() throws Exception {
        befriend("At work");
        // The SIP service is destroyed in the finally block so no later test inherits it.
        ServiceController<PjSipService> sip = SipPhones.signInAndStart(app);
        try {
            // The third account was never befriended, so it has no presence and counts as offline.
            ChatActivity offline = open(third);
            offline.findViewById(R.id.call_icon).performClick();
            assertEquals("sip:zthird" + id + "@127.0.0.1", SipProfile.getInstance().getCallingNumber());
            assertNull(SipProfile.getInstance().getCall());
            // An offline contact gets a calling number and the call screen, but no call object.
            assertEquals(CallActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());

            ChatActivity online = open(other);
            online.findViewById(R.id.call_icon).performClick();
            assertEquals("sip:zother" + id + "@127.0.0.1", SipProfile.getInstance().getCallingNumber());
            // An online contact is dialed directly, so a call object exists.
            assertNotNull(SipProfile.getInstance().getCall());
        } finally {
            sip.destroy();
        }
    }
}
