package app.core;

// Minimal stand-in for a renamed library internal (a clock) used only by BackendCache (StorageMounts's dispatcher role).
public interface ClockSource {
}
