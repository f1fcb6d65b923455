/*
 * Holds the table names, column names and CREATE TABLE statements that DBCreator runs, and the
 * handlers reuse these constants when they build queries. Each statement uses IF NOT EXISTS, so
 * running it again against an existing table does nothing.
 */
package com.renmevik.sweetvoice.db;

public class DBTables {
    /**
     * DBHandlerCallLog reads its cursors by position, so callLog_table's column order (id, name,
     * number, image, date, type, duration) must stay as written, and any new column belongs at the
     * end.
     */
    public static final String callLogTableName = "callLogTableName";
    public static final String callLog_id = "callLog_id";
    public static final String callLog_name = "callLog_name";
    public static final String callLog_number = "callLog_number";
    public static final String callLog_imageUri = "callLog_imageUri";
    public static final String callLog_dateTime = "callLog_dateTime";
    public static final String callLog_callType = "callLog_callType";
    public static final String callLog_callDuration = "callLog_callDuration";
    /**
     * call log tables
     */

    public static final String callLog_table =
            "CREATE TABLE IF NOT EXISTS " +
                    callLogTableName + " ("
                    + callLog_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + callLog_name + " TEXT,"
                    + callLog_number + " TEXT,"
                    + callLog_imageUri + " TEXT,"
                    + callLog_dateTime + " TEXT,"
                    + callLog_callType + " TEXT,"
                    + callLog_callDuration + " TEXT"
                    + ");";
    /**
     * openfire user table
     * */
    public static final String OF_USERS_TABLE_NAME = "OF_USERS_TABLE_NAME";
    public static final String OF_USERS_Id_KEY = "OF_USERS_Id_KEY";
    public static final String OF_USER_NUM_KEY = "OF_USER_NUM_KEY";
    /**
     * The Java name and the stored name differ: in SQL this column is OF_USER_OF_NUM_KEY.
     */
    public static final String OF_USER_OPENFIRE_NUM_KEY = "OF_USER_OF_NUM_KEY";
    /**
     * The id autoincrements, and nothing in this schema stops the same number being stored more
     * than once.
     */
    public static final String OF_USERS_TABLE =
            "CREATE TABLE IF NOT EXISTS "+ OF_USERS_TABLE_NAME +" ("+
                    OF_USERS_Id_KEY+" INTEGER PRIMARY KEY AUTOINCREMENT,"+ OF_USER_NUM_KEY +" TEXT,"+
                    OF_USER_OPENFIRE_NUM_KEY +" TEXT"+
                    ");";
/*==================offer table============================*/
    public static final String Offers = "Offers";
    /**
     * offer_id and _ID hold the same text, so DBOfferHandler's ORDER BY _ID sorts on this column.
     */
    public static final String offer_id = "_ID";
    public static final String title = "title";
    public static final String desc = "desc";
    /**
     * A DATE column gets NUMERIC affinity in SQLite, and date strings that do not convert to
     * numbers are stored as text.
     */
    public static final String end = "end";
    public static final String image = "image";
    public static final String OFFER_TABLE =
            "CREATE TABLE IF NOT EXISTS "+ Offers +" ("+
                    offer_id +" INTEGER PRIMARY KEY AUTOINCREMENT,"+ title +" TEXT,"+
                    desc +" TEXT,"+ end +" DATE,"+ image +" TEXT"+
                    ");";

    /*---------------chat history table-------------------------------*/
    public static final String CHAT_HISTORY_TABLE_NAME = "chatlog";
    public static final String _ID = "_ID";
    public static final String USER_ID = "userId";
    public static final String ACOUNT_ID = "accountId";
    public static final String LAST_MESSAGE = "lastMessage";
    /**
     * phoneNumber is the primary key of chatlog, so each number has at most one row, and a second
     * plain insert for the same number fails with a constraint error.
     */
    public static final String USER_Number = "phoneNumber";
    public static final String TIME = "time";
    /**
     * Here _ID is a plain INTEGER, not an autoincrement key, so it stays null unless a value is
     * supplied.
     */
    public static final String CHAT_HISTORY_USERS_TABLE =
            "CREATE TABLE IF NOT EXISTS "+ CHAT_HISTORY_TABLE_NAME +" ("+
                    _ID+" INTEGER,"+ USER_ID +" TEXT,"+
                    ACOUNT_ID +" TEXT,"+ LAST_MESSAGE +" TEXT,"+
                    USER_Number+" TEXT PRIMARY KEY,"+ TIME +" TEXT"+
                    ");";
}
