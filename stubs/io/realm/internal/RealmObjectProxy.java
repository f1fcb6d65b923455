// Stand-in for Realm (not served by a registry): what every generated proxy (a managed object) is: a model object with a ProxyState.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {

    ProxyState realmGet$proxyState();

    /**
     * A detached copy made by createDetachedCopy, with the smallest depth at which its object was reached.
     */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
