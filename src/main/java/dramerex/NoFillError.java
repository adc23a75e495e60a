/*
 * No-fill error built with super(3) that carries a message and a throttled flag; equality, hash
 * and text cover both.
 */
package dramerex;

import app.core.FileFactory;

public final class NoFillError extends AdErrorResult {

    public final String message;
    public final boolean isThrottled;

    // Bit 0 of the mask selects the default message.
    public NoFillError(int mask, String message) {
        // For example, mask 1 gives "No fill." and ignores message, while mask 0 or 2 keeps
        // message, which must then be non-null. isThrottled is false on this path.
        this((mask & 1) != 0 ? "No fill." : message, false);
    }

    public NoFillError(String message, boolean isThrottled) {
        super(3);
        // A null message throws NullPointerException here.
        message.getClass();
        this.message = message;
        this.isThrottled = isThrottled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoFillError)) {
            return false;
        }
        NoFillError noFillError = (NoFillError) obj;
        return FileFactory.areEqual(this.message, noFillError.message) && this.isThrottled == noFillError.isThrottled;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal errors hash alike.
        return this.message.hashCode() * 31 + (this.isThrottled ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "NoFillError(message=" + this.message + ", isThrottled=" + this.isThrottled + ')';
    }
}
