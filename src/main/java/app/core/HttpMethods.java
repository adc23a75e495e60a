/*
 * Decides which HTTP methods may carry a body: every method except GET and HEAD returns true,
 * unknown names included, and the match is case-sensitive.
 */
package app.core;

// Minimal stand-in for a renamed library internal (HTTP method rules) used only by StorageMounts's request role.
public final class HttpMethods {
    private HttpMethods() {
    }

    /** GET and HEAD take no request body. */
    public static boolean permitsRequestBody(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }
}
