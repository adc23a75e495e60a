/*
 * Owns one ListenerRegistry, created along with the holder and never replaced.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's activity-state role.
public final class ListenerHolder {
    public final ListenerRegistry registry = new ListenerRegistry();
}
