package com.renmevik.chat.data.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.renmevik.chat.data.database.messagerealm.MessageItem;

import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseManagerTest {
    /**
     * This counts the adapter's onChange() calls.
     */
    private int changes;

    @Test
    public void asyncWriteIsFoundAndItsChangeReachesTheAdapter() throws InterruptedException {
        Realm realm = MessageDatabaseManager.getInstance().getRealmUiThread();
        RealmResults<MessageItem> results = realm.where(MessageItem.class).findAllSorted("timestamp");
        // the adapter listens while it is attached to a list
        new RecyclerView(RuntimeEnvironment.getApplication()).setAdapter(new RealmRecyclerViewAdapter<MessageItem, RecyclerView.ViewHolder>(RuntimeEnvironment.getApplication(), results, true) {
            @Override
            public void onChange() {
                changes++;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Only the count is needed, because no view holders are created.
                return realmResults.size();
            }
        });

        // The async write commits on a background thread. Its notification reaches the UI realm
        // through the main looper, which awaitChanges idles.
        realm.executeTransactionAsync(r -> {
            MessageItem message = new MessageItem();
            message.realmSet$uniqueId("m1");
            message.realmSet$timestamp(1000L);
            message.realmSet$text("hello");
            r.copyToRealm(message);
        });
        // Exactly one change per commit is expected. An extra notification fails the equality in
        // awaitChanges.
        awaitChanges(1);
        assertEquals("hello", realm.where(MessageItem.class).equalTo("uniqueId", "m1").findFirst().getText());
        assertEquals("m1", realm.where(MessageItem.class).equalTo("timestamp", 1000L).findFirst().getUniqueId());

        // as ChatMessageAdapter does when an image file is saved or missing
        realm.executeTransactionAsync(r -> r.where(MessageItem.class).equalTo("uniqueId", "m1").findFirst().setFilePath("/images/a.jpg"));
        awaitChanges(2);
        // m1 is the only item, so it is at index 0 of the sorted results.
        assertEquals("/images/a.jpg", results.get(0).getFilePath());
    }

    private void awaitChanges(int expected) throws InterruptedException {
        // This allows up to 500 rounds of 10 ms, about 5 seconds, before the count is checked.
        for (int i = 0; i < 500 && changes < expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, changes);
    }
}
