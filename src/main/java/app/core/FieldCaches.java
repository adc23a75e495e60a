/*
 * Fetches the map stored for an id and key object; when its flag is unset, it replaces it with the
 * map that resize returns and stores that back before returning it.
 */
package app.core;

public final class FieldCaches {

    public static MutableLongMap getOrCreateMap(long id, Object filePatterns) {
        // Get current map
        MutableLongMap map = (MutableLongMap) UnsafeAccess.instance.get(id, filePatterns);
        if (!((MutableFlag) map).value) {
            // Resize map
            int newSize = map.size();
            if (newSize == 0) {
                newSize = 10;
            } else {
                // Growth starts at 10 for an empty map and doubles otherwise, e.g. 16 entries grow
                // to 32.
                newSize = (newSize) * 2;
            }
            map = map.resize(newSize);
            // Update map
            UnsafeAccess.put(id, filePatterns, map);
        }
        return map;
    }


}
