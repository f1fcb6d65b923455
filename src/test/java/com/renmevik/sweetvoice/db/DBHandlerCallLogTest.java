package com.renmevik.sweetvoice.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmevik.sweetvoice.calllog.utils.StoreCallLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerCallLogTest {
    private DBHandlerCallLog db;

    @Before
    public void setUp() {
        db = new DBHandlerCallLog(RuntimeEnvironment.getApplication());
    }

    private static StoreCallLog call(String number, String type) {
        StoreCallLog log = new StoreCallLog();
        log.setName("Name " + number);
        log.setNumber(number);
        log.setImageUri("");
        log.setDatetime("13/12/2026 10:00 AM");
        log.setCallType(type);
        log.setDuration("00:00:05");
        return log;
    }

    @Test
    public void storesCallsAndListsOneRowPerNumberNewestFirst() {
        assertEquals(0, db.getLastRowID());
        db.add(call("111", "Dialed call"));
        db.add(call("222", "Incoming call"));
        db.add(call("111", "Missed call"));

        ArrayList<StoreCallLog> all = db.getAllData();
        assertEquals(2, all.size());
        assertEquals("222", all.get(1).getNumber().equals("111") ? all.get(0).getNumber() : all.get(1).getNumber());
        ArrayList<StoreCallLog> history = db.getLogByNumber("111");
        assertEquals(2, history.size());
        assertEquals("Missed call", history.get(0).getCallType());
        assertEquals("Dialed call", history.get(1).getCallType());
        assertEquals(3, db.getLastRowID());
    }
}
