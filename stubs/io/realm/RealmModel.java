// Stand-in for Realm (not served by a registry): the marker interface of every model class.
package io.realm;

public interface RealmModel {
}
