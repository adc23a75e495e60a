package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: a payload message.
public final class xj3 {
}
