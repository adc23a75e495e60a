/*
 * Groups the parts used to schedule telemetry events: an executor, the backend cache, options and
 * two clock providers. All are fixed at construction.
 */
package app.core;

import java.util.concurrent.Executor;

// Minimal stand-in for a renamed library internal (the telemetry event scheduler) used only by StorageMounts's dispatcher role.
public final class BackendDispatcher {
    public final Executor executor;
    public final BackendCache backends;
    public final BackendOptions options;
    public final ClockProvider firstClock;
    public final ClockProvider secondClock;

    public BackendDispatcher(Executor executor, BackendCache backends, BackendOptions options, ClockProvider firstClock, ClockProvider secondClock) {
        this.executor = executor;
        this.backends = backends;
        this.options = options;
        this.firstClock = firstClock;
        this.secondClock = secondClock;
    }
}
