/*
 * Uncaught-exception handler that calls reporter.a with the throwable, then passes it to the
 * delegate handler if one is set.
 */
package app.core;

public final class ReportingExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final dramerex.ci3 reporter;
    public final Thread.UncaughtExceptionHandler delegate;

    public ReportingExceptionHandler(
            dramerex.ci3 reporter, Thread.UncaughtExceptionHandler delegate) {
        this.reporter = reporter;
        this.delegate = delegate;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        final Thread.UncaughtExceptionHandler delegate = this.delegate;
        try {
            reporter.a(throwable);
        } catch (Throwable ignored) {
            // A throwable from the reporter is swallowed so the delegate still runs, and the
            // delegate receives the original throwable.
            if (delegate != null) {
                delegate.uncaughtException(thread, throwable);
                return;
            }
            return;
        }
        if (delegate != null) {
            delegate.uncaughtException(thread, throwable);
        }
    }
}
