/*
 * Error result that carries a non-null cause, a non-zero internal code and an optional message. It
 * has value equality over all three, and its text form prints the code by name.
 */
package dramerex;

import app.core.FileFactory;
import app.core.InternalErrorCodes;
import app.core.StringBuilders;

public final class ExceptionError extends AdErrorResult {
    public final Throwable cause;
    public final int errorCode;
    public final String message;

    @Override
    public final int getCode() {
        return errorCode;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ExceptionError) {
            ExceptionError exceptionError = (ExceptionError) obj;
            return FileFactory.isEqual(cause, exceptionError.cause) && errorCode == exceptionError.errorCode && FileFactory.isEqual(message, exceptionError.message);
        }
        return false;
    }

    public final int hashCode() {
        // cause is never null because the constructor checks it. The code enters the hash by its
        // ordinal, and equal codes give equal ordinals, so the hash stays consistent with equals.
        int causeHash = cause.hashCode() * 31;
        int codeHash = (StringBuilders.ordinalOf(errorCode) + causeHash) * 31;
        String str = message;
        return codeHash + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        Throwable throwable = cause;
        String codeName = InternalErrorCodes.nameOf(errorCode);
        String str = message;
        StringBuilder builder = new StringBuilder("ExceptionError(exception=");
        builder.append(throwable);
        builder.append(", internalErrorCode=");
        builder.append(codeName);
        builder.append(", message=");
        builder.append(str);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Bit 2 of mask forces code 1 and bit 4 drops the message. For example, mask 6 yields code 1
     * and a null message, whatever was passed.
     */
    public ExceptionError(Throwable cause, int errorCode, String message, int mask) {
        this((mask & 2) != 0 ? 1 : errorCode, (mask & 4) != 0 ? null : message, cause);
    }
    public ExceptionError(int errorCode, String message, Throwable cause) {
        super(errorCode);
        cause.getClass();
        // A zero code is rejected, because throw null raises NullPointerException.
        if (errorCode == 0) {
            throw null;
        }
        this.cause = cause;
        this.errorCode = errorCode;
        this.message = message;
    }
}
