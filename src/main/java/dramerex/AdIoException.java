/*
 * IOException subtype that adds a public retryable flag, which stays false until a caller sets it.
 */
package dramerex;

import java.io.IOException;

public class AdIoException extends IOException {
    public boolean retryable;

    public AdIoException(String s) {
        super(s);
    }

    public AdIoException(String s, Throwable th) {
        super(s, th);
    }
}
