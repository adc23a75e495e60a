/*
 * Closes a stack of Closeables in one pass, taking each from the front of the deque. The exception
 * from the guarded work, stored in thrown, keeps priority: close failures are then handed to the
 * suppressor instead of replacing it.
 */
package app.core;

import java.io.Closeable;
import java.util.ArrayDeque;

// Minimal stand-in for a renamed library internal used only by FileUtils.writeBytesToFile: closes
// the streams registered in stack, last registered first.
public final class Closer {
    /** What to do with an exception thrown by close while another one is already on its way. */
    public interface Suppressor {
        void suppress(Closeable closeable, Throwable thrown, Throwable suppressed);
    }

    public static final Suppressor defaultSuppressor = (closeable, thrown, suppressed) -> thrown.addSuppressed(suppressed);

    public final Suppressor suppressor;
    public final ArrayDeque<Closeable> stack = new ArrayDeque<>();
    /** The exception the work threw, if any; close failures are then handed to the suppressor. */
    public Throwable thrown;

    public Closer(Suppressor suppressor) {
        this.suppressor = suppressor;
    }

    /**
     * Closes every stream; when the work threw nothing, the first close failure is thrown, wrapped
     * in a RuntimeException when checked.
     */
    public void close() {
        // Starting from thrown means a close failure is never reported as the primary error when
        // the work itself already failed.
        Throwable failure = thrown;
        while (!stack.isEmpty()) {
            Closeable closeable = stack.removeFirst();
            try {
                closeable.close();
            } catch (Throwable e) {
                if (failure == null) {
                    failure = e;
                } else {
                    suppressor.suppress(closeable, failure, e);
                }
            }
        }
        // Example: the work succeeds and two closes throw IOException; the first is primary, the
        // second is attached to it as suppressed, and the first is rethrown wrapped because it is
        // checked.
        if (thrown == null && failure != null) {
            ThrowableUtils.propagateIfUnchecked(failure);
            throw new RuntimeException(failure);
        }
    }
}
