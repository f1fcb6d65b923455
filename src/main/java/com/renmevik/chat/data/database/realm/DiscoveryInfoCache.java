package com.renmevik.chat.data.database.realm;

import io.realm.RealmObject;

/**
 * A model class of the account realm (RealmDatabaseModule). Nothing reads or writes its fields yet.
 */
public class DiscoveryInfoCache extends RealmObject {
}
