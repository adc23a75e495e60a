/*
 * Wraps one object, fixed at construction, which get returns unchanged; it may be null.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role
// and EventRecord.
public final class EventPayload {
    private final Object value;

    public EventPayload(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
