/*
 * Stores and reads call-log rows in callLogTableName, mapping each row to a StoreCallLog by column
 * position. Each method gets the database from the inherited helper and runs its own statement.
 * getAllData builds a one-row-per-number list by calling getLogByNumber once for each number it
 * found. It makes those calls only after its own cursor and database are closed.
 */
package com.renmevik.sweetvoice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;

import java.util.ArrayList;
import java.util.Collections;

public class DBHandlerCallLog extends DBCreator {
    public DBHandlerCallLog(Context context) {
        super(context);
    }

    /**
     * Inserts a new row without an id, so SQLite assigns the next AUTOINCREMENT value. Returns
     * true in every case, since the row id returned by insert is not read.
     */
    public boolean add(StoreCallLog log) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBTables.callLog_name, log.getName());
        values.put(DBTables.callLog_number, log.getNumber());
        values.put(DBTables.callLog_imageUri, log.getImageUri());
        values.put(DBTables.callLog_dateTime, log.getDatetime());
        values.put(DBTables.callLog_callType, log.getCallType());
        values.put(DBTables.callLog_callDuration, log.getDuration());
        db.insert(DBTables.callLogTableName, null, values);//table and other values
        db.close();
        return true;
    }
    /**
     * Rewrites name, number, image, date and type of the row whose id equals log.getId(). Duration
     * is not written, so it keeps its stored value. Returns the count of rows changed, 0 when no
     * row has that id.
     */
    public int updateData(StoreCallLog log)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBTables.callLog_name, log.getName());
        values.put(DBTables.callLog_number, log.getNumber());
        values.put(DBTables.callLog_imageUri, log.getImageUri());
        values.put(DBTables.callLog_dateTime, log.getDatetime());
        values.put(DBTables.callLog_callType, log.getCallType());

        return db.update(DBTables.callLogTableName, values, DBTables.callLog_id + " ='" + log.getId() + "'", null);
    }
    /**
     * Returns one row per phone number, its newest, with the numbers ordered by their newest call.
     */
    public ArrayList<StoreCallLog> getAllData() {
        ArrayList<StoreCallLog> list = new ArrayList<>();
        // GROUP BY yields one row per distinct number, and the ORDER BY sorts those group rows,
        // not the calls inside each group.
        String selectQuery = "SELECT * FROM " + DBTables.callLogTableName+" GROUP BY "+DBTables.callLog_number+" ORDER BY "+DBTables.callLog_id+" DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                StoreCallLog callLog = new StoreCallLog();
                // Columns are read by position in callLog_table's order: 0 id, 1 name, 2 number, 3
                // image, 4 date, 5 type, 6 duration.
                callLog.setId(cursor.getInt(0));
                callLog.setName(cursor.getString(1));
                callLog.setNumber(cursor.getString(2));
                callLog.setImageUri(cursor.getString(3));
                callLog.setDatetime(cursor.getString(4));
                callLog.setCallType(cursor.getString(5));
                callLog.setDuration(cursor.getString(6));
                list.add(callLog);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // SQLite picks any row of each number's group, so each is replaced by the number's newest.
        for (int i = 0; i < list.size(); i++) {
            // getLogByNumber sorts by id descending, so get(0) is that number's newest call. The
            // list is not empty because the number was just read from the table.
            list.set(i, getLogByNumber(list.get(i).getNumber()).get(0));
        }
        // Re-sorts by id descending, since the swapped-in rows carry new ids; for example, ids 7,
        // 12, 3 become 12, 7, 3.
        Collections.sort(list, (a, b) -> b.getId() - a.getId());

        return list;
    }
    /**
     * Returns every row with exactly this number, highest id first, or an empty list when none
     * match. The number is bound as a ? parameter rather than pasted into the SQL.
     */
    public ArrayList<StoreCallLog> getLogByNumber (String number) {
        ArrayList<StoreCallLog> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + DBTables.callLogTableName+" where "+DBTables.callLog_number+" = ? ORDER BY "+DBTables.callLog_id+" DESC";
        Log.e("database--",selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{number});

        if (cursor.moveToFirst()) {
            do {
                Log.e("database--","kim--"+cursor.getString(2));
                StoreCallLog callLog = new StoreCallLog();
                callLog.setId(cursor.getInt(0));
                callLog.setName(cursor.getString(1));
                callLog.setNumber(cursor.getString(2));
                callLog.setImageUri(cursor.getString(3));
                callLog.setDatetime(cursor.getString(4));
                callLog.setCallType(cursor.getString(5));
                callLog.setDuration(cursor.getString(6));

                list.add(callLog);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Removes all call-log rows. With AUTOINCREMENT, SQLite keeps its counter, so new ids continue
     * past the last one used.
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DBTables.callLogTableName, null, null);
        db.close();
    }

    /**
     * Deletes only the row with data's id; other calls with the same number stay.
     */
    public void deleteSingleData(StoreCallLog data) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DBTables.callLogTableName, DBTables.callLog_id + " = ?",
                new String[]{String.valueOf(data.getId())});
        db.close();
    }

    /**
     * True when any row has the same number as data, whatever its id.
     */
    public boolean checkDataIfExist(StoreCallLog data) {

        String Query = "Select * from " + DBTables.callLogTableName + " where " + DBTables.callLog_number + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(data.getNumber())});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns the highest callLog_id, or 0 when the table is empty. LIMIT 1 means the loop body
     * runs at most once.
     */
    public int getLastRowID() {
        String selectQuery = "SELECT * FROM " + DBTables.callLogTableName+" ORDER BY "+DBTables.callLog_id+" DESC LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int lastRowId = 0;
        if (cursor.moveToFirst()) {
            do {
                lastRowId = Integer.parseInt(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lastRowId;
    }
}
