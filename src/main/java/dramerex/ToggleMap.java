/*
 * Keeps an insertion-ordered map that can be frozen. A mutable flag gates clear, put, putAll and
 * remove, and each of these calls Logger2.unsupportedOperation when the flag is false. byte[]
 * values are compared by content in equals, and byte[] keys and values are hashed by content.
 * EMPTY_INSTANCE is a shared frozen empty map, and mutableCopy gives a writable copy.
 */
package dramerex;

import app.core.Logger2;
import app.core.em2;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ToggleMap extends LinkedHashMap {
    public static final ToggleMap EMPTY_INSTANCE = new ToggleMap();
    /**
     * Java's default is false; only the no-argument constructor and mutableCopy set it true, so a
     * map built with ToggleMap(Map) starts frozen.
     */
    public boolean mutable;

    static {
        // Frozen after construction so the shared empty instance rejects writes.
        EMPTY_INSTANCE.mutable = false;
    }

    public ToggleMap() {
        mutable = true;
    }

    public ToggleMap(Map from) {
        // Copies entries directly without the null checks done by put, and mutable stays false.
        super(from);
    }

    public final ToggleMap mutableCopy() {
        // An empty source yields a fresh writable map rather than a copy.
        if (isEmpty()) {
            return new ToggleMap();
        }
        ToggleMap copy = new ToggleMap(this);
        copy.mutable = true;
        return copy;
    }

    @Override
    public final void clear() {
        if (mutable) {
            super.clear();
        } else {
            Logger2.unsupportedOperation();
        }
    }

    @Override
    public final Set entrySet() {
        // Empty maps return the shared Collections.EMPTY_SET instead of a live view; equals and
        // hashCode iterate through this method.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof Map)) {
            return false;
        }
        Map map = (Map) object;
        if (this == map) {
            return true;
        }
        // Sizes must match first; then, with every key of this map found with an equal value, both
        // maps hold the same mappings.
        if (size() != map.size()) {
            return false;
        }
        Iterator iterator = entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object valueB = map.get(entry.getKey());
            // Content comparison applies only when both sides are byte[]; a byte[] against any
            // other type goes to equals, which compares an array by identity.
            if (value instanceof byte[] && valueB instanceof byte[]) {
                if (!Arrays.equals((byte[]) value, (byte[]) valueB)) {
                    return false;
                }
            } else if (!value.equals(valueB)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Adds keyHash XOR valueHash per entry, so the total does not depend on iteration order.
        Iterator iterator = entrySet().iterator();
        int hash = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            int keyResult;
            if (key instanceof byte[]) {
                byte[] keyBytes = (byte[]) key;
                // The array hash starts at the length and then takes hash*31 + byte for each
                // element: {1, 2} gives 2, then 2*31+1 = 63, then 63*31+2 = 1955. Bytes are
                // signed, so 0xFF adds -1.
                keyResult = keyBytes.length;
                for (byte b : keyBytes) {
                    keyResult = (keyResult * 31) + b;
                }
                // A zero array hash is replaced by 1
                if (keyResult == 0) {
                    keyResult = 1;
                }
            } else if (key instanceof em2) {
                // Any em2 key or value makes the whole hash 0 after the unsupportedOperation call.
                Logger2.unsupportedOperation();
                return 0;
            } else {
                keyResult = key.hashCode();
            }
            Object value = entry.getValue();
            int valResult;
            if (value instanceof byte[]) {
                byte[] valueBytes = (byte[]) value;
                valResult = valueBytes.length;
                for (byte b2 : valueBytes) {
                    valResult = (valResult * 31) + b2;
                }
                if (valResult == 0) {
                    valResult = 1;
                }
            } else if (value instanceof em2) {
                Logger2.unsupportedOperation();
                return 0;
            } else {
                valResult = value.hashCode();
            }
            hash += keyResult ^ valResult;
        }
        return hash;
    }

    @Override
    public final Object put(Object key, Object value) {
        if (mutable) {
            byte[] emptyBytes = ByteHolder.EMPTY_BYTES;
            // A null key or value throws NullPointerException here, before anything is stored.
            key.getClass();
            value.getClass();
            return super.put(key, value);
        }
        // A frozen map returns null, the same as for a key with no prior value.
        Logger2.unsupportedOperation();
        return null;
    }

    @Override
    public final void putAll(Map map) {
        if (mutable) {
            // Every entry is checked before any is inserted, so one null key or value rejects the
            // whole map with nothing added.
            for (Object key : map.keySet()) {
                byte[] emptyBytes = ByteHolder.EMPTY_BYTES;
                key.getClass();
                map.get(key).getClass();
            }
            super.putAll(map);
            return;
        }
        Logger2.unsupportedOperation();
    }

    @Override
    public final Object remove(Object key) {
        if (mutable) {
            return super.remove(key);
        }
        // Frozen maps return null and leave the entry in place.
        Logger2.unsupportedOperation();
        return null;
    }
}
