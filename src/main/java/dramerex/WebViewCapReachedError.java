/*
 * A singleton error result, created with code 1 and exposed as INSTANCE.
 */
package dramerex;

public final class WebViewCapReachedError extends AdErrorResult {
    public static final WebViewCapReachedError INSTANCE;

    static {
        INSTANCE = new WebViewCapReachedError(1);
    }

    public WebViewCapReachedError(final int code) {
        super(code);
    }

    @Override
    public final boolean equals(final Object o) {
        // Every instance counts as equal whatever its code, and the fixed hashCode below keeps
        // hashing consistent with that.
        return this == o || (o instanceof WebViewCapReachedError);
    }

    @Override
    public final int hashCode() {
        return 374995366;
    }

    @Override
    public final String toString() {
        return "WebViewCapReachedError";
    }
}
