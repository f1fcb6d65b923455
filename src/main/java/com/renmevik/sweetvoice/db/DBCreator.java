/*
 * Opens the app's SQLite database and builds its schema from the CREATE statements held in
 * DBTables, and the call-log and offer handlers extend it to share that one file. Android calls
 * onCreate on first open and onUpgrade when DATABASE_VERSION rises. onUpgrade drops all four
 * tables and rebuilds them, so stored rows are lost.
 */
package com.renmevik.sweetvoice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBCreator extends SQLiteOpenHelper {
    /**
     * Raising this value makes the next open run onUpgrade, which empties every table.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "friday.db";
    private final Context context;
    private SQLiteDatabase db;
    public DBCreator(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(DBTables.callLog_table);
        sqLiteDatabase.execSQL(DBTables.OF_USERS_TABLE);
        sqLiteDatabase.execSQL(DBTables.CHAT_HISTORY_USERS_TABLE);
        sqLiteDatabase.execSQL(DBTables.OFFER_TABLE);
        System.out.println("+++++++++++++++++++++ALL Tables are created");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DBTables.callLogTableName);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DBTables.OF_USERS_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DBTables.CHAT_HISTORY_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DBTables.Offers);
        onCreate(sqLiteDatabase);

    }
}
