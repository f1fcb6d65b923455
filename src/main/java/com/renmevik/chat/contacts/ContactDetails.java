/*
 * Looks up one phone number in the Android contacts provider and returns the matching display name
 * and photo reference. Two queries run on the same phone-lookup URI: the first fills the name, the
 * second the image URI, and each field stays unset when its query finds no row.
 */
package com.renmevik.chat.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

public class ContactDetails {

    public ContactInfo getContactNameAndPhotoByNumber(Context ctx, String number) {
        try {
            ContactInfo ci = new ContactInfo();
            // The number is URI-encoded so characters such as "+" or spaces stay inside one path
            // segment of the filter URI.
            Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number));
            Cursor cur = ctx.getContentResolver().query(personUri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cur.moveToFirst()) {
                int nameIdx = cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                ci.name = cur.getString(nameIdx);
            }
            cur.close();
            boolean newerVersion = false;
            // On API level 11 and above the third projected column is the thumbnail URI; below
            // that the contact _ID is requested instead, and it still lands in imageUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                newerVersion = true;
            }
            cur = ctx.getContentResolver()
                    .query(personUri, new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                            newerVersion ?
                                    ContactsContract.Contacts.Photo.PHOTO_THUMBNAIL_URI :
                                    ContactsContract.Contacts._ID}, null, null,
                            null);
            if (cur != null && cur.moveToNext()) {
                long contactId = cur.getLong(0);
                String lookupKey = cur.getString(1);
                ci.imageUri = cur.getString(2);
            }
            cur.close();
            return ci;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
