package com.renmevik.chat.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.renmevik.sweetvoice.db.DBTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBChatHistoryTest {
    private final DBChatHistory db = new DBChatHistory(RuntimeEnvironment.getApplication());

    /**
     * The user name is derived from the phone number, so rows can be told apart.
     */
    private static ChatLog log(String phone, String userNumber, String time) {
        ChatLog log = new ChatLog();
        log.setUserName("z" + phone + "@127.0.0.1");
        log.setAccountID("1001@127.0.0.1");
        log.setPhoneNumber(phone);
        log.setUserNumber(userNumber);
        log.setTime(time);
        return log;
    }

    @Test
    public void addInsertsThenUpdatesTheRowOfTheSameNumber() {
        db.add(log("5550001", "55500001", "1"));
        db.add(log("5550002", "55500002", "2"));
        // This uses the same phone number as the first log. It updates that row, keeps the stored
        // user number over the empty one, and takes time "3".
        db.add(log("5550001", "", "3"));

        ArrayList<ChatLog> all = db.getAllOfUsers();
        assertEquals(2, all.size());
        assertEquals("5550001", all.get(0).getPhoneNumber());
        assertEquals("55500001", all.get(0).getUserNumber());
        assertEquals("3", all.get(0).getTime());
        // A lookup by user number returns the row's user name. An unknown number gives an object
        // with a null name, not null.
        assertEquals("z5550002@127.0.0.1", db.getOpenFireUserByNumber("55500002").getUserName());
        assertNull(db.getOpenFireUserByNumber("00000000").getUserName());
    }

    @Test
    public void deleteAllRosterUserEmptiesTheOpenfireUserTable() {
        // The Openfire user table is filled directly, since nothing else in this test writes to
        // it.
        SQLiteDatabase sql = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBTables.OF_USER_NUM_KEY, "5550001");
        sql.insert(DBTables.OF_USERS_TABLE_NAME, null, values);

        db.deleteAllRosterUser();

        sql = db.getReadableDatabase();
        assertEquals(0, sql.rawQuery("SELECT * FROM " + DBTables.OF_USERS_TABLE_NAME, null).getCount());
    }
}
