// Stand-in for the phone's contacts provider (authority com.android.contacts), which is part of the
// Android host and missing under Robolectric. It keeps contacts and their phone numbers in an in-memory
// SQLite database and answers the Contacts, Phone and PhoneLookup queries the app makes. Rows come in
// through insert(Phone.CONTENT_URI, {display_name, data1}); register it with
// Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, CONTACT_PHOTO = 2, PHONES = 3, LOOKUP = 4, LOOKUP_ALL = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /** A phone lookup matches on the last 7 digits, as the real provider's loose comparison does. */
    private static final int MIN_MATCH = 7;

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup", LOOKUP_ALL);
    }

    private static final String PHONE_ROWS = "SELECT d._id, d.contact_id, d.data1, d.data1 AS number, d.digits,"
            + " c.display_name, c.lookup, c.photo_thumb_uri, c.photo_uri, 1 AS has_phone_number"
            + " FROM data d JOIN contacts c ON c._id = d.contact_id";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT,"
                + " photo_thumb_uri TEXT, photo_uri TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, digits TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String[] tableArgs = {};
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                table = "SELECT c._id, c.display_name, c.lookup, c.photo_thumb_uri, c.photo_uri,"
                        + " EXISTS (SELECT 1 FROM data d WHERE d.contact_id = c._id) AS has_phone_number FROM contacts c";
                break;
            case CONTACT_PHOTO:
                // no photo is stored, so openContactPhotoInputStream finds none
                table = "SELECT NULL AS data15 WHERE 0";
                break;
            case PHONES:
            case LOOKUP_ALL:
                table = PHONE_ROWS;
                break;
            case LOOKUP:
                String digits = digitsOf(uri.getLastPathSegment());
                String tail = digits.length() > MIN_MATCH ? digits.substring(digits.length() - MIN_MATCH) : digits;
                // a lookup answers with the contact's id as _id
                table = "SELECT contact_id AS _id, display_name, lookup, photo_thumb_uri, photo_uri, number, data1"
                        + " FROM (" + PHONE_ROWS + ") WHERE digits = ? OR (length(?) >= " + MIN_MATCH
                        + " AND digits LIKE ?) GROUP BY contact_id";
                tableArgs = new String[]{digits, digits, "%" + tail};
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String columns = projection == null ? "*" : String.join(", ", projection);
        String sql = "SELECT " + columns + " FROM (" + table + ")"
                + (selection == null ? "" : " WHERE " + selection)
                + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
        String[] args = new String[tableArgs.length + (selectionArgs == null ? 0 : selectionArgs.length)];
        System.arraycopy(tableArgs, 0, args, 0, tableArgs.length);
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, tableArgs.length, selectionArgs.length);
        }
        return db.rawQuery(sql, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != PHONES) {
            throw new IllegalArgumentException("Insert phone rows into " + ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        }
        String name = values.getAsString(ContactsContract.Contacts.DISPLAY_NAME);
        Long contactId = values.getAsLong(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        if (contactId == null) {
            Cursor cursor = db.rawQuery("SELECT _id FROM contacts WHERE display_name = ?", new String[]{name});
            contactId = cursor.moveToFirst() ? cursor.getLong(0) : null;
            cursor.close();
        }
        if (contactId == null) {
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
            contact.put(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, values.getAsString(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
            contact.put(ContactsContract.Contacts.PHOTO_URI, values.getAsString(ContactsContract.Contacts.PHOTO_URI));
            contactId = db.insert("contacts", null, contact);
            contact.clear();
            contact.put(ContactsContract.Contacts.LOOKUP_KEY, "lookup" + contactId);
            db.update("contacts", contact, "_id = ?", new String[]{String.valueOf(contactId)});
        }
        String number = values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
        ContentValues data = new ContentValues();
        data.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, contactId);
        data.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        data.put("digits", digitsOf(number));
        long id = db.insert("data", null, data);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always throws, where the real provider deletes the matching rows.
        throw new UnsupportedOperationException("Contacts are added by insert only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws, where the real provider updates the matching rows.
        throw new UnsupportedOperationException("Contacts are added by insert only");
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, where the real provider gives each URI's MIME type.
        return null;
    }

    private static String digitsOf(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }
}
