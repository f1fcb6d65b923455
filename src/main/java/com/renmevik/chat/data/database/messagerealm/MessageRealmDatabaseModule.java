package com.renmevik.chat.data.database.messagerealm;

import io.realm.annotations.RealmModule;

/**
 * The module of the message realm: a configuration that names it gets the model classes of
 * io.realm.MessageRealmDatabaseModuleMediator (MessageItem and SyncInfo).
 */
@RealmModule
public class MessageRealmDatabaseModule {
}
