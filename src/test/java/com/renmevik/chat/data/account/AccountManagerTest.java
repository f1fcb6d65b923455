package com.renmevik.chat.data.account;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renmevik.chat.data.ChatServer;
import com.renmevik.chat.data.entity.AccountJid;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    @After
    public void signOut() {
        // Disconnecting after each test means the next signIn() starts from no connection.
        AccountManager.getInstance().disconnect();
    }

    /** The app's start and the sign-in screen both connect: the account logs in once. */
    @Test
    public void aSecondConnectLeavesTheLoggedInAccountAlone() throws Exception {
        // The nanoTime suffix makes a new user each run, so registration never hits an existing
        // account.
        AccountJid account = ChatServer.signIn("zacc" + System.nanoTime(), "pass");
        AccountItem item = AccountManager.getInstance().getAccount(account);
        XMPPTCPConnection connection = item.getConnection();
        AccountManager.getInstance().connect();
        // This gives a second login time to start if connect() began one. The same item and a
        // still-authenticated connection show it did not.
        Thread.sleep(500);
        assertSame(item, AccountManager.getInstance().getAccount(account));
        assertTrue(connection.isAuthenticated());
    }
}
