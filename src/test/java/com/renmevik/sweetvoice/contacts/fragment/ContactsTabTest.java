package com.renmevik.sweetvoice.contacts.fragment;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.main.activity.MainActivity;
import com.renmevik.sweetvoice.service.SipPhones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.ContactsProvider;

/** The contacts tab of the main screen and a contact's details screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Clears the cached instance so the contacts are read again from the provider registered
        // for this test.
        ContactUtils.instance = null;
        // Contact queries under the contacts authority reach this provider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Without these grants, reading contacts and placing calls are refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // Inserted out of alphabetical order, so the list's sorting is checked: Alice first, Bob
        // at position 1.
        for (String[] contact : new String[][]{{"Carol", "+1 555 0100 999"}, {"Alice", "+968 5550 0002"}, {"Bob", "+44 20 7946 0000"}}) {
            SipPhones.addPhoneContact(app, contact[0], contact[1]);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setBottomNavigationPosition(2);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactListFragment) list = (ListView) fragment.getView().findViewById(R.id.rv);
        }
        // The adapter is set asynchronously after the tab opens.
        waitFor(() -> list.getAdapter() != null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabListsThePhonesContactsAndFiltersThem() throws Exception {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Alice", text(list.getAdapter().getView(0, null, list), R.id.contact_name));
        ((EditText) ((View) list.getParent()).findViewById(R.id.search)).setText("bo");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bob", text(list.getAdapter().getView(0, null, list), R.id.contact_name));
    }

    @Test
    public void aContactsDetailsToggleTheCallsCallAndTextByPhoneAndHandALowCostCallToTheDialer() {
        shadowOf(list).performItemClick(1);
        // The details screen is started for a result, which carries the low-cost call back to the
        // main screen.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ContactDetailsFragment details = Robolectric.buildActivity(ContactDetailsFragment.class, started.intent).setup().get();
        assertEquals("Bob", text(details.getWindow().getDecorView(), R.id.user_name));
        // not a roster number: no free call or chat
        assertEquals(View.GONE, details.findViewById(R.id.freeCall).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.freeChat).getVisibility());

        View calls = details.findViewById(R.id.callLay);
        assertEquals(View.GONE, calls.getVisibility());
        // Each tap on the number toggles the call options.
        details.findViewById(R.id.user_number).performClick();
        assertEquals(View.VISIBLE, calls.getVisibility());
        details.findViewById(R.id.user_number).performClick();
        assertEquals(View.GONE, calls.getVisibility());

        details.findViewById(R.id.cellularCall).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Only digits are kept: "+44 20 7946 0000" becomes "442079460000".
        assertEquals("tel:442079460000", call.getDataString());
        details.findViewById(R.id.cellularMsg).performClick();
        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:442079460000", sms.getDataString());

        details.findViewById(R.id.lowCostCall).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Hands the result to the main screen as the system would.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        // The low-cost call switches to page 1 and puts the number on the dial pad.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("442079460000", text(main.findViewById(R.id.pager), R.id.phonedialpad));
    }
}
