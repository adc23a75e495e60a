/*
 * Rethrows a RuntimeException or Error unchanged and returns normally for anything else, such as
 * an IOException, so the caller can then wrap or declare the checked one.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils.writeBytesToFile.
public final class ThrowableUtils {
    private ThrowableUtils() {
    }

    /** Throws the throwable as it is when it is unchecked; a checked one is left to the caller. */
    public static void propagateIfUnchecked(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
    }
}
