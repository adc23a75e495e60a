/*
 * Non-blocking, non-reentrant lock: acquire succeeds only when it atomically changes holder from
 * null to a marker, and release clears holder without checking which request took it.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ResourceLock extends Operation {
    public final AtomicReference holder = new AtomicReference(null);

    @Override
    public final boolean acquire(Request request) {
        if (!this.holder.compareAndSet(null, Defaults.MARKER)) {
            return false;
        }
        return true;
    }

    @Override
    public final Continuation[] release(Request request) {
        this.holder.set(null);
        return BuilderChecks.EMPTY_ARRAY;
    }
}
