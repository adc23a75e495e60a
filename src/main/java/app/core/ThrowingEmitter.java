/*
 * A FlowCollector that fails on every emit by throwing the throwable it was constructed with.
 */
package app.core;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ThrowingEmitter implements FlowCollector {
    public final Throwable throwable;

    public ThrowingEmitter(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // rethrow is declared to return RuntimeException so that emit can use throw here, but it
        // never returns, and its generic cast lets a checked throwable escape without a throws
        // clause.
        throw rethrow(throwable);
    }

    // Throws the given throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
