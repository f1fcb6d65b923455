/*
 * Keeps offer rows in the Offers table and reads them back as OfferItem objects, highest id first.
 * getAllValidData keeps only offers whose end value is greater than the current date text from
 * DateTimeHelper. recreate empties the table by dropping and rebuilding it. Two static helpers
 * convert between yyyy-MM-dd text and epoch milliseconds.
 */
package com.renmevik.sweetvoice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmevik.chat.utils.DateTimeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DBOfferHandler extends DBCreator {
    public DBOfferHandler(Context context) {
        super(context);
    }

    /**
     * Writes the four fields by column name, so the order of puts does not matter. SQLite assigns
     * the id. Returns true in every case.
     */
    public boolean add(OfferItem data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBTables.title, data.getTitle());
        values.put(DBTables.image, data.getImg());
        values.put(DBTables.desc, data.getDes());
        values.put(DBTables.end, data.getEnd());
        db.insert(DBTables.Offers, null, values);//table and other values
        db.close();
        return true;
    }

    public ArrayList<OfferItem> getAllData() {
        ArrayList<OfferItem> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + DBTables.Offers+" ORDER BY "+DBTables._ID+" DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                OfferItem data = new OfferItem();
                // Positions follow OFFER_TABLE's column order: 0 id, 1 title, 2 desc, 3 end, 4
                // image.
                data.setId(cursor.getInt(0));
                data.setTitle(cursor.getString(1));
                data.setDes(cursor.getString(2));
                data.setEnd(cursor.getString(3));
                data.setImg(cursor.getString(4));
                list.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Drops and rebuilds only the Offers table, discarding every offer row; the other tables keep
     * their data.
     */
    public void recreate() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " +DBTables.Offers);
        db.execSQL(DBTables.OFFER_TABLE);
        db.close();

    }
    public ArrayList<OfferItem> getAllValidData() {
        ArrayList<OfferItem> list = new ArrayList<>();
        // The test is strictly greater, so an offer whose end equals the current date value is
        // left out. The date text is placed inside quotes in the SQL rather than bound as a
        // parameter.
        String selectQuery = "SELECT * FROM " + DBTables.Offers+" where "+DBTables.end+" > '"+DateTimeHelper.getSystemDateTime("date")+"' ORDER BY "+DBTables._ID+" DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                OfferItem data = new OfferItem();
                data.setId(cursor.getInt(0));
                data.setTitle(cursor.getString(1));
                data.setDes(cursor.getString(2));
                data.setEnd(cursor.getString(3));
                data.setImg(cursor.getString(4));
                list.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Parses text in yyyy-MM-dd form to milliseconds at local midnight in the default time zone.
     * SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year instead of
     * failing. Text that cannot be parsed gives 0.
     */
    public static long getTimeMillis(String date) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parsedDate = dateFormat.parse(date);

            return parsedDate.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }
    /**
     * Formats milliseconds as yyyy-MM-dd in the device's default time zone, dropping the time of
     * day, so any two instants on the same local day give the same text.
     */
    public static String getDate(long timeMillis) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);


        return dateFormat.format(calendar.getTime());


    }
}
