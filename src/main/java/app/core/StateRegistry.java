package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's view-model role.
public final class StateRegistry {
}
