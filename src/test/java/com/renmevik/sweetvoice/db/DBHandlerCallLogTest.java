package com.renmevik.sweetvoice.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerCallLogTest {
    /**
     * Robolectric gives each test a fresh application, so the table starts empty.
     */
    private final DBHandlerCallLog db = new DBHandlerCallLog(RuntimeEnvironment.getApplication());

    static StoreCallLog call(String number, String type) {
        StoreCallLog log = new StoreCallLog();
        log.setName("Name " + number);
        log.setNumber(number);
        log.setImageUri("");
        // Every row has the same datetime, so the order checked below can only come from insertion
        // order.
        log.setDatetime("13/12/2026 10:00 AM");
        log.setCallType(type);
        log.setDuration("00:00:05");
        return log;
    }

    @Test
    public void listsOneRowPerNumberNewestFirstAndTheHistoryOfANumber() {
        assertEquals(0, db.getLastRowID());
        db.add(call("111", "Dialed call"));
        db.add(call("222", "Incoming call"));
        db.add(call("111", "Missed call"));

        // each number's newest call, the number called last first
        ArrayList<StoreCallLog> all = db.getAllData();
        assertEquals(2, all.size());
        assertEquals("111 Missed call", all.get(0).getNumber() + " " + all.get(0).getCallType());
        assertEquals("222 Incoming call", all.get(1).getNumber() + " " + all.get(1).getCallType());
        ArrayList<StoreCallLog> history = db.getLogByNumber("111");
        assertEquals(2, history.size());
        assertEquals("Missed call", history.get(0).getCallType());
        assertEquals("Dialed call", history.get(1).getCallType());
        // Three inserts, so the last row id is 3.
        assertEquals(3, db.getLastRowID());
    }

    @Test
    public void updatesDeletesAndChecksRows() {
        db.add(call("111", "Dialed call"));
        db.add(call("222", "Dialed call"));
        StoreCallLog first = db.getLogByNumber("111").get(0);
        first.setName("Renamed");
        first.setDuration("99:99:99");
        assertEquals(1, db.updateData(first));
        StoreCallLog updated = db.getLogByNumber("111").get(0);
        assertEquals("Renamed", updated.getName());
        // The update changes the name but keeps the stored duration.
        assertEquals("00:00:05", updated.getDuration());

        assertTrue(db.checkDataIfExist(first));
        db.deleteSingleData(first);
        assertFalse(db.checkDataIfExist(first));
        // The call type is not part of the match: a blank type still finds the "222" row.
        assertTrue(db.checkDataIfExist(call("222", "")));

        db.deleteAll();
        assertEquals(0, db.getAllData().size());
        db.add(call("333", "Incoming call"));
        // Row ids keep counting after deleteAll: two earlier inserts, so the next id is 3.
        assertEquals(3, db.getLastRowID());

        // a raised schema version rebuilds the tables
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        // Upgrading from version 1 to 2 drops and recreates the tables, which leaves them empty.
        assertEquals(0, db.getAllData().size());
    }
}
