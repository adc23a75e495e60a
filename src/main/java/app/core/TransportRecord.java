/*
 * A mutable record that acts both as the builder of a TransportTarget and as an upload request;
 * build reads backendName, detail and payload, and schedule appends each target to the scheduled
 * list.
 */
package app.core;

import java.util.ArrayList;

// Minimal stand-in for a renamed library internal used only by CallbackAdapter's event-transport role: the
// builder of a TransportTarget, the parts of an upload request, and the scheduler of uploads.
public final class TransportRecord {
    /** A request's URL. */
    public Object primary;
    /** A context's priority; a request's API key. */
    public Object detail;
    /** A context's extras; a request's body. */
    public Object payload;
    public String backendName;
    /** The contexts scheduled for upload. */
    public final ArrayList scheduled = new ArrayList();

    public void setBackendName(String backendName) {
        this.backendName = backendName;
    }

    public TransportTarget build() {
        // payload must hold a byte[] or null here, or the cast throws ClassCastException.
        return new TransportTarget(backendName, detail, (byte[]) payload);
    }

    public void schedule(TransportTarget target, int attempt, boolean force) {
        scheduled.add(target);
    }
}
