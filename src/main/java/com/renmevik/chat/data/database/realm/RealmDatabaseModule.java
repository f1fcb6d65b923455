package com.renmevik.chat.data.database.realm;

import io.realm.annotations.RealmModule;

/**
 * The module of the account realm: a configuration that names it gets the model classes of
 * io.realm.RealmDatabaseModuleMediator.
 */
@RealmModule
public class RealmDatabaseModule {
}
