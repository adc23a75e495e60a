package app.core;

// Minimal stand-in for a renamed library internal used only by AppState (CpuFreqController's provider role).
public final class AppClient {
}
