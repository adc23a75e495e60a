/*
 * Its single method i() returns the consent information as a plain Object.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: a provider of the consent information.
public interface f82 {
    Object i();
}
