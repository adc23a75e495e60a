/*
 * Checked exception that can be created empty or wrapping a cause.
 */
package app.core;

public final class CryptoException extends Exception {
    public CryptoException() {
    }

    public CryptoException(Throwable th) {
        super(th);
    }
}
