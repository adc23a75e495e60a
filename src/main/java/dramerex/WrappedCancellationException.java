/*
 * Wraps a CancellationException in a new one with the same message, keeping the original
 * retrievable through getWrapped.
 */
package dramerex;

import app.core.ThrowableWrapper;

import java.util.concurrent.CancellationException;

public final class WrappedCancellationException extends CancellationException implements ThrowableWrapper {

    public final CancellationException original;

    public WrappedCancellationException(CancellationException original) {
        // original must be non-null, because its message is read here.
        super(original.getMessage());
        this.original = original;
    }

    @Override
    public final Throwable getWrapped() {
        return this.original;
    }
}
