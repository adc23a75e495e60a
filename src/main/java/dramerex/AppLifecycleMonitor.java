/*
 * Listens for Android lifecycle callbacks and turns each one into a timestamped PlayEvent appended
 * to a shared AndroidLifecycleEventsProto builder. startMonitoring later attaches a snapshot of
 * those events, together with the active configuration, to the current trace event. After that the
 * monitoring flag makes further events and further startMonitoring calls no-ops.
 * sendLifecycleEvent and startMonitoring both synchronize on lock, so an append never interleaves
 * with the snapshot. A destroy event cancels pendingJob if it is set and launches a new job in
 * scope.
 */
package dramerex;

import app.core.AdLifecycleListener;
import app.core.BaseContext;
import app.core.CancellableJob;
import app.core.CloseHelper;
import app.core.DebugSettings;
import app.core.DefaultTraceOptions;
import app.core.LifecycleEventsBuilder;
import app.core.Log2;
import app.core.RethrownError;
import app.core.ScheduledJob;
import app.core.SessionHolder;
import app.core.SuspendBlock;
import app.core.TaskHolder;
import app.core.UnreportedException;

import java.util.concurrent.CancellationException;

public final class AppLifecycleMonitor implements AdLifecycleListener {
   public final AdConfiguration adConfig;
   public final SessionHolder clock;
   public final CommonConfiguration settingsProvider;
   public final TaskHolder scope;
   public final AdRequestFactory eventLogger;
   /**
    * Both startMonitoring and sendLifecycleEvent hold this monitor while they read or change
    * monitoring, the events builder and pendingJob.
    */
   public final Object lock;
   /**
    * Collects PlayEvents in the order they arrive; startMonitoring snapshots it with build().
    */
   public final LifecycleEventsBuilder sessionHolder;
   /**
    * startMonitoring sets this to true; once true, startMonitoring does nothing more and
    * sendLifecycleEvent drops every event.
    */
   public boolean monitoring;
   /**
    * If non-null, it is cancelled just before the launch that follows a type-9 event.
    */
   public ScheduledJob pendingJob;
   /**
    * Must be true for sendLifecycleEvent to record anything; while false, events are silently
    * dropped.
    */
   public boolean ready;

   public AppLifecycleMonitor(AdConfiguration adConfig, SessionHolder clock, CommonConfiguration settingsProvider, TaskHolder scope, AdRequestFactory eventLogger) {
      this.adConfig = adConfig;
      this.clock = clock;
      this.settingsProvider = settingsProvider;
      this.scope = scope;
      this.eventLogger = eventLogger;
      this.lock = new Object();
      // Each monitor gets its own empty events builder, so events are never shared between
      // monitors.
      sessionHolder = AndroidLifecycleEventsProto.newBuilder();
   }

   // Starts monitoring once, inside a trace span that receives the collected lifecycle events.
   public static final void startMonitoring(AppLifecycleMonitor monitor) {
      try {
         synchronized (monitor.lock) {
            if (!monitor.monitoring) {
               AdRequestFactory eventLogger = monitor.eventLogger;
               CuiName cuiName = CuiName.CUI_NAME_POST_CLICK_LIFECYCLE_MONITORING;
               DefaultTraceOptions options = DefaultTraceOptions.INSTANCE;
               TraceSetup setup = new TraceSetup(new TraceIdGenerator(), new TraceSampler(), new TraceTimer(), new TraceExporter());
               // With no trace state present, a new trace is started through the event logger;
               // otherwise a span is begun on the current registry. Both branches run the same
               // body and error handling.
               if (TraceRegistry.peek().state == null) {
                  TraceSpan trace = AdRequestFactory.startTrace(eventLogger, cuiName, options, setup);
                  try {
                     // The flag is set before the snapshot, so if a later line throws, monitoring
                     // stays on and later calls still return at once.
                     monitor.monitoring = true;
                     // This takes a snapshot of every event collected so far; events dropped while
                     // ready was false are not in it.
                     TraceRegistry.current().activeEvent().lifecycleEvents = (AndroidLifecycleEventsProto) monitor.sessionHolder.build();
                     TraceRegistry.current().state.request.configuration = monitor.settingsProvider.activeConfiguration;
                  } catch (Throwable error) {
                     // The failure is first recorded on the trace. RethrownError and SdkException
                     // propagate unchanged. UnreportedException and CancellationException are
                     // wrapped without being reported. Anything else is reported and then wrapped
                     // in WrappedException.
                     try {
                        trace.recordFailure(error);
                        if (error instanceof RethrownError) {
                           throw error;
                        }
                        if (!(error instanceof UnreportedException) && !(error instanceof CancellationException)) {
                           trace.reportError(error);
                        }
                        if (error instanceof UnreportedException) {
                           throw new WrappedUnreportedException((UnreportedException) error);
                        }
                        if (error instanceof CancellationException) {
                           throw new WrappedCancellationException((CancellationException) error);
                        }
                        if (error instanceof SdkException) {
                           throw error;
                        }
                        throw new WrappedException(error);
                     } catch (Throwable failure) {
                        try {
                           throw failure;
                        } finally {
                           CloseHelper.closeSuppressing(trace, failure);
                        }
                     }
                  }
                  // On the normal path the span closes only after both fields are set.
                  trace.close();
               } else {
                  // This branch mirrors the one above but uses a span from TraceRegistry.beginSpan
                  // instead of starting a trace.
                  TraceSpan trace = TraceRegistry.beginSpan(cuiName, options, true);
                  try {
                     monitor.monitoring = true;
                     TraceRegistry.current().activeEvent().lifecycleEvents = (AndroidLifecycleEventsProto) monitor.sessionHolder.build();
                     TraceRegistry.current().state.request.configuration = monitor.settingsProvider.activeConfiguration;
                  } catch (Throwable error) {
                     // The error handling matches the first branch: record, then rethrow, wrap or
                     // report by type, and close the span on the way out.
                     try {
                        trace.recordFailure(error);
                        if (error instanceof RethrownError) {
                           throw error;
                        }
                        if (!(error instanceof UnreportedException) && !(error instanceof CancellationException)) {
                           trace.reportError(error);
                        }
                        if (error instanceof UnreportedException) {
                           throw new WrappedUnreportedException((UnreportedException) error);
                        }
                        if (error instanceof CancellationException) {
                           throw new WrappedCancellationException((CancellationException) error);
                        }
                        if (error instanceof SdkException) {
                           throw error;
                        }
                        throw new WrappedException(error);
                     } catch (Throwable failure) {
                        try {
                           throw failure;
                        } finally {
                           CloseHelper.closeSuppressing(trace, failure);
                        }
                     }
                  }
                  trace.close();
               }
               return;
            }
         }
      } catch (Throwable thrown) {
         // rethrow lets checked throwables leave unchanged without a throws clause on this method.
         throw rethrow(thrown);
      }
   }

