// Stand-in for Realm (not served by a registry): called back, on the Realm's Looper thread, when results have changed.
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T element);
}
