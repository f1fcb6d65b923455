// Stand-in for Realm (not served by a registry): the base class of the app's model classes.
package io.realm;

/**
 * Unlike Realm's, this base class has no methods, such as isValid or deleteFromRealm.
 */
public abstract class RealmObject implements RealmModel {
}
