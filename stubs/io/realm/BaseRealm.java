// Stand-in for Realm (not served by a registry): Realm's base class, with the per-thread context from which a new proxy takes its Realm, row and columns.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.util.List;

public abstract class BaseRealm {

    /**
     * Filled by the mediator's newInstance just before it constructs a proxy, and cleared after.
     */
    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;

        /**
         * The stand-in's proxies have no default values to apply or fields to leave out, so the
         * last two arguments are not kept.
         */
        void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
        }

        BaseRealm getRealm() {
            return realm;
        }

        Row getRow() {
            return row;
        }

        ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        void clear() {
            set(null, null, null, false, null);
        }
    }
}
