/*
 * Memoizing Provider2 that calls a wrapped provider at most once, using double-checked locking on
 * volatile fields. It then returns the cached value on every later call.
 */
package dramerex;

import app.core.Provider2;
import app.core.Provider3;

public final class DoubleCheckLazy implements Provider2 {
    /**
     * A private sentinel that no provider can return, so a provider result of null is still cached
     * like any other value.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider3 provider;
    public volatile Object instance;

    public static Provider2 wrap(Provider3 provider3) {
        // Providers that already memoize are returned unchanged, so wrapping twice adds no extra
        // layer.
        if (!((Object) provider3 instanceof DoubleCheckLazy) && !((Object) provider3 instanceof SingletonProvider)) {
            DoubleCheckLazy lazy = new DoubleCheckLazy();
            lazy.instance = UNINITIALIZED;
            lazy.provider = provider3;
            return lazy;
        }
        return provider3;
    }

    @Override // app.core.Provider2
    public final Object get() {
        Object value = this.instance;
        // Fast path with no lock: once instance holds a real value, the volatile read is enough.
        if (value != UNINITIALIZED) {
            return value;
        }
        // First call: compute the value once under the lock and release the provider.
        synchronized (this) {
            // Checks again under the lock, because another thread may have finished the
            // computation while this one waited.
            value = this.instance;
            if (value != UNINITIALIZED) {
                return value;
            }
            Provider2 provider = this.provider;
            Object value2 = provider.get();
            this.instance = value2;
            // Drops the provider so it can be garbage-collected; it is never called again because
            // instance no longer equals the sentinel.
            this.provider = null;
            return value2;
        }
    }
}
