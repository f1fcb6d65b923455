package com.renmevik.chat.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.provider.ContactsContract;

import com.renmevik.sweetvoice.contacts.utils.StoreContacts;
import com.renmevik.sweetvoice.service.SipPhones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactModelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void addContacts() {
        // This backs ContactsContract.AUTHORITY with ContactsProvider, so the contacts added below
        // land in it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        SipPhones.addPhoneContact(app, "Bob", "+968 5550 0002");
        SipPhones.addPhoneContact(app, "Alice", "+96855500001");
        // Alice gets two numbers under the same name.
        SipPhones.addPhoneContact(app, "Alice", "+96855500009");
    }

    @Test
    public void getContactsGivesAnEntryPerNumberAndGetAllContactsTheNumbersByName() {
        ArrayList<ContactModel> contacts = new ContactModel().getContacts(app);
        assertEquals(3, contacts.size());
        // Bob was added first and comes first here. getAllContacts below puts him last.
        assertEquals("Bob", contacts.get(0).name);
        // The number is kept as stored, spaces included.
        assertEquals("+968 5550 0002", contacts.get(0).mobileNumber);
        // Alice's two numbers give two entries that share one contact id.
        assertEquals(contacts.get(1).id, contacts.get(2).id);
        assertNull(contacts.get(1).photo);

        ArrayList<StoreContacts> numbers = new ContactModel().getAllContacts(app);
        assertEquals(3, numbers.size());
        assertEquals("+968 5550 0002", numbers.get(2).getContactNumber());
    }

    @Test
    public void getContactNameAndPhotoByNumberMatchesTheNumberLoosely() {
        ContactDetails details = new ContactDetails();
        // "55500002" finds "+968 5550 0002" despite the spaces and the country prefix.
        assertEquals("Bob", details.getContactNameAndPhotoByNumber(app, "55500002").name);
        assertEquals("Alice", details.getContactNameAndPhotoByNumber(app, "+96855500009").name);
        // An unknown number still gives details, only with a null name.
        assertNull(details.getContactNameAndPhotoByNumber(app, "12345").name);
    }
}
