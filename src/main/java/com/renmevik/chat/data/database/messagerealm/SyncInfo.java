package com.renmevik.chat.data.database.messagerealm;

import io.realm.RealmObject;

/**
 * A model class of the message realm (MessageRealmDatabaseModule). Nothing reads or writes its fields
 * yet.
 */
public class SyncInfo extends RealmObject {
}
