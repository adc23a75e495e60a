/*
 * Computes a value on the first getValue and caches it, using double-checked locking on the
 * instance itself. A volatile read answers once the value is set; only the first caller inside the
 * lock runs the initializer, which is then dropped.
 */
package app.core;

import java.io.Serializable;

public final class SafeLazy implements Lazy, Serializable {

    public Initializer initializer;
    public volatile Object value;
    public final Object lock;

    public SafeLazy(Initializer function) {
        this.initializer = function;
        this.value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    @Override
    public Object getValue() {
        Object current = this.value;
        if (current != UninitializedValue.INSTANCE) {
            return current;
        }
        Object result;
        // Re-reading inside the lock stops a thread that lost the race from running the
        // initializer a second time.
        synchronized (this.lock) {
            result = this.value;
            if (result == UninitializedValue.INSTANCE) {
                Initializer init = this.initializer;
                result = init.invoke();
                this.value = result;
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Shows the value only if it is already computed, so printing never triggers
        // initialization.
        return (Object)this.value != UninitializedValue.INSTANCE ? (String.valueOf(this.getValue())) : ("Lazy value not initialized yet.");
    }
}
