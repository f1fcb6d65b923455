package io.realm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renmevik.chat.data.database.messagerealm.MessageItem;
import com.renmevik.chat.data.database.messagerealm.MessageRealmDatabaseModule;
import com.renmevik.chat.data.database.realm.AccountRealm;
import com.renmevik.chat.data.database.realm.RealmDatabaseModule;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleMediatorTest {

    /**
     * Each test passes its own file name, so data never carries between tests. The module limits
     * which classes the realm accepts.
     */
    private static Realm open(String name, Object module) {
        return Realm.getInstance(new RealmConfiguration.Builder().name(name).modules(module).build());
    }

    private static MessageItem message(String uniqueId, long timestamp) {
        MessageItem message = new MessageItem();
        // Plain setters on an unmanaged object before it is inserted.
        message.realmSet$uniqueId(uniqueId);
        message.realmSet$timestamp(timestamp);
        return message;
    }

    private static List<String> uniqueIds(List<MessageItem> messages) {
        List<String> ids = new ArrayList<>();
        for (MessageItem message : messages) {
            ids.add(message.getUniqueId());
        }
        return ids;
    }

    @Test
    public void sortedResultsKeepTheirOrderAndIndexOf() {
        Realm realm = open("order.realm", new MessageRealmDatabaseModule());
        // Inserted out of timestamp order (300, 100, 200) so the sort is what orders them.
        realm.executeTransaction(r -> r.insert(Arrays.asList(message("c", 300), message("a", 100), message("b", 200))));
        RealmResults<MessageItem> results = realm.where(MessageItem.class).findAllSorted("timestamp");
        MessageItem b = realm.where(MessageItem.class).equalTo("timestamp", 200L).findFirst();
        assertEquals(Arrays.asList("a", "b", "c"), uniqueIds(results));
        assertEquals(1, results.indexOf(b));

        // The results are live: a timestamp of 50 sorts first, shifting b's index from 1 to 2
        // without a new query.
        realm.executeTransaction(r -> r.copyToRealm(message("first", 50)));
        assertEquals(Arrays.asList("first", "a", "b", "c"), uniqueIds(results));
        assertEquals(2, results.indexOf(b));
    }

    /**
     * AccountRealm is not in this module, so both querying it and copying it in must throw with
     * its class name.
     */
    @Test
    public void classOutsideTheModuleIsRefused() {
        Realm realm = open("refused.realm", new MessageRealmDatabaseModule());
        try {
            realm.where(AccountRealm.class);
            fail();
        } catch (RealmException e) {
            assertTrue(e.getMessage().contains(AccountRealm.class.getName()));
        }
        // copyToRealm needs an open transaction, which is cancelled in finally so the realm is not
        // left inside one.
        realm.beginTransaction();
        try {
            realm.copyToRealm(new AccountRealm());
            fail();
        } catch (RealmException e) {
            assertTrue(e.getMessage().contains(AccountRealm.class.getName()));
        } finally {
            realm.cancelTransaction();
        }
    }

    @Test
    public void accountCopiedInAndReadBackKeepsItsFields() {
        Realm realm = open("accounts.realm", new RealmDatabaseModule());
        AccountRealm account = new AccountRealm();
        account.realmSet$id("account-1");
        account.realmSet$userName("15550001");
        account.realmSet$port(5222);
        account.realmSet$enabled(true);
        account.realmSet$lastSync(42L);
        account.realmSet$privateKeyBytes(new byte[] {1, 2});
        realm.executeTransaction(r -> r.copyToRealm(account));

        AccountRealm stored = realm.where(AccountRealm.class).equalTo("id", "account-1").findFirst();
        // copyFromRealm gives a plain object rather than a proxy. The loop checks that both read
        // the same, including compression, which is never set and so stays false.
        AccountRealm detached = realm.copyFromRealm(stored);
        assertFalse(detached instanceof RealmObjectProxy);
        for (AccountRealm read : Arrays.asList(stored, detached)) {
            assertEquals("15550001", read.realmGet$userName());
            assertEquals(5222, read.realmGet$port());
            assertTrue(read.realmGet$enabled());
            assertFalse(read.realmGet$compression());
            assertEquals(42L, read.realmGet$lastSync());
            assertArrayEquals(new byte[] {1, 2}, read.realmGet$privateKeyBytes());
        }
    }
}
