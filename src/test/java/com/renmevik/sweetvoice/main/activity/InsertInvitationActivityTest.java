package com.renmevik.sweetvoice.main.activity;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.SipPhones;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Invitation codes sent to the operator's API (the stub server's invite.* codes). */
@RunWith(RobolectricTestRunner.class)
public class InsertInvitationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PjSipService> sip;
    private InsertInvitationActivity screen;

    @Before
    public void setUp() throws Exception {
        sip = SipPhones.signInAndStart(app);
        // The signed-in user's 12.50 must be in place before the user is switched, so the later
        // wait for 5.00 can only be met by the new user's balance.
        waitFor(() -> "12.50".equals(SipProfile.getInstance().getBalance()));
        // another app user, whose balance no other test reads: the stub server keeps what codes add
        ZemSettings zem = new ZemSettings(app);
        zem.setSipUser("z96855500003");
        zem.save();
        screen = Robolectric.buildActivity(InsertInvitationActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        sip.destroy();
    }

    private void apply(String code) {
        ((EditText) screen.findViewById(R.id.et_invitation_code)).setText(code);
        // Idling runs the work the click posts on the main looper.
        screen.findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Applies the code and closes the dialog that answers, after checking its texts. */
    private void answer(String code, String title, String description) throws Exception {
        apply(code);
        // The dialog appears only after the API answers, so its arrival is awaited.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(description, ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void aKnownCodeIsAwardedAndRaisesTheBalance() throws Exception {
        answer("WELCOME5", "Congratulations!!", "You have been awarded 5.00 in your main balance.");
        // A valid code closes the screen; an invalid one keeps it open, as tested below.
        assertTrue(screen.isFinishing());
        // The award is 5.00 and the balance then reads 5.00, so this user starts the test at 0.00
        // on the stub.
        waitFor(() -> "5.00".equals(SipProfile.getInstance().getBalance()));
    }

    @Test
    public void anUnknownCodeIsInvalid() throws Exception {
        answer("NOSUCHCODE", "Oops!! Invalid Code", "This invitation code is not valid");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmptyCodeDoesNothingAndWithoutAConnectionOnlyASnackbarShows() {
        // A whitespace-only code sends nothing and shows neither a dialog nor a snackbar.
        apply(" ");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(screen.findViewById(R.id.snackbar_text));

        // A null active network means no connection. The check happens before any request, so no
        // dialog follows.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        apply("WELCOME5");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Please Check your internet Connection", ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
