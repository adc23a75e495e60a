package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's activity-state role.
public final class ActivityState {
}