   /**
    * Type 1 maps to proto number 0, types 2 to 9 map to one less (onBackgrounded's 6 becomes 5),
    * and type 10 ends up at 0. Type 0 and any type above 10 end in a NullPointerException.
    */
   public final void sendLifecycleEvent(int eventType) {
      synchronized (this.lock) {
         // Events are ignored before the monitor is ready and once the snapshot has been handed to
         // the trace.
         if (this.monitoring || !this.ready) {
            return;
         }
         MessageBuilder eventsBuilder = this.sessionHolder;
         MessageBuilder eventBuilder = PlayEvent.createBuilder();
         if (eventType == 0) {
            throw null;
         }
         eventBuilder.ensureMutable();
         PlayEvent event = (PlayEvent) eventBuilder.instance;
         // Maps the event type to its proto number; type 10 has no number.
         int eventNumber = 0;
         if (eventType != 10) {
            switch (eventType) {
               case 1:
                  break;
               case 2:
                  eventNumber = 1;
                  break;
               case 3:
                  eventNumber = 2;
                  break;
               case 4:
                  eventNumber = 3;
                  break;
               case 5:
                  eventNumber = 4;
                  break;
               case 6:
                  eventNumber = 5;
                  break;
               case 7:
                  eventNumber = 6;
                  break;
               case 8:
                  eventNumber = 7;
                  break;
               case 9:
                  eventNumber = 8;
                  break;
               case 10:
                  eventNumber = -1;
                  break;
               default:
                  throw null;
            }
         } else {
            // Type 10 arrives here; it is logged as an unknown enum value and keeps number 0.
            byte[] emptyBytes = ProtoInternals.EMPTY_BYTE_ARRAY;
            Log2.error("Can't get the number of an unknown enum value.");
         }
         PlayEvent.setEventType(event, eventNumber);
         // Wall-clock milliseconds are used, so a change of the device clock can reorder
         // timestamps between events.
         long timestamp = System.currentTimeMillis();
         eventBuilder.ensureMutable();
         PlayEvent.setTimestampMs((PlayEvent) eventBuilder.instance, timestamp);
         PlayEvent builtEvent = (PlayEvent) eventBuilder.build();
         // The built event is appended to the shared builder, which is made mutable first because
         // it may have been built from before.
         eventsBuilder.ensureMutable();
         ((AndroidLifecycleEventsProto) eventsBuilder.instance).addAndroidLifecycleEvents(builtEvent);
         // Only type 9, which onDestroy sends, schedules work. Any earlier pending job is
         // cancelled, then a new block bound to this monitor is launched in scope while the lock
         // is still held.
         if (eventType == 9) {
            CancellableJob job = this.pendingJob;
            if (job != null) {
               job.cancel(null);
            }

            TaskHolder scope = this.scope;
            App block = new App(this, null, 16);
            BaseContext context = BaseContext.INSTANCE;
            DebugSettings.launch(scope, context, null, new SuspendBlock(block, null), 2);
         }
      }
   }

   /**
    * The callbacks map to types as follows: created 2, started 3, foregrounded 4, resumed 5,
    * backgrounded 6, pause 7, stop 8, destroy 9. None of them sends 1 or 10.
    */
   @Override
   public final void onBackgrounded() {
      this.sendLifecycleEvent(6);
   }

   @Override
   public final void onCreated() {
      this.sendLifecycleEvent(2);
   }

   @Override
   public final void onDestroy() {
      this.sendLifecycleEvent(9);
   }

   @Override
   public final void onForegrounded() {
      this.sendLifecycleEvent(4);
   }

   @Override
   public final void onPause() {
      this.sendLifecycleEvent(7);
   }

   @Override
   public final void onResume() {
      this.sendLifecycleEvent(5);
   }

   @Override
   public final void onStarted() {
      this.sendLifecycleEvent(3);
   }

   @Override
   public final void onStop() {
      this.sendLifecycleEvent(8);
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
