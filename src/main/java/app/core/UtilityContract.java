package app.core;

// Minimal stand-in for a renamed library internal: the interface that FileUtils, a merged class of
// static helpers, declares; no member of it is called.
public interface UtilityContract {
}
