/*
 * Times one event and reports it once. start() records an uptime start, recordError() keeps a
 * failure, and end() sends the event id, duration and error to the ProtoEventLogger. The
 * AtomicBoolean lets only the first end() report; after that, any of the three methods only logs a
 * warning.
 */
package dramerex;

import android.os.SystemClock;

import app.core.Log2;
import app.core.SessionHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EventTrace {
    public final EventId eventId;
    public final ProtoEventLogger reporter;
    public final SessionHolder clock;
    /**
     * getAndSet in end() flips this atomically, so two racing end() calls cannot both report.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);

    public long startTime = -1L;
    public long endTime = -1L;
    public Throwable error = null;

    public EventTrace(EventId eventId, SessionHolder clock, ProtoEventLogger reporter) {
        this.eventId = eventId;
        this.reporter = reporter;
        this.clock = clock;
    }

    public void start() {
        if (this.finished.get()) {
            Log2.warn("Finished trace.");
            return;
        }
        this.startTime = SystemClock.uptimeMillis();
    }

    public void end() {
        if (!this.finished.getAndSet(true)) {
            this.endTime = SystemClock.uptimeMillis();
            int eventId = this.eventId.id;
            // finished is already true after getAndSet, so this is always endTime minus startTime.
            // For example, start at 1000 and end at 1250 give 250. If start() never ran, startTime
            // is still -1, giving endTime + 1.
            long duration = this.finished.get() ? this.endTime - this.startTime : -1L;
            Throwable error = this.error;
            this.reporter.recordEvent(eventId, duration, error, null);
            return;
        }
        Log2.warn("Finished trace.");
    }

    public void recordError(Throwable error) {
        if (!this.finished.get()) {
            this.error = error;
            return;
        }
        Log2.warn("Finished trace.");
    }
}
