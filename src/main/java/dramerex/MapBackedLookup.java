/*
 * Answers name lookups from the given map and returns null for names it lacks. A null map or name
 * throws NullPointerException through getClass().
 */
package dramerex;

import core.AdPlacement;
import app.core.NamedLookup;

import java.util.Map;

public final class MapBackedLookup implements NamedLookup {
    public final Map map;

    public MapBackedLookup(Map map) {
        map.getClass();
        this.map = map;
    }

    @Override
    public final AdPlacement getByName(String name) {
        name.getClass();
        return (AdPlacement) this.map.get(name);
    }
}
