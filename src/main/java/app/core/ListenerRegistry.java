/*
 * Keeps activity listeners in a copy-on-write list, so walking it while listeners change never
 * throws ConcurrentModificationException.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's activity-state role.
public final class ListenerRegistry {
    public final CopyOnWriteArrayList<ActivityListener> listeners = new CopyOnWriteArrayList<>();
}
