package com.renmevik.sweetvoice.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBOfferHandlerTest {
    private final DBOfferHandler db = new DBOfferHandler(RuntimeEnvironment.getApplication());

    private static OfferItem offer(String title, long endMillis) {
        OfferItem item = new OfferItem();
        item.setTitle(title);
        item.setDes(title + " text");
        item.setImg("http://127.0.0.1/" + title + ".png");
        // The end is stored as the date string that getDate makes from the millis.
        item.setEnd(DBOfferHandler.getDate(endMillis));
        return item;
    }

    @Test
    public void validOffersLeaveExpiredOnesOutAndRecreateEmptiesTheTable() {
        // One day is 86,400,000 ms.
        long day = 24L * 60 * 60 * 1000;
        db.add(offer("expired", System.currentTimeMillis() - 2 * day));
        db.add(offer("today", System.currentTimeMillis()));
        db.add(offer("running", System.currentTimeMillis() + 3 * day));

        ArrayList<OfferItem> all = db.getAllData();
        assertEquals(3, all.size());
        assertEquals("running", all.get(0).getTitle());
        assertEquals("running text", all.get(0).getDes());
        ArrayList<OfferItem> valid = db.getAllValidData();
        // An offer counts as valid only if it ends after today, so the one ending today is left
        // out along with the expired one.
        assertEquals(1, valid.size());
        assertEquals("running", valid.get(0).getTitle());

        db.recreate();
        assertEquals(0, db.getAllData().size());
    }
}
