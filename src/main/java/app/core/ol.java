/*
 * The shared destination e takes two encodings in a HashSet. Because z60 compares by name,
 * contains(new z60("json")) is true for this set.
 */
package app.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the logging destination and the encodings it takes.
public final class ol {
    public static final ol e = new ol();

    public final Set<z60> b = new HashSet<>(Arrays.asList(new z60("proto"), new z60("json")));
}
