/*
 * Carries one upload's requests as an untyped List, set once in the constructor.
 */
package app.core;

import java.util.List;

// Minimal stand-in for a renamed library internal (the events of one upload) used only by CallbackAdapter's event-transport role.
public final class BatchedRequest {
    public final List requests;

    public BatchedRequest(List requests) {
        this.requests = requests;
    }
}
