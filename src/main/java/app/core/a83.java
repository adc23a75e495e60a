/*
 * Its one method a() returns the stored values as an untyped Map.
 */
package app.core;

import java.util.Map;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: the source of the stored values.
public interface a83 {
    Map a();
}
