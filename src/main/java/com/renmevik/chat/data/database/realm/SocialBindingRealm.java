package com.renmevik.chat.data.database.realm;

import io.realm.RealmObject;

/**
 * An object of XabberAccountRealm.socialBindings, in the account realm (RealmDatabaseModule). Nothing
 * reads or writes its fields yet.
 */
public class SocialBindingRealm extends RealmObject {
}
