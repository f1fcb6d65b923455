package com.renmevik.sweetvoice.service;

import static com.renmevik.chat.data.ChatServer.signIn;
import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.ContactsContract;

import com.renmevik.chat.contacts.ChatLog;
import com.renmevik.chat.contacts.ContactTransferListener;
import com.renmevik.chat.contacts.DBChatHistory;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.main.Application;

import org.jivesoftware.smack.roster.Roster;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class XabberServiceTest {
    private final Application app = Application.getInstance();

    @After
    public void signOut() {
        // Disconnects after each test so the next sign-in starts without a live connection.
        AccountManager.getInstance().disconnect();
    }

    @Test
    public void fetchRoasterAddsTheAppUsersAmongThePhoneContactsButNotTheUser() throws Exception {
        // the stub server's app users are z96855500001..3; the user is the first
        AccountJid account = signIn("z96855500001", "pin");
        // The cached contacts are cleared and a fresh provider registered, so this test reads only
        // the contacts added here.
        ContactUtils.instance = null;
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // "Me" is the signed-in user's own number and must be left out. Carol is not an app user.
        SipPhones.addPhoneContact(app, "Me", "+968 5550 0001");
        SipPhones.addPhoneContact(app, "Bob", "+968 5550 0002");
        SipPhones.addPhoneContact(app, "Carol", "+1 555 0100 999");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AtomicInteger told = new AtomicInteger();
        // Counts contact-transfer notifications; the wait below expects exactly one.
        app.addUIListener(ContactTransferListener.class, list -> told.incrementAndGet());

        ServiceController<XabberService> service = Robolectric.buildService(XabberService.class).create();
        service.get().fetchRoaster();

        waitFor(() -> told.get() == 1);
        ArrayList<ChatLog> chats = new DBChatHistory(app).getAllOfUsers();
        assertEquals(1, chats.size());
        assertEquals("z96855500002@127.0.0.1", chats.get(0).getUserName());
        // "+968 5550 0002" is stored as 96855500002, and the user number drops the leading 968.
        assertEquals("96855500002", chats.get(0).getPhoneNumber());
        assertEquals("55500002", chats.get(0).getUserNumber());
        Roster roster = Roster.getInstanceFor(AccountManager.getInstance().getConnection(account));
        // The roster entry arrives asynchronously, so it is awaited before the assertions.
        waitFor(() -> roster.getEntry(JidCreate.bareFrom("z96855500002@127.0.0.1")) != null);
        assertNull(roster.getEntry(JidCreate.bareFrom("z96855500001@127.0.0.1")));
        assertNotNull(roster.getEntry(JidCreate.bareFrom("z96855500002@127.0.0.1")));

        // a contact added to the phone is synced; once the service is destroyed, no more
        SipPhones.addPhoneContact(app, "Dan", "+968 5550 0003");
        // Fires the change the service's contacts observer listens for.
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        waitFor(() -> new DBChatHistory(app).getAllOfUsers().size() == 2);
        service.destroy();
        // Destroying the service must unregister that observer.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.Contacts.CONTENT_URI).isEmpty());
    }
}
