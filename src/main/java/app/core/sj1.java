package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's provider role: the provided schema.
public class sj1 {
}
