/*
 * Immutable answer to one upload: the status code, the redirect target or null, and the delay in
 * milliseconds before the next upload.
 */
package app.core;

import java.net.URL;

// Minimal stand-in for a renamed library internal (an upload's answer) used only by CallbackAdapter's event-transport role.
public final class HttpResult {
    public final int code;
    /** Where a redirect leads; null otherwise. */
    public final URL redirect;
    /** How long to wait before the next upload. */
    public final long nextRequestMillis;

    public HttpResult(int code, URL redirect, long nextRequestMillis) {
        this.code = code;
        this.redirect = redirect;
        this.nextRequestMillis = nextRequestMillis;
    }
}
