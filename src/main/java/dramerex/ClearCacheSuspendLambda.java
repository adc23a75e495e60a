/*
 * Suspend lambda that produces a fresh CacheStore carrying the timeout captured at construction.
 * Both create and invoke build a new lambda with the same timeout, and invoke runs it at once with
 * Unit as the resumed value.
 */
package dramerex;

import app.core.BinaryInvoker;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.Unit;

public final class ClearCacheSuspendLambda extends ContinuationImpl2 implements BinaryInvoker {
    public final long timeoutMillis;

    public ClearCacheSuspendLambda(long timeoutMillis, Continuation paramContinuation) {
        super(2, paramContinuation);

        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Continuation create(Continuation paramContinuation, Object paramObject) {
        return new ClearCacheSuspendLambda(this.timeoutMillis, paramContinuation);
    }

    @Override
    public final Object invoke(Object paramObject1, Object paramObject2) {
        return new ClearCacheSuspendLambda(this.timeoutMillis, (Continuation) paramObject2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        // Rethrows if the value passed in records a failure, before any store is built.
        CoroutineUtils.throwOnFailure(paramObject);
        CacheBuilder cacheBuilder = CacheStore.newBuilder();
        // getClass() here only fails fast with NullPointerException if newBuilder returned null.
        cacheBuilder.getClass();
        cacheBuilder.normalize();
        CacheStore.setTimeoutMillis((CacheStore) cacheBuilder.store, this.timeoutMillis);
        return (CacheStore) cacheBuilder.build();
    }
}
