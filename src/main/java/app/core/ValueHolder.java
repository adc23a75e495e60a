/*
 * Serializable mutable box for one value; toString uses String.valueOf, so an unset value prints
 * "null".
 */
package app.core;

import java.io.Serializable;

public final class ValueHolder implements Serializable {
    public Object value;

    public ValueHolder() {}

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    /**
     * The int argument is ignored.
     */
    public ValueHolder(int i) {}
}
