/*
 * Error result that carries a nonzero code and a message, with equality and hashing over both
 * fields.
 */
package dramerex;

import app.core.StringBuilders;
import app.core.TextFormat;

import app.core.jm0;

public final class MessageError extends ResultWithCode {
    public final int errorCode;
    public final String message;

    public MessageError(int i, String message2) {
        super(i);
        // A code of 0 is refused: throw null raises a NullPointerException after super(i) has
        // already run.
        if (i == 0) {
            throw null;
        }
        this.message = message2;
        this.errorCode = i;
    }

    @Override
    public final int getCode() {
        return this.errorCode;
    }

    @Override
    public final boolean equals(Object other) {
        boolean z;
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageError)) {
            return false;
        }
        MessageError messageError = (MessageError) other;
        // Two errors are equal only when their messages match through jm0.j and their codes are
        // the same int.
        if (jm0.j(this.message, messageError.message)) {
            int i = this.errorCode;
            int i2 = messageError.errorCode;
            if (i == i2) {
                z = true;
                return z;
            }
        }
        z = false;
        return z;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.message.hashCode();
        int i = this.errorCode;
        // The code is mixed in through StringBuilders.ordinal rather than as the raw int.
        return (hashCode * 31) + StringBuilders.ordinal(i);
    }

    @Override
    public final String toString() {
        // The code is printed through TextFormat.errorCodeName under the label internalErrorCode.
        StringBuilder sb = TextFormat.startBuilder("MessageError(message=", this.message, ", internalErrorCode=");
        sb.append(TextFormat.errorCodeName(this.errorCode));
        sb.append(")");
        return sb.toString();
    }
}
