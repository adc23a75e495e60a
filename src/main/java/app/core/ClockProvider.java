package app.core;

// Minimal stand-in for a renamed library internal (a clock) used only by StorageMounts's dispatcher role.
public interface ClockProvider {
}
