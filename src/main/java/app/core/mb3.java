/*
 * Holds one constant, so a value of this type is it or null.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: the debug messages of a request.
public enum mb3 {
    PREVIEWING_DEBUG_MESSAGES
}
