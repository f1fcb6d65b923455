// Stand-in for Realm (not served by a registry): one stored object, its values by column index.
package io.realm.internal;

public interface Row {

    long getIndex();

    Object getValue(long columnIndex);

    /**
     * Only inside a write transaction of the row's store.
     */
    void setValue(long columnIndex, Object value);
}
