/*
 * A no-argument get() that hands back an untyped Object.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's provider role: a provider of an object.
public interface ia1 {
    Object get();
}
