package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the logging client context.
public final class yk {
}
