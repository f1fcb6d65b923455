package com.renmevik.sweetvoice.dialpad;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.activity.ContactListActivity;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.main.activity.MainActivity;
import com.renmevik.sweetvoice.main.utils.StaticVars;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.SipPhones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class DialerFragmentTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    @Test
    public void keysEditTheNumberAndShowItsRateAndTheBalance() throws Exception {
        // The signed-in SIP service supplies the balance and the rates; the finally block destroys
        // it.
        ServiceController<PjSipService> sip = SipPhones.signInAndStart(RuntimeEnvironment.getApplication());
        try {
            ZemSettings zem = new ZemSettings(RuntimeEnvironment.getApplication());
            // Saved before the activity is built so the pad can recall it.
            zem.setLastDialedNumber("4471234");
            zem.save();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> text(main, R.id.acc_status_text).equals("Balance: 12.50"));

            press(main, R.id.button9, R.id.button6, R.id.button8, R.id.button9, R.id.button1);
            assertEquals("96891", text(main, R.id.phonedialpad));
            // the rate of the longest known prefix, 9689
            waitFor(() -> text(main, R.id.rate).equals("Rate: $0.07/min"));

            // A long press on 0 enters "+".
            main.findViewById(R.id.button0).performLongClick();
            press(main, R.id.buttonstar, R.id.buttonpound);
            assertEquals("96891+*#", text(main, R.id.phonedialpad));
            // Delete removes the last character; a long press clears the whole pad.
            press(main, R.id.deletePhonepadDigit);
            assertEquals("96891+*", text(main, R.id.phonedialpad));
            main.findViewById(R.id.deletePhonepadDigit).performLongClick();
            assertEquals("", text(main, R.id.phonedialpad));

            // an empty pad recalls the last dialed number
            press(main, R.id.make_call_button);
            assertEquals("4471234", text(main, R.id.phonedialpad));
        } finally {
            sip.destroy();
        }
    }

    @Test
    public void theContactsPickerHandsTheChosenNumberToThePad() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the cached instance so the picker reads this test's contacts.
        ContactUtils.instance = null;
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (String[] contact : new String[][]{{"Alice", "+968 5550 0001"}, {"Bob", "+44 20 7946 0000"}}) {
            SipPhones.addPhoneContact(app, contact[0], contact[1]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The contacts button starts the picker for a result.
        press(main, R.id.contacts);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ContactListActivity picker = Robolectric.buildActivity(ContactListActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.contact_list);
        ((EditText) picker.findViewById(R.id.search)).setText("bo");
        // Publishes the filter result before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Only digits are kept: "+44 20 7946 0000" becomes "442079460000".
        assertEquals("442079460000", text(main, R.id.phonedialpad));

        // a number carried from a details screen goes on the pad trimmed
        StaticVars.carryNum = "96855500002 ";
        // Leaving the pad and coming back makes it pick up the carried number.
        main.setBottomNavigationPosition(0);
        main.setBottomNavigationPosition(1);
        assertEquals("96855500002", text(main, R.id.phonedialpad));
    }
}
