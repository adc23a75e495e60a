package app.core;

// Minimal stand-in for a renamed library internal (a telemetry transport backend) used only by BackendCache (StorageMounts's dispatcher role).
public interface EventBackend {
}
