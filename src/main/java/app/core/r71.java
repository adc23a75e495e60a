/*
 * k returns for any non-null value and throws NullPointerException, without a message, for null.
 */
package app.core;

import java.util.Objects;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: a null check.
public final class r71 {
    private r71() {
    }

    public static void k(Object value) {
        Objects.requireNonNull(value);
    }
}
