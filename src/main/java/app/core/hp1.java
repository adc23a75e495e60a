/*
 * Gives SimpleArrayMap's index methods short names. d finds a key's index and is negative when the
 * key is absent, i reads the value at an index, and g removes that entry and returns its value.
 */
package app.core;

import androidx.collection.SimpleArrayMap;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's item-animation role: a map that is also read by index.
public class hp1 extends SimpleArrayMap<Object, Object> {
    public hp1(int capacity) {
        super(capacity);
    }

    public int d(Object key) {
        return indexOfKey(key);
    }

    public Object i(int index) {
        return valueAt(index);
    }

    public Object g(int index) {
        return removeAt(index);
    }
}
