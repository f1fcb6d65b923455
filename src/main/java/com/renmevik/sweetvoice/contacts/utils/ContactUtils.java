/*
 * Builds and caches contact data for the app from three sources: the device's phone contacts, the
 * chat history database, and the roster and message managers. Three lists are built on first
 * request and reused after that: chat items, phone contacts, and the numbers of users found in
 * chat history. Per-number lookups go through the contacts provider's PhoneLookup filter URI and
 * return a name, an id, photos or a filled StoreContacts. Every query reads the static context,
 * which only the constructor sets. The constructor must therefore have run before any lookup,
 * including the static getContactNameAndPhotoUri.
 */
package com.renmevik.sweetvoice.contacts.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.renmevik.chat.contacts.ChatLog;
import com.renmevik.chat.contacts.DBChatHistory;
import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.message.MessageManager;
import com.renmevik.chat.data.roster.AbstractContact;
import com.renmevik.chat.data.roster.RosterManager;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.chat.ChatItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactUtils {

    /**
     * Shared by all instances and by the static lookup method. Each constructor call overwrites
     * it.
     */
    public static Context context;
    /**
     * Holds the result of the last getAllContacts run. It stays null until the first load, and
     * getLoadedContacts returns it from then on without querying again.
     */
    public ArrayList<StoreContacts> allContacts;
    /**
     * Holds the result of the last getAllChat run, which getLoadedChatLogs reuses.
     */
    ArrayList<ChatItem> chatLogs;
    /**
     * Starts empty and is replaced as a whole by getAllRoaserContacts. addRoaserContact extends it
     * one number at a time.
     */
    public ArrayList<String> rosterContacts = new ArrayList<>();
    public static ContactUtils instance;

    public ContactUtils(Context ctx) {
        context = ctx;
    }

    /**
     * Creates the shared object on the first call only. Later calls ignore their argument, so they
     * do not change context.
     */
    public static ContactUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ContactUtils(context);
        }
        return instance;

    }

    /**
     * Only null triggers a rebuild, so an empty list from an earlier build is returned as it is.
     * Each cached call logs the list size at error level.
     */
    public ArrayList<ChatItem> getLoadedChatLogs() {
        if (chatLogs == null)
            return getAllChat();
        Log.e("chatLogs size", "---" + chatLogs.size());
        return chatLogs;
    }

    /**
     * For each history row, finds the best roster contact for its account and user and takes the
     * last message of that chat, creating the chat through getOrCreateChat if needed. It then
     * builds one ChatItem per row. Items keep the order that getAllOfUsers returns.
     */
    public ArrayList<ChatItem> getAllChat() {
        ArrayList<ChatLog> historyLogs = new DBChatHistory(context).getAllOfUsers();

        // Builds a new list object, so a caller still holding the previous list sees it unchanged.
        chatLogs = new ArrayList<>();
        for (ChatLog cl : historyLogs
                ) {
            try {
                AbstractContact abstractContact = RosterManager.getInstance().getBestContact(AccountJid.from(cl.getAccountID()), UserJid.from(cl.getUserName()));
                MessageItem messageItem = MessageManager.getInstance().getOrCreateChat(abstractContact.getAccount(), abstractContact.getUser()).getLastMessage();
                ChatItem item = new ChatItem();
                item.name = abstractContact.getName();
                item.avater = abstractContact.getAvatarForContactList();
                item.status = abstractContact.getStatusMode();
                // A chat with no messages yet shows a greeting placeholder instead of a text.
                if (messageItem == null) {
                    item.statusText = "Say Hello!!";
                } else {
                    item.statusText = messageItem.getText();
                }
                item.userjid = abstractContact.getUser();
                item.account = abstractContact.getAccount();
                // The time comes from the history row, not from the last message.
                item.time = cl.getTime();
                chatLogs.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return chatLogs;
    }

    public ArrayList<StoreContacts> getLoadedContacts() {
        if (allContacts == null)
            return getAllContacts();
        return allContacts;
    }

    /**
     * Unlike the other cached getters, an empty list also triggers a reload. With no chat history,
     * every call reads the database again.
     */
    public ArrayList<String> getRosterContacts() {
        if (rosterContacts == null || rosterContacts.size() == 0)
            return getAllRoaserContacts();
        return rosterContacts;
    }

    /**
     * Rereads the history, which discards numbers added through addRoaserContact.
     */
    public void updateRosterContacts() {
        getAllRoaserContacts();

    }

    /**
     * Keeps the list free of duplicates with a linear contains check. The number is stored as
     * given, without normalizing.
     */
    public void addRoaserContact(String number) {
        if (!rosterContacts.contains(number))
            rosterContacts.add(number);
    }

    //Save all the roaster contacts
    public ArrayList<String> getAllRoaserContacts() {
        // If reading fails, the field keeps whatever partial list was built so far, while the
        // caller gets a separate empty list.
        try {
            rosterContacts = new ArrayList<>();
            ArrayList<ChatLog> chatLogs = new DBChatHistory(context).getAllOfUsers();
            for (ChatLog cl : chatLogs
                    ) {
                // Added without the duplicate check that addRoaserContact uses.
                rosterContacts.add(cl.getUserNumber());
            }
            return rosterContacts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads one row per phone number, sorted by display name, and reduces each number to digits
     * only. It keeps only the first row for each reduced number. For example, "+1 (555) 010-2030"
     * and "15550102030" both become "15550102030", so only the one whose name sorts first is kept.
     * The result is cached in allContacts.
     */
    public ArrayList<StoreContacts> getAllContacts() {
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<StoreContacts> list = new ArrayList<>();

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // The order here matters: the reads by position 5 and 6 below expect PHOTO_THUMBNAIL_URI
        // and PHOTO_URI.
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, ContactsContract.Contacts.PHOTO_URI};
        // The selection is just the column name, so SQL keeps the rows where HAS_PHONE_NUMBER is
        // non-zero.
        String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        String[] selectionArgs = null;
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";

        Cursor contactsCursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        try {
            if (contactsCursor.moveToFirst()) {

                do {
                    String number = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String display_name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // The same _ID column is read twice: as an int for phoneContactID and as a
                    // string for contactID.
                    int id = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String contactsID = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));

                    number = removeUnnecessaryCharacters(number);

                    StoreContacts contacts = new StoreContacts();

                    contacts.setContactName(display_name);
                    contacts.setContactNumber(number);
                    contacts.setContactID(contactsID);
                    contacts.setPhoneContactID(id);

                    contacts.setPhotoUri(contactsCursor.getString(5));
                    contacts.setLargePhotoUri(contactsCursor.getString(6));

                    //skip entries whose number was already added
                    if (!nameList.contains(number)) {
                        // Holds the normalized numbers already kept, despite its name. Each
                        // contains check is linear.
                        nameList.add(number);
                        list.add(contacts);
                    }
                } while (contactsCursor.moveToNext());
            }
            contactsCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // a row that throws would otherwise leave the cursor open
            if (contactsCursor != null) contactsCursor.close();
        }

        // Runs even after an exception, so a failure partway through caches the rows read before
        // it.
        this.allContacts = list;
        return list;

    }

    /**
     * Deletes every non-digit character, for example "+44 20-7946" becomes "44207946". A null
     * number throws NullPointerException, which ends getAllContacts' loop through its catch.
     */
    private String removeUnnecessaryCharacters(String number) {

        String update = number.replaceAll("[\\D]", "");
        return update.trim();
    }

    /**
     * Looks up the first contact matching the number and opens that contact's photo stream, which
     * is the thumbnail for this two-argument call. It decodes the stream and rounds the corners.
     * When the number matches nothing or the contact has no photo, it returns a system placeholder
     * icon.
     */
    public Bitmap getContactsPhoto(String number) {
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(phoneUri, new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

        if (cursor.moveToFirst()) // if exists
        {
            long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
            Uri uriContact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

            // Closed as soon as the id is read, since the photo is fetched by URI and not from
            // this cursor.
            cursor.close();
            //uriContact contains Uri of found name
            if (uriContact != null) {
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uriContact);
                if (inputStream != null) {
                    Bitmap photo = BitmapFactory.decodeStream(inputStream);
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A 20 px radius on both axes, whatever the bitmap's size.
                    photo = getRoundCornerBitmap(photo, 20);
                    return photo;
                } else {
                    return BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_report_image);
                }
            } else {
                return BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_report_image);
            }

        } else {
            cursor.close();
            return BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_report_image);
        }

    }

    /**
     * Returns the display name of the first contact matching the number, or null when none
     * matches.
     */
    public String getName(String number) {
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(phoneUri, new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String ContactDisplayName = null;

        // When several contacts share the number, only the first row is used.
        if (cursor.moveToFirst()) // if exists
        {
            ContactDisplayName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            cursor.close();
            return ContactDisplayName;
        }
        cursor.close();

        return ContactDisplayName;
    }

    /**
     * Same lookup as getName, but returns the PhoneLookup._ID as a string, or null when no contact
     * matches.
     */
    public String getContactID(String number) {
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(phoneUri, new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String ContactDisplayID = null;
        if (cursor.moveToFirst()) // if exists
        {
            ContactDisplayID = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
            cursor.close();
            return ContactDisplayID;
        }
        cursor.close();

        return ContactDisplayID;
    }

    /**
     * Draws an opaque rounded rectangle of the same size onto a transparent ARGB_8888 bitmap, then
     * draws the source over it with SRC_IN. Source pixels survive only inside the rounded shape,
     * and the corners stay transparent. A new bitmap is returned, and roundPx is the corner radius
     * in pixels.
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPx) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final int color = 0xff000000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);

        final Canvas canvas = new Canvas(output);
        // Clears the canvas to alpha 0 so the area outside the mask stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source colours only where the mask already has alpha, which replaces
        // the black of the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Uses the same lookup as getContactsPhoto but opens the contact's full-size display photo and
     * does not round it. It falls back to the app's empty image when the number matches nothing.
     * It returns null when opening throws IOException, for example FileNotFoundException when the
     * contact has no display photo.
     */
    public Bitmap getLargeContactsPhoto(String number) {

        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(phoneUri, new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

        if (cursor.moveToFirst()) // if exists
        {
            long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            Uri photoUri = null;
            photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);

            cursor.close();

            if (photoUri != null) {
                try {
                    FileInputStream fis = context.getContentResolver().openAssetFileDescriptor(photoUri, "r").createInputStream();
                    if (fis != null) {
                        Bitmap bi = BitmapFactory.decodeStream(fis);
                        // the stream closes the asset file descriptor with it
                        fis.close();
                        return bi;
                    } else {
                        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_empty_image);
                    }
                } catch (IOException e) {
                    return null;
                }
            } else {
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_empty_image);
            }


        } else {
            cursor.close();
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_empty_image);
        }

    }

    /**
     * Static, so it reads the context left by the last constructor call. It runs two queries on
     * the same lookup URI: the first for the name, the second for the thumbnail URI. With no match
     * it still returns an object, with its fields left null.
     */
    public static StoreContacts getContactNameAndPhotoUri(String number) {
        StoreContacts storeContacts = new StoreContacts();
        // number is the phone number
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));

        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cur = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
        try {
            if (cur.moveToFirst()) {
                storeContacts.setContactName(cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
            }
        } finally {
            cur.close();
        }
        // Set to 1 on API 11 and above, where PHOTO_THUMBNAIL_URI is requested. Below that, the
        // third column is _ID again, so photoUri receives the id string.
        int imageColumn = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ? 1 : 0;

        cur = context.getContentResolver().query(lookupUri, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY,
                        imageColumn != 0 ?
                                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
                                : ContactsContract.Contacts._ID},
                null, null, null);
        if (cur != null) {
            // A fresh cursor sits before the first row, so moveToNext lands on the first row, just
            // as moveToFirst would.
            if (cur.moveToNext()) {
                long idContact = cur.getLong(0);
                String lookupKey = cur.getString(1);
                // Written as a field directly, which works because StoreContacts is in the same
                // package.
                storeContacts.photoUri = cur.getString(2);
            }
        }
        cur.close();
        return storeContacts;
    }


    /**
     * Drops the first character, looks up the rest, and returns a StoreContacts with the name, a
     * digits-only number and both photo URIs. contactID and phoneContactID are left unset. It
     * returns null when nothing matches or anything throws.
     */
    public StoreContacts getContactInfo(String number) {

        try {
            // drop the first character before the lookup
            if (number != null && number.length() > 1) {
                // For example, "+15550102030" becomes "15550102030". Null and one-character input
                // are passed through unchanged.
                number = number.substring(1, number.length());
            }
            Uri uri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI;
            uri = Uri.withAppendedPath(uri, Uri.encode(number));

            String[] projection = new String[]{ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, ContactsContract.Contacts.PHOTO_URI};

            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            try {
                if (cursor.moveToFirst()) {
                    String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));
                    String display_name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    StoreContacts contact = new StoreContacts();

                    phone = removeUnnecessaryCharacters(phone);

                    contact.setContactName(display_name);
                    contact.setContactNumber(phone);
                    contact.setPhotoUri(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)));
                    contact.setLargePhotoUri(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)));

                    cursor.close();
                    return contact;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no contact matches or when the query throws.
        return null;
    }

}
