/*
 * Enumerates five impression types with distinct values 0 to 4 and builds a value-to-constant map
 * once, when the enum class loads.
 */
package dramerex;

import core.MapCapacities;

import java.util.LinkedHashMap;

public enum ImpressionType {
    FORMAT_DEFAULT(0),
    ONE_PIXEL(1),
    AD_LOAD(2),
    NO_IMPRESSION(3),
    THIRD_PARTY_SDK_CALLBACK(4);

    // Each constant keyed by its numeric value.
    public static final LinkedHashMap BY_VALUE;
    public final int value;

    static {
        ImpressionType[] types = values();
        int capacity = MapCapacities.capacityFor(types.length);
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap map = new LinkedHashMap<>(initialCapacity);
        for (ImpressionType type : types) {
            // The key is a boxed Integer, so lookups need an Integer; a repeated value would
            // replace the earlier constant.
            map.put(type.value, type);
        }
        BY_VALUE = map;
    }

    ImpressionType(int value) {
        this.value = value;
    }
}
