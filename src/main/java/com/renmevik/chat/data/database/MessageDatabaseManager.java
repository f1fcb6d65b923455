package com.renmevik.chat.data.database;

import com.renmevik.chat.data.database.messagerealm.MessageRealmDatabaseModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Holds the configuration of the message realm and the Realm opened on the UI thread.
 */
public class MessageDatabaseManager {
    /**
     * Changing the name opens a different file, and the stored messages stay behind in the old
     * one.
     */
    private static final String REALM_MESSAGE_DATABASE_NAME = "messages.realm";

    private static MessageDatabaseManager instance;

    private final RealmConfiguration realmConfiguration;
    private Realm realmUiThread;

    public static synchronized MessageDatabaseManager getInstance() {
        if (instance == null) {
            instance = new MessageDatabaseManager();
        }
        return instance;
    }

    private MessageDatabaseManager() {
        // The module limits this realm's schema to its model classes.
        realmConfiguration = new RealmConfiguration.Builder()
                .name(REALM_MESSAGE_DATABASE_NAME)
                .modules(new MessageRealmDatabaseModule())
                .build();
    }

    /**
     * A Realm of its own for a background thread, to be closed by it.
     */
    public Realm getNewBackgroundRealm() {
        // Each call opens another reference. Each reference has to be closed on the thread that
        // opened it.
        return Realm.getInstance(realmConfiguration);
    }

    /**
     * Opened by the first call, which has to come from the UI thread: the change listeners of its
     * results run on the thread that opened it.
     */
    public Realm getRealmUiThread() {
        // This is not synchronized. The lazy open relies on every call coming from the UI thread,
        // and a Realm can't be used from another thread anyway.
        if (realmUiThread == null) {
            realmUiThread = Realm.getInstance(realmConfiguration);
        }
        return realmUiThread;
    }
}
