/*
 * Wraps a KeyValueStore in a final field so it travels as one object.
 */
package dramerex;

import app.core.KeyValueStore;

public final class StoreHolder {

    public final KeyValueStore store;

    public StoreHolder(KeyValueStore keyValueStore) {
        this.store = keyValueStore;
    }

}
