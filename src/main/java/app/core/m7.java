/*
 * Its one method i() takes no argument and returns a jb3.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: a provider of a jb3.
public interface m7 {
    jb3 i();
}
