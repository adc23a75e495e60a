/*
 * Mutable, serializable box for one boolean flag, which starts false and prints as true or false.
 */
package app.core;

import java.io.Serializable;

public final class BooleanHolder
implements Serializable {
    public boolean value;

    public BooleanHolder() {
    }

    public BooleanHolder(int i) {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
