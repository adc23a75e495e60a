/*
 * Holds one shared zero-length byte array; the private constructor prevents instances.
 */
package app.core;

// Minimal stand-in for a renamed library internal (HTTP helpers) used only by StorageMounts's request role.
public final class HttpUtil {
    public static final byte[] EMPTY_BYTES = new byte[0];

    private HttpUtil() {
    }
}
