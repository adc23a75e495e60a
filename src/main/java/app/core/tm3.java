package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: the consent request parameters.
public class tm3 {
}
