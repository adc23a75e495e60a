package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's task role: a task that completes.
public class yu1 {
}
