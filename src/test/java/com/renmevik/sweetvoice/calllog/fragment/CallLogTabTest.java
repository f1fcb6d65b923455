package com.renmevik.sweetvoice.calllog.fragment;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevik.chat.contacts.ChatLog;
import com.renmevik.chat.contacts.DBChatHistory;
import com.renmevik.chat.data.ChatServer;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.roster.PresenceManager;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.chat.ChatActivity;
import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;
import com.renmevik.sweetvoice.db.DBHandlerCallLog;
import com.renmevik.sweetvoice.main.activity.MainActivity;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.SipPhones;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;
import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The call log tab of the main screen and the details screen of a number. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds one call log row with a fixed 5-second duration.
     */
    static void call(String name, String number, String when, String type) {
        StoreCallLog log = new StoreCallLog();
        log.setName(name);
        log.setNumber(number);
        log.setDatetime(when);
        log.setCallType(type);
        log.setDuration("00:00:05");
        new DBHandlerCallLog(RuntimeEnvironment.getApplication()).add(log);
    }

    /** The list of the main screen's page of that class. */
    static RecyclerView list(MainActivity main, Class<? extends Fragment> page) {
        // Finds the page among the fragments now attached. AssertionError if none is of that
        // class.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return (RecyclerView) fragment.getView().findViewById(R.id.rv);
        }
        throw new AssertionError(page + " not shown");
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binds one row by hand with view type 0, without any layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabListsOneRowPerNumberNewestFirstOrTheEmptyIcon() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View empty = main.findViewById(R.id.emptyPageIcon);
        // With no calls stored, the tab shows the empty icon.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // Dates are dd/MM/yyyy with a 12-hour time. Alice's two calls share one number.
        call("Alice", "96855500002", "12/12/2025 09:00 AM", "Dialed call");
        call("96855500003", "96855500003", "12/12/2025 10:00 AM", "Missed call");
        call("Alice", "96855500002", "13/12/2025 08:30 PM", "Incoming call");
        // Pausing and resuming makes the tab read the new rows.
        controller.pause().resume();
        RecyclerView list = list(main, CallLogListFragment.class);
        // Three calls from two numbers give two rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        View first = row(list, 0);
        assertEquals("Alice", text(first, R.id.name));
        // The row is Alice's newest call, 13/12 at 08:30 PM, showing only its time.
        assertEquals("08:30 PM", text(first, R.id.time));
        // Call type and duration are joined by a comma.
        assertEquals("Incoming call,00:00:05", text(first, R.id.callType));
        // A call stored with the number as its name shows the number.
        assertEquals("96855500003", text(row(list, 1), R.id.name));
    }

    @Test
    public void theDetailsShowTheNumbersHistoryAndALowCostCallGoesToTheDialer() throws Exception {
        call("Bob", "442079460000", "11/12/2025 11:00 AM", "Dialed call");
        call("Alice", "96855500002", "12/12/2025 09:00 AM", "Dialed call");
        call("Alice", "96855500002", "12/12/2025 10:00 AM", "Missed call");
        call("Alice", "96855500002", "13/12/2025 08:30 PM", "Incoming call");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 0 selects the call log tab.
        main.setBottomNavigationPosition(0);
        RecyclerView list = list(main, CallLogListFragment.class);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Clicking a row starts the details screen for a result.
        row(list, 0).performClick();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(777, started.requestCode);
        CalllogDetailsFragment details = Robolectric.buildActivity(CalllogDetailsFragment.class, started.intent).setup().get();
        // The title is the number, not the name.
        assertEquals("96855500002", text(details.findViewById(R.id.toolbar), R.id.title));
        RecyclerView history = (RecyclerView) details.findViewById(R.id.listView);
        waitFor(() -> history.getAdapter() != null);
        // This is only the clicked number's history, newest first: incoming 13/12, missed 12/12
        // 10:00, dialed 12/12 09:00. Bob's call is not in it.
        int[] icons = {R.mipmap.ic_incoming, R.mipmap.ic_missed, R.mipmap.ic_outgoing};
        assertEquals(icons.length, history.getAdapter().getItemCount());
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = (ImageView) row(history, i).findViewById(R.id.image);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // History rows show the full date and time.
        assertEquals("12/12/2025 10:00 AM", text(row(history, 1), R.id.time));
        // not a roster number
        assertEquals(View.INVISIBLE, details.findViewById(R.id.tv_free_call).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.tv_free_chat).getVisibility());

        // Low-cost call finishes the details screen with RESULT_OK.
        details.findViewById(R.id.tv_low_cost_call).performClick();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Robolectric does not route results by itself. Feeding it here runs the main screen's
        // result handling.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // The main screen switches to pager page 1 with the number in the dial pad.
        assertEquals("96855500002", text(main.findViewById(R.id.pager), R.id.phonedialpad));

        // an entry with no number opens too
        assertEquals("Call History Details", text(details(null).findViewById(R.id.toolbar), R.id.title));
    }

    /** A chat history row as the contact sync writes it, keyed by the number's last 8 digits. */
    private void chatRow(AccountJid account, String user, String phone) {
        ChatLog row = new ChatLog();
        row.setUserName(user + "@" + ChatServer.HOST);
        row.setAccountID(account.toString());
        row.setPhoneNumber(phone);
        // The user number is the last 8 digits, e.g. "96855501002" gives "55501002".
        row.setUserNumber(phone.substring(phone.length() - 8));
        row.setTime("1");
        new DBChatHistory(app).add(row);
    }

    private CalllogDetailsFragment details(String number) {
        StoreCallLog log = new StoreCallLog();
        log.setName(number);
        log.setNumber(number);
        // The details screen reads its StoreCallLog from the "calllogDetailKey" extra.
        Intent intent = new Intent(app, CalllogDetailsFragment.class).putExtra("calllogDetailKey", log);
        return Robolectric.buildActivity(CalllogDetailsFragment.class, intent).setup().get();
    }

    @Test
    public void aRosterNumberIsChattedAndCalledFreeOnlineDirectlyOfflineThroughAPush() throws Exception {
        // The app's SIP service is signed in, and Far is the phone that receives its calls.
        ServiceController<PjSipService> sip = SipPhones.signInAndStart(app);
        SipPhones.Far far = new SipPhones.Far();
        XMPPTCPConnection other = null;
        List<String> requests = new CopyOnWriteArrayList<>();
        // Records the paths requested from the push API, which answers "{}".
        HttpServer push = SipPhones.pushApi(requests, "{}");
        try {
            // 1002 is the far SIP phone's user, online in the chat; 1003 is offline
            AccountJid account = ChatServer.signIn(SipPhones.USER, "1234");
            other = ChatServer.otherClient("1002", "far");
            // The other client accepts every subscription, so its presence reaches the app.
            Roster.getInstanceFor(other).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            UserJid online = UserJid.from("1002@" + ChatServer.HOST);
            RosterManager.getInstance().createContact(account, online, "Far", Collections.<String>emptyList());
            PresenceManager.getInstance().requestSubscription(account, online);
            // Free call and chat depend on the contact being online, so this waits for it first.
            waitFor(() -> RosterManager.getInstance().getBestContact(account, online).getStatusMode().isOnline());
            chatRow(account, "1002", "96855501002");
            // 1003 has a chat row, but no roster entry or presence.
            chatRow(account, "1003", "96855501003");

            // The number reaches user 1002 through the chat row's last 8 digits.
            CalllogDetailsFragment details = details("96855501002");
            assertEquals(View.VISIBLE, details.findViewById(R.id.tv_free_call).getVisibility());
            assertEquals(View.VISIBLE, details.findViewById(R.id.tv_free_chat).getVisibility());
            details.findViewById(R.id.tv_free_chat).performClick();
            Intent chat = shadowOf(details).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());

            details.findViewById(R.id.tv_free_call).performClick();
            // An online roster number is called directly over SIP.
            waitFor(() -> far.call != null);
            // 486 Busy Here ends the call, so the profile should drop it.
            far.answer(486);
            waitFor(() -> SipProfile.getInstance().getCall() == null);

            ZemSettings zem = new ZemSettings(app);
            // The push API address is saved before the offline call, so its request goes to the
            // local server.
            zem.set_api_ip(SipPhones.PUSH_API);
            zem.save();
            details("96855501003").findViewById(R.id.tv_free_call).performClick();
            // The push names the offline user 1003, not the dialled number.
            waitFor(() -> requests.contains("/admin/index.php/push/single_push?phone=1003&api_key=YOUR_PUSH_API_KEY"));
        } finally {
            // Cleanup runs even when a wait times out, leaving no server, connection, phone or
            // service behind.
            push.stop(0);
            if (other != null) other.disconnect();
            AccountManager.getInstance().disconnect();
            far.delete();
            sip.destroy();
        }
    }
}
