/*
 * One shared map that is always empty: AbstractMap works out size, get and containsKey from the
 * empty entry set, and its put throws UnsupportedOperationException.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

// Minimal stand-in for a renamed library internal (the shared empty map) used only by StorageMounts's request role.
public final class NoEntriesMap extends AbstractMap<Object, Object> {
    public static final NoEntriesMap INSTANCE = new NoEntriesMap();

    private NoEntriesMap() {
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }
}
