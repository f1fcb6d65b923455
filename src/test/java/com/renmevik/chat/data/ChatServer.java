package com.renmevik.chat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmevik.chat.data.account.AccountItem;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.utils.ZemSettings;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.net.InetAddress;
import java.util.concurrent.Callable;

/**
 * Test accounts on the prosody that test.sh runs (stubs/prosody.cfg.lua), the app's account signed in
 * to it, and bounded waits that let the main looper run.
 */
public class ChatServer {
    public static final String HOST = "127.0.0.1";

    /** A new account on the server; test.sh exports the run dir the config reads. */
    public static void register(String user, String password) throws Exception {
        // stderr is merged into stdout, so the process has one output stream.
        Process process = new ProcessBuilder("prosodyctl", "--config", "stubs/prosody.cfg.lua", "register", user, HOST, password)
                .redirectErrorStream(true).start();
        // A non-zero exit, such as a user that already exists, fails the test.
        assertEquals(0, process.waitFor());
    }

    /** Stores the account as the sign-in does and waits until the app has logged it in. */
    public static AccountJid signIn(String user, String password) throws Exception {
        register(user, password);
        ZemSettings zemSettings = new ZemSettings(Application.getInstance());
        zemSettings.setSipUser(user);
        zemSettings.setSipPass(password);
        zemSettings.set_api_ip(HOST + ":8089");
        // The settings are saved before connect(), which should log in this stored account.
        zemSettings.save();
        AccountManager.getInstance().connect();
        final AccountJid account = AccountJid.from(user + "@" + HOST);
        waitFor(() -> {
            AccountItem item = AccountManager.getInstance().getAccount(account);
            return item != null && item.getState().isConnected();
        });
        return account;
    }

    /** Another user's client, logged in. */
    public static XMPPTCPConnection otherClient(String user, String password) throws Exception {
        register(user, password);
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(HOST).setHostAddress(InetAddress.getByName(HOST)).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(user, password).build());
        connection.connect().login();
        return connection;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 seconds from now. The condition is checked at least once, and each
        // failure idles and sleeps before the next try.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // fail() throws AssertionError, so a timed-out wait ends the test.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the main looper runs the callbacks posted to the main thread. Without it,
            // conditions that depend on them never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
