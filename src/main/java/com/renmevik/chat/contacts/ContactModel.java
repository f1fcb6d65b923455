/*
 * Reads the device's contacts through the Android contacts provider in two ways. getContacts walks
 * every contact and, for each one that has a phone number, queries its phone rows and builds one
 * model per number, all sharing one decoded photo and photo URI. getAllContacts runs one sorted
 * query over phone rows, keeps only the numbers wrapped in StoreContacts, and logs how long the
 * work took.
 */
package com.renmevik.chat.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Log;

import com.renmevik.sweetvoice.contacts.utils.StoreContacts;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactModel {
    /**
     * Filled only by getContacts: id holds the contact's _ID as text, and mobileNumber holds one
     * of that contact's numbers.
     */
    public String name, mobileNumber, id;
    public Uri photoURI;
    public Bitmap photo;

    public ArrayList<ContactModel> getContacts(Context context) {
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        String _ID = ContactsContract.Contacts._ID;
        String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
        String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

        ArrayList<ContactModel> contactList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(CONTENT_URI, null, null, null, null);
        // An empty contacts table skips the loop, so an empty list is returned.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String contact_id = cursor.getString(cursor.getColumnIndex(_ID));
                int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(HAS_PHONE_NUMBER));
                // Contacts without any number are skipped and never appear in the result.
                if (hasPhoneNumber > 0) {
                    Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = ?", new String[]{contact_id}, null);
                    // The photo is opened and decoded once per contact, before the phone loop, so
                    // every model for that contact shares the same Bitmap; a null stream leaves
                    // photo null.
                    InputStream input = ContactsContract.Contacts
                            .openContactPhotoInputStream(context.getContentResolver(), ContentUris
                                    .withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(contact_id)));

                    // Points at the photo sub-directory of the contact's URI and is built even
                    // when the contact has no photo.
                    Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(contact_id)), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                    Bitmap photo = null;
                    if (input != null) {
                        photo = BitmapFactory.decodeStream(input);
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // A contact with three numbers yields three models with the same id, name and
                    // photo, differing only in mobileNumber.
                    while (phoneCursor.moveToNext()) {
                        ContactModel contactModel = new ContactModel();
                        contactModel.id = contact_id;
                        contactModel.name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                        contactModel.mobileNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
                        contactModel.photo = photo;
                        contactModel.photoURI = photoUri;
                        contactList.add(contactModel);
                    }
                    phoneCursor.close();
                }
            }
        }
        cursor.close();
        return contactList;
    }

    public ArrayList<StoreContacts> getAllContacts(Context c) {
        long StartTime = SystemClock.uptimeMillis();
        Cursor phones;
        String number;
        ArrayList<StoreContacts> list = new ArrayList<>();

        // The selection is the HAS_PHONE_NUMBER column alone, so only rows where it is non-zero
        // match, and rows come back sorted by display name ascending. Of the seven projected
        // columns, only NUMBER is read below.
        phones = c.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.Contacts._ID, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, ContactsContract.CommonDataKinds.Phone.PHOTO_URI}, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        int count=0;
        try {
            phones.moveToFirst();

            // On an empty cursor, isAfterLast is already true after moveToFirst, so the loop body
            // does not run.
            while (!phones.isAfterLast()) {
                count++;
                number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                StoreContacts storeContacts = new StoreContacts();
                storeContacts.setContactNumber(number);
                list.add(storeContacts);

                phones.moveToNext();
            }
            phones.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the milliseconds elapsed since StartTime together with how many rows were read.
        Log.e("END", "TimeForContacts " + (SystemClock.uptimeMillis() - StartTime) + " ms--total contacts fetched----" + count);
        return list;
    }
}
