package com.renmevik.sweetvoice.main.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmevik.sweetvoice.main.requestHandler.RateChartResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void encryptOrDecryptIsItsOwnInverse() {
        // Running twice with the same key gives back the input, so one method both encrypts and
        // decrypts.
        String secret = Encryption.EncryptOrDecrypt("operation=rate_chart&prefix=968", "k3Y");
        assertEquals("operation=rate_chart&prefix=968", Encryption.EncryptOrDecrypt(secret, "k3Y"));
        // Lowercase 32-digit hex. The third hash pins how a non-ASCII character becomes bytes
        // before hashing.
        assertEquals("5d41402abc4b2a76b9719d911017c592", Encryption.getMD5Hash("hello"));
        assertEquals("06b15d3af713e318d123274a98d70bc9", Encryption.getMD5Hash("sip"));
        assertEquals("be50e8478cf24ff3595bc7307fb91b50", Encryption.getMD5Hash("h\u00e9llo"));
    }

    @Test
    public void jsonParserReadsNullsAndNumbersAsStrings() {
        // JSON null becomes an empty string, and numbers become their text, 968 to "968" and 0.05
        // to "0.05".
        RateChartResponse rate = JsonParser.getParser().fromJson(
                "{\"country\":null,\"prefix\":968,\"response_code\":\"3\",\"voice_rate\":0.05}", RateChartResponse.class);
        assertEquals("", rate.country);
        assertEquals("968", rate.prefix);
        assertEquals("3", rate.response_code);
        assertEquals("0.05", rate.voice_rate);
    }

    @Test
    public void autoCompleteAdapterFiltersByNameIgnoringCase() {
        ArrayList<AutoCompleteItem> items = new ArrayList<>();
        for (String name : new String[]{"Oman", "Kuwait", "Romania"}) {
            AutoCompleteItem item = new AutoCompleteItem();
            item.name = name;
            items.add(item);
        }
        // Both resource ids are zero, since only filtering is checked.
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(RuntimeEnvironment.getApplication(), 0, 0, items);

        // Filtering posts its result to the main looper, so the looper is idled before reading.
        // "MAN" matches Oman and Romania regardless of case, in list order.
        adapter.getFilter().filter("MAN");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getCount());
        assertEquals("Romania", adapter.getItem(1).name);

        // An empty filter brings back every item.
        adapter.getFilter().filter("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getCount());
    }
}
