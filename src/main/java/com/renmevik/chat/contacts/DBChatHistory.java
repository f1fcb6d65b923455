/*
 * Keeps one chat-history row per phone number in the chatlog table of the database opened through
 * DBCreator. add inserts or updates that row, getAllOfUsers lists rows newest first by time, and
 * getOpenFireUserByNumber returns one row matched on its lastMessage column.
 */
package com.renmevik.chat.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmevik.sweetvoice.db.DBCreator;
import com.renmevik.sweetvoice.db.DBTables;

import java.util.ArrayList;

public class DBChatHistory extends DBCreator {

    public DBChatHistory(Context context) {
        super(context);
    }

    /**
     * Inserts a row keyed by phone number, or updates the existing row for that number; returns
     * false when the write fails.
     */
    public boolean add(ChatLog chatLog) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("userId", chatLog.getUserName());
        values.put("accountId", chatLog.getAccountID());
        values.put("phoneNumber", chatLog.getPhoneNumber());
        // A null or empty user number leaves lastMessage out of the values, so an update keeps the
        // value already stored.
        if (chatLog.getUserNumber() != null && chatLog.getUserNumber().length() > 0)
            values.put("lastMessage", chatLog.getUserNumber());
        values.put("time", chatLog.getTime());
        // With no user name, nothing is written and the method still returns true.
        if (chatLog.getUserName() != null) {
            try {
                String str = chatLog.getUserName().split("@")[0];
                String[] phoneArgs = new String[]{String.valueOf(chatLog.getPhoneNumber())};
                // The existence check and the write both key on phoneNumber; for example, a second
                // add for the same number updates the first row instead of adding another.
                Cursor cursor = db.rawQuery("Select  * from chatlog where phoneNumber = ?", phoneArgs);
                if (cursor.getCount() > 0) {
                    db.update("chatlog", values, "phoneNumber = ?", phoneArgs);
                } else {
                    db.insert("chatlog", null, values);
                }
                cursor.close();
                db.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

        }
        return true;
    }

    public ArrayList<ChatLog> getAllOfUsers() {
        ArrayList<ChatLog> ofUser = new ArrayList<ChatLog>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db
                .rawQuery("SELECT * FROM chatlog ORDER BY time DESC", null);
        // Columns are read by position, so this mapping depends on the column order of the chatlog
        // table; a table with no rows yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                ChatLog of = new ChatLog();
                of.setId(cursor.getInt(0));
                of.setUserName(cursor.getString(1));
                of.setAccountID(cursor.getString(2));
                of.setUserNumber(cursor.getString(3));
                of.setPhoneNumber(cursor.getString(4));
                of.setTime(cursor.getString(5));
                ofUser.add(of);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ofUser;
    }

    public ChatLog getOpenFireUserByNumber(String number) {
        ChatLog of = new ChatLog();
        String selectQuery = "SELECT * FROM chatlog WHERE lastMessage = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number)});
        // When several rows match, each one overwrites the same object, so the last row read wins;
        // with no match, an empty ChatLog is returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                of.setId(cursor.getInt(0));
                of.setUserName(cursor.getString(1));
                of.setAccountID(cursor.getString(2));
                of.setUserNumber(cursor.getString(3));
                of.setPhoneNumber(cursor.getString(4));
                of.setTime(cursor.getString(5));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return of;
    }

    public void deleteAllRosterUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row from the table named by DBTables.OF_USERS_TABLE_NAME.
        db.delete(DBTables.OF_USERS_TABLE_NAME, null, null);
        db.close();
    }
}
