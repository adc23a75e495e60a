/*
 * Memoizing provider: the first get calls the delegate under a lock, caches the result and drops
 * the delegate; ensureSingleton wraps any lm2 that is not already a vl2.
 */
package dramerex;

import app.core.lm2;
import app.core.vl2;

import java.util.Objects;

public final class SingletonProvider
implements lm2,
vl2 {
    /**
     * A unique sentinel marks the empty cache, so a null result is cached like any other.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Object cachedValue = UNINITIALIZED;
    public volatile lm2 delegate;

    public SingletonProvider(lm2 delegate) {
        this.delegate = delegate;
    }

    /**
     * A vl2 is returned unchanged; a null delegate throws here.
     */
    public static vl2 ensureSingleton(lm2 delegate) {
        if (delegate instanceof vl2) {
            return (vl2)delegate;
        }
        Objects.requireNonNull(delegate);
        return new SingletonProvider(delegate);
    }

    @Override
    public final Object get() {
        Object object = this.cachedValue;
        Object object2 = UNINITIALIZED;
        if (object != object2) {
            return object;
        }
        // Double-checked locking: the delegate is invoked at most once.
        synchronized (this) {
            object = this.cachedValue;
            if (object == object2) {
                object = this.delegate.get();
                // The lock is reentrant, so a delegate that calls get on the same thread may
                // already have cached a value; a different object there is rejected.
                Object object3 = this.cachedValue;
                if (object3 != object2 && object3 != object) {
                    throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + object3 + " & " + object + ". This is likely due to a circular dependency.");
                }
                this.cachedValue = object;
                this.delegate = null;
            }
            return object;
        }
    }
}
