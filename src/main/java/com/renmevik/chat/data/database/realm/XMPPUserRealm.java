package com.renmevik.chat.data.database.realm;

import io.realm.RealmObject;

/**
 * An object of XabberAccountRealm.xmppUsers, in the account realm (RealmDatabaseModule). Nothing reads
 * or writes its fields yet.
 */
public class XMPPUserRealm extends RealmObject {
}
