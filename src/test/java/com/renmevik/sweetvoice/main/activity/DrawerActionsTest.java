package com.renmevik.sweetvoice.main.activity;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.renmevik.chat.data.ChatServer;
import com.renmevik.chat.data.account.AccountItem;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.db.DBOfferHandler;
import com.renmevik.sweetvoice.db.OfferItem;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.SipPhones;
import com.renmevik.sweetvoice.service.XabberService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** What each entry of the main screen's drawer does. */
@RunWith(RobolectricTestRunner.class)
public class DrawerActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PjSipService> sip;
    private AccountJid account;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Besides SIP, the chat account is signed in; tearDown disconnects it before destroying
        // the SIP service.
        sip = SipPhones.signInAndStart(app);
        account = ChatServer.signIn(SipPhones.USER, "1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().disconnect();
        sip.destroy();
    }

    /**
     * Idling the main looper lets the click's posted work run so its dialog exists. Entries that
     * open no dialog ignore the result.
     */
    private AlertDialog click(int drawerEntry) {
        main.findViewById(drawerEntry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void notificationOffersInvitationPagesAndReconnectAct() throws Exception {
        AlertDialog settings = click(R.id.drawer_action_notification);
        // Positions 0 and 1 are the sound and vibration switches, as the settings read back right
        // after.
        settings.getListView().performItemClick(null, 0, 0);
        settings.getListView().performItemClick(null, 1, 1);
        assertFalse(new ZemSettings(app).getIsSoundOn());
        assertTrue(new ZemSettings(app).getIsVibrationOn());
        // the dial pad, made before the switch, vibrates now
        main.findViewById(R.id.button5).performClick();
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        DBOfferHandler offers = new DBOfferHandler(app);
        // One offer ended long ago and one ends far ahead; only the unexpired one may be listed.
        for (String end : new String[]{"2000-01-01", "2999-12-31"}) {
            OfferItem offer = new OfferItem();
            offer.setTitle("Until " + end);
            offer.setDes("Free minutes");
            offer.setEnd(end);
            offers.add(offer);
        }
        ListAdapter shown = click(R.id.drawer_action_offer).getListView().getAdapter();
        assertEquals(1, shown.getCount());
        // An item shows title, description and end date joined by newlines.
        assertEquals("Until 2999-12-31\nFree minutes\n2999-12-31", shown.getItem(0).toString());

        click(R.id.drawer_action_invitation);
        assertEquals(InsertInvitationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each pair is a drawer entry and the string resource holding the URL it opens.
        int[][] pages = {{R.id.drawer_action_website, R.string.website_url}, {R.id.drawer_action_support, R.string.support_url},
                {R.id.drawer_action_privacy, R.string.privacy_url}};
        for (int[] page : pages) {
            click(page[0]);
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(app.getString(page[1]), view.getDataString());
        }

        AccountItem before = AccountManager.getInstance().getAccount(account);
        // An array, so the lambda can set it.
        boolean[] registered = {false};
        PjSipService.setRegStateListener(() -> registered[0] = true);
        click(R.id.drawer_action_reconnect);
        waitFor(() -> registered[0]);
        waitFor(() -> {
            AccountItem now = AccountManager.getInstance().getAccount(account);
            // Comparing by identity proves a new account object replaced the old one, so the chat
            // side really reconnected.
            return now != null && now != before && now.getState().isConnected();
        });
    }

    /** The sign-in that the drawer entry went back to, with the number it shows. */
    private String signInNumber() throws Exception {
        // Consumes the next started activity. CLEAR_TASK means the main screen's task is dropped,
        // not kept behind the sign-in.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        waitFor(() -> welcome.findViewById(R.id.sign_in_form).getVisibility() == View.VISIBLE);
        return ((EditText) welcome.findViewById(R.id.sign_in_number)).getText().toString();
    }

    @Test
    public void exitResetPinAndLogoutStopTheServicesAndLeave() throws Exception {
        click(R.id.drawer_action_exit);
        assertTrue(main.isFinishing());
        assertTrue(new ZemSettings(app).getIsExited());
        Set<String> stopped = new HashSet<>();
        // Drains every stopped service; comparing sets checks exactly these two, in any order.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(intent.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(PjSipService.class.getName(), XabberService.class.getName())), stopped);
        assertNull(AccountManager.getInstance().getAccount(account));

        // A new main screen, since exit finished the old one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.drawer_action_reset_pin);
        assertEquals("96855500001", signInNumber());
        ZemSettings zem = new ZemSettings(app);
        // Concatenating the two gives "" only if both are empty strings; a null would print as
        // "null".
        assertEquals("", zem.getSipPass() + zem.get_secret_pin());
        assertFalse(zem.isAccountCreated());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.drawer_action_logout);
        // Unlike reset PIN, logout clears the number too.
        assertEquals("", signInNumber());
        assertEquals("", new ZemSettings(app).getSipUser());
    }
}
