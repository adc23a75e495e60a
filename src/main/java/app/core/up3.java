/*
 * Its one method i() takes no argument and returns an untyped Object.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: a provider.
public interface up3 {
    Object i();
}
