/*
 * Holds what a backend is created with: a context, two clocks and a name, all fixed at
 * construction.
 */
package app.core;

import android.content.Context;

// Minimal stand-in for a renamed library internal (what a backend is created with) used only by BackendCache (StorageMounts's dispatcher role).
public final class BackendContext {
    public final Context context;
    public final ClockSource uptimeClock;
    public final ClockSource eventClock;
    public final String name;

    public BackendContext(Context context, ClockSource uptimeClock, ClockSource eventClock, String name) {
        this.context = context;
        this.uptimeClock = uptimeClock;
        this.eventClock = eventClock;
        this.name = name;
    }
}
