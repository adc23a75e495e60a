package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's task role: a completion listener kept by a task.
public class zu1 {
}
