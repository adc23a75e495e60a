/*
 * Merges source into target, both cast to MergeableMap: an empty source returns target unchanged,
 * otherwise a non-mutable target is copied before prepare and putAll.
 */
package app.core;

public final class MapMerger {
    public static MergeableMap merge(Object target, Object source) {
        MergeableMap map1 = (MergeableMap) target;
        MergeableMap map = (MergeableMap) source;
        if (!map.isEmpty()) {
            if (!map1.mutable) {
                map1 = map1.copy();
            }
            map1.prepare();
            if (!map.isEmpty()) {
                map1.putAll(map);
            }
        }
        return map1;
    }
}
