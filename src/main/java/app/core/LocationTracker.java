package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's location role.
public final class LocationTracker {
}
