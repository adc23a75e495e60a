package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: a client event message.
public final class si3 {
}
