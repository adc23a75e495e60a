/*
 * An immutable set of encoder settings fixed in the constructor: the object and value encoder
 * maps, a fallback encoder and a flag for ignoring nulls. The maps are kept as passed, not copied.
 */
package app.core;

import java.util.Map;

// Minimal stand-in for a renamed library internal (a JSON encoder's settings) used only by CallbackAdapter's event-transport role.
public final class EncoderConfig {
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final Object fallbackEncoder;
    public final boolean ignoreNulls;

    public EncoderConfig(Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNulls) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }
}
