// Stand-in for Realm (not served by a registry): where each field of one model class stands in its table.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ColumnInfo {
    private final Map<String, Long> columnIndices;

    public ColumnInfo(Map<String, Long> columnIndices) {
        this.columnIndices = new HashMap<String, Long>(columnIndices);
    }

    public long getColumnIndex(String fieldName) {
        Long index = columnIndices.get(fieldName);
        if (index == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        return index;
    }
}
