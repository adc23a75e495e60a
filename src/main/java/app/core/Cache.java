package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role.
public final class Cache {
}
