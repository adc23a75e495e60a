/*
 * Wraps work in EventTrace objects built from an event id plus the shared scheduler and logger.
 * createSession returns a trace without starting it. runAsync starts a trace and attaches a
 * completion listener to the given result, and runSafely brackets a synchronous runnable with
 * start and end. logFlush writes a single event straight to the logger without any trace.
 */
package dramerex;

import app.core.CompletionListener;
import app.core.InlineExecutor;
import app.core.ListenableResult;
import app.core.SessionHolder;

/**
 * Sdk session logging: start/end of event traces.
 */
public final class SessionHelper {
  public final ProtoEventLogger eventLogger;
  public final SessionHolder scheduler;

  public SessionHelper(
      SessionHolder scheduler,
      ProtoEventLogger eventLogger
  ) {
    this.eventLogger = eventLogger;
    this.scheduler = scheduler;
  }

  public final EventTrace createSession(EventId eventId) {
    return new EventTrace(eventId, scheduler, eventLogger);
  }

  public final void runAsync(EventId eventId, ListenableResult result) {
    EventTrace eventTrace = new EventTrace(eventId, scheduler, eventLogger);
    eventTrace.start();
    DispatchHolder onDone = new DispatchHolder(28, eventTrace);
    result.addListener(new CompletionListener(0, result, onDone), InlineExecutor.INSTANCE);
  }

  public final void runSafely(EventId eventId, Runnable runnable) {
    EventTrace eventTrace = new EventTrace(eventId, scheduler, eventLogger);
    // start() is inside the try, so if start() itself throws, the error is still recorded and
    // end() still runs.
    try {
      eventTrace.start();
      runnable.run();
    } catch (Throwable th) {
      try {
        eventTrace.recordError(th);
        // The throwable is rethrown unchanged after being recorded, and the finally block ends the
        // trace on this path; the normal path ends it after the try.
        throw th;
      } finally {
        eventTrace.end();
      }
    }
    eventTrace.end();
  }

  public final void logFlush(EventId eventId) {
    int id = eventId.id;
    this.eventLogger.recordEvent(id, -1L, null, null);
  }
}
