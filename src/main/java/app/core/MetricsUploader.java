/*
 * Holds a reference to an event store, fixed at construction and typed only as Object.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CallbackAdapter's event-transport role.
public final class MetricsUploader {
    /** The EventStore. */
    public final Object eventStore;

    public MetricsUploader(Object eventStore) {
        this.eventStore = eventStore;
    }
}
