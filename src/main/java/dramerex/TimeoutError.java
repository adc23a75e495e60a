/*
 * Error result with a message and optional cause, compared by value: two instances are equal when
 * both fields match through EqualityUtils.areEqual, and hashCode and toString use the same two
 * fields.
 */
package dramerex;

import common.EqualityUtils;
import common.ErrorCause;

public final class TimeoutError extends AdErrorResult {
    public final String message;
    public final Throwable cause;

    public TimeoutError(final ErrorCause cause, final int flags) {
        // Bit 2 of flags drops the cause: flags 2 or 3 give a null cause, flags 0 or 1 keep it;
        // this constructor always uses the fixed timeout message.
        this("Operation timed out.", (flags & 2) != 0 ? null : cause);
    }

    public TimeoutError(final String s, final Throwable cause) {
        super(16);
        this.message = s;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }

    @Override
    public final boolean equals(final Object o) {
        // The same reference is equal without checking fields.
        if (this != o) {
            if (!(o instanceof TimeoutError)) {
                return false;
            }
            final TimeoutError timeoutError = (TimeoutError)o;
            if (!EqualityUtils.areEqual(this.message, timeoutError.message)) {
                return false;
            }
            if (!EqualityUtils.areEqual(this.cause, timeoutError.cause)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // message must not be null here or this throws NullPointerException; with a null cause the
        // hash is message.hashCode() * 31 + 0.
        final int hashCode = this.message.hashCode();
        final Throwable cause = this.cause;
        int hashCode2;
        if (cause == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = cause.hashCode();
        }
        return hashCode * 31 + hashCode2;
    }

    @Override
    public final String toString() {
        // The cause is labelled exception in this text.
        return "TimeoutError(message=" + this.message + ", exception=" + this.cause + ")";
    }
}
