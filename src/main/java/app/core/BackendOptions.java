/*
 * Bundles a context and two clock objects, all typed Object and set once, for making a telemetry
 * backend. As an InstanceProvider, get() hands back this same object, so a caller reads the three
 * fields from it.
 */
package app.core;

// Minimal stand-in for a renamed library internal (telemetry backend creation settings) used only by StorageMounts's dispatcher role and BackendCache.
public final class BackendOptions implements InstanceProvider {
    /** Context */
    public final Object context;
    /** ClockSource */
    public final Object uptimeClock;
    /** ClockSource */
    public final Object eventClock;

    public BackendOptions(Object context, Object uptimeClock, Object eventClock) {
        this.context = context;
        this.uptimeClock = uptimeClock;
        this.eventClock = eventClock;
    }

    /** As a provider, hands out itself. */
    @Override
    public Object get() {
        return this;
    }
}
