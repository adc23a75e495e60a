/*
 * On every get(), builds a new unmodifiable map holding the same keys as the wrapped
 * LinkedHashMap, in its insertion order. Each value comes from calling get() on the Provider2
 * stored there, so the map is recomputed on every call.
 */
package dramerex;

import app.core.Provider2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LazyMapSnapshot extends UnmodifiableMapHolder {
    /**
     * Shared provider that returns an empty map.
     */
    public static final InstanceFactory EMPTY_PROVIDER = InstanceFactory.of(Collections.emptyMap());
    @Override
    public Object get() {
        return mapSnapshot(this.map);
    }

    public LazyMapSnapshot(LinkedHashMap map) {
        super(map);
    }

    private static Map mapSnapshot(Map map) {
        // Example: 2 entries give capacity 3; 6 entries give (int)(6 / 0.75 + 1) = 9.
        int size = map.size();
        // Initial capacity large enough to hold every entry without rehashing
        Map linkedHashMap = new LinkedHashMap(size < 3 ? size + 1
                : size < 1073741824 ? (int) (size / 0.75F + 1.0F) : Integer.MAX_VALUE);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Every value must be a Provider2; any other value type throws ClassCastException
            // partway through the copy.
            linkedHashMap.put(entry.getKey(), ((Provider2)entry.getValue()).get());
        }
        return Collections.unmodifiableMap(linkedHashMap);
    }
}
