package app.core;

// Minimal stand-in for a renamed library internal: an interface that ThermalConfig implements, with no member it uses.
public interface vp3 {
}
