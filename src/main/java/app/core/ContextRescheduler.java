/*
 * Carries two untyped references fixed at construction, an event store and an upload scheduler. It
 * has no logic of its own.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CallbackAdapter's event-transport role.
public final class ContextRescheduler {
    /** The EventStore. */
    public final Object eventStore;
    /** The TransportRecord that schedules the uploads. */
    public final Object scheduler;

    public ContextRescheduler(Object eventStore, Object scheduler) {
        this.eventStore = eventStore;
        this.scheduler = scheduler;
    }
}
