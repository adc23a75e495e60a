package app.core;

// Minimal stand-in for a renamed library internal (an HTTP request body) used only by StorageMounts's request role.
public interface RequestPayload {
}
