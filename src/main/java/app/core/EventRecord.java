/*
 * Immutable value object wrapping an EventPayload; its equals, hashCode and toString also fold in
 * the shared NetworkTracer.DEFAULT as the priority.
 */
package app.core;

public final class EventRecord {
    public final EventPayload payload;

    public EventRecord(EventPayload payload) {
        this.payload = payload;
    }

    public final boolean equals(Object obj) {
        NetworkTracer networkTracer;
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventRecord) {
            EventRecord eventRecord = (EventRecord) obj;
            // Two records are equal when their payloads are equal and the DEFAULT tracer check
            // passes; no other field is compared.
            if (this.payload.equals(eventRecord.payload)) {
                networkTracer = NetworkTracer.DEFAULT;
                if (networkTracer.equals(networkTracer)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // Fields are mixed with the multiplier 1000003 and XOR, so records with equal payloads get
        // equal hashes.
        int hashCode = (1000003 * 1000003 ^ this.payload.hashCode()) * 1000003;
        NetworkTracer networkTracer = NetworkTracer.DEFAULT;
        return hashCode ^ networkTracer.hashCode();
    }

    public final String toString() {
        NetworkTracer networkTracer = NetworkTracer.DEFAULT;
        return "Event{code=null, payload=" + this.payload + ", priority=" + networkTracer + "}";
    }
}
