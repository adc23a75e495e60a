package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: a counter message.
public final class vj3 {
}
