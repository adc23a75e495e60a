package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the transport context.
public final class xf {
}
