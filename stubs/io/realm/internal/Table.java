// Stand-in for Realm (not served by a registry): the table of one model class in the in-memory store: typed columns and rows.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Table {
    public static final String TABLE_PREFIX = "class_";

    private final SharedRealm sharedRealm;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<Class<?>> columnTypes = new ArrayList<Class<?>>();
    private final List<Row> rows = new ArrayList<Row>();
    private volatile long version;

    Table(SharedRealm sharedRealm) {
        this.sharedRealm = sharedRealm;
    }

    public synchronized long addColumn(String name, Class<?> type) {
        columnNames.add(name);
        columnTypes.add(type);
        return columnNames.size() - 1;
    }

    public synchronized long getColumnCount() {
        return columnNames.size();
    }

    /**
     * -1 when the table has no such column.
     */
    public synchronized long getColumnIndex(String name) {
        return columnNames.indexOf(name);
    }

    public synchronized Class<?> getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public synchronized List<Row> getRows() {
        return new ArrayList<Row>(rows);
    }

    /**
     * Changes with every write to the table, so live results know when to look again.
     */
    public long getVersion() {
        return version;
    }

    /**
     * A new row at the end, primitive columns at 0 / false and the others null.
     */
    public Row addEmptyRow() {
        sharedRealm.checkInTransaction();
        final TableRow row;
        synchronized (this) {
            Object[] values = new Object[columnTypes.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = defaultValue(columnTypes.get(i));
            }
            row = new TableRow(rows.size(), values);
            rows.add(row);
            version++;
        }
        sharedRealm.logUndo(() -> {
            synchronized (Table.this) {
                rows.remove(row);
                version++;
            }
        });
        return row;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        }
        return null;
    }

    private final class TableRow implements Row {
        private final long index;
        private final Object[] values;

        TableRow(long index, Object[] values) {
            this.index = index;
            this.values = values;
        }

        @Override
        public long getIndex() {
            return index;
        }

        @Override
        public Object getValue(long columnIndex) {
            return values[(int) columnIndex];
        }

        @Override
        public void setValue(long columnIndex, Object value) {
            sharedRealm.checkInTransaction();
            final int column = (int) columnIndex;
            final Object oldValue = values[column];
            values[column] = value;
            version++;
            sharedRealm.logUndo(() -> {
                values[column] = oldValue;
                version++;
            });
        }
    }
}
