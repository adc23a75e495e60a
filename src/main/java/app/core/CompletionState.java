/*
 * Holds an optional cancellation cause, plus two shared marker instances built with a null cause.
 * When RuntimeFlags.skipMarkers is set, both markers stay null instead.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class CompletionState
{
    public static CompletionState CANCELLED;
    public static CompletionState CANCELLED_WITHOUT_STACK;
    public final Throwable cause;

    static {
        if (RuntimeFlags.skipMarkers) {
            CompletionState.CANCELLED_WITHOUT_STACK = null;
            CompletionState.CANCELLED = null;
        }
        else {
            // The two markers are separate objects, so callers can tell them apart by identity
            // even though both causes are null.
            CompletionState.CANCELLED_WITHOUT_STACK = new CompletionState(null);
            CompletionState.CANCELLED = new CompletionState(null);
        }
    }

    public CompletionState(final CancellationException cause) {
        this.cause = cause;
    }
}
