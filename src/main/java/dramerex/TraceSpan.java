/*
 * Records one timed span of a trace and reports finished traces. The constructor snapshots the
 * start time, its offsets from Decoder's times, and network state from Logger3.INSTANCE when
 * present. startChildSpan numbers each child consecutively and atomically makes it the registry's
 * latest span, chained to the previous latest. finish on span 0 walks that chain back and reports
 * the enabled spans as one TraceBatch, plus exception snapshots when configured.
 */
package dramerex;

import app.core.ArrayUtils;
import app.core.DebugSettings;
import app.core.Decoder;
import core.Durations;
import app.core.SessionHolder;
import core.TimeUnitCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public final class TraceSpan extends AdLoadErrorHandler {
  public final PerTraceMeta traceData;
  public final DispatchHolder traceRegistry;
  public final SessionHolder timeSource;
  public final Logger2 settings;
  public TraceSpan parent;

  public TraceSpan(CuiName cuiName, List extras, UUID rootTraceId, TraceMetaSet traceMetaSet, DispatchHolder traceRegistry, SessionHolder timeSource, Logger2 settings, int traceDepth, TraceSpan parent, boolean isBackground, int flags) {
    // Flag bit 256 drops the parent, both for the superclass and for the parent trace id below,
    // which then becomes -1.
    super(cuiName, traceMetaSet, rootTraceId, (flags & 256) != 0 ? null : parent, System.currentTimeMillis());
    if ((flags & 256) != 0) {
      parent = null;
    }
    timeSource.getClass();
    this.traceRegistry = traceRegistry;
    this.timeSource = timeSource;
    this.settings = settings;
    // Flag bit 512 starts the span with trace id -1 instead of 0. Children are created with 1536,
    // which sets 512 but not 256, so they keep their parent and wait for startChildSpan to number
    // them.
    int traceId = (flags & 512) != 0 ? -1 : 0;
    NetworkStateMonitor networkStateMonitor = Logger3.INSTANCE;
    Boolean connectivityOrNull = networkStateMonitor != null ? networkStateMonitor.isOnline.get() : null;

    // Same timestamp as the one handed to the superclass.
    long elapsed = this.startTime;

    NetworkStateMonitor networkStateMonitor2 = Logger3.INSTANCE;
    Integer networkTypeCode = networkStateMonitor2 != null ? networkStateMonitor2.networkTypeCode.get() : null;
    NetworkStateMonitor networkStateMonitor3 = Logger3.INSTANCE;
    Integer carrierCode = networkStateMonitor3 != null ? networkStateMonitor3.carrierCode.get() : null;
    // The init-time offset is -1 while Decoder.initTimeMillis is negative, and the parent id is -1
    // when there is no parent.
    this.traceData = new PerTraceMeta(traceId, traceMetaSet, cuiName, extras, rootTraceId,
        parent != null ? parent.traceData.traceId : -1, traceDepth,
        elapsed,
        elapsed - Decoder.startTimeMillis,
        (Decoder.initTimeMillis < 0) ? -1 : (elapsed - Decoder.initTimeMillis),
        isBackground, connectivityOrNull, networkTypeCode, carrierCode, 536868864);
  }

  @Override
  public final AdLoadErrorHandler startChildSpan(CuiName cuiName, List extras, boolean isBackground) {
    cuiName.getClass();
    TraceSpan childTrace = new TraceSpan(cuiName, extras, this.traceData.rootTraceId, this.traceMetaSet, this.traceRegistry, this.timeSource, this.settings, this.traceData.traceDepth + 1, this, isBackground, 1536);
    childTrace.traceData.processState = this.traceData.processState;

    DispatchHolder registry = this.traceRegistry;
    registry.getClass();
    AtomicReference current = (AtomicReference) registry.reference;
    // Lock-free insert: read the latest span, give the child that span's id plus one and link it,
    // then swap the child in. If another thread replaced the latest span first, the outer loop
    // renumbers against the new one. For example, a latest id of 3 gives the child id 4. The
    // registry must already hold a span, or getClass() throws.
    while (true) {
      Object latest = current.get();
      latest.getClass();
      TraceSpan currentTrace = (TraceSpan) latest;

      int newTraceId = currentTrace.traceData.traceId + 1;

      // A child that has already finished keeps its id and parent and only logs, yet it still
      // becomes the latest span.
      if (childTrace.finished.get()) {
        Logger3.log("This trace " + childTrace.traceData.cuiName.name() + " has already finished");
      } else {
        childTrace.traceData.traceId = newTraceId;
        childTrace.parent = currentTrace;
      }

      do {
        if (current.compareAndSet(currentTrace, childTrace)) {
          return childTrace;
        }
      } while (current.get() == currentTrace);
    }
  }

  @Override
  public final void finish() {
    super.finish();

    if (this.traceData.traceId == 0) {
      PerTraceMeta[] traces;
      UUID rootTraceId = this.traceData.rootTraceId;
      TraceSpan latestTrace = (TraceSpan) ((AtomicReference) this.traceRegistry.reference).get();
      if (latestTrace != null) {
        // The array is sized by the latest span's id, and each span on the parent chain fills its
        // own slot. For example, a latest id of 2 gives three slots, filled from 2 down to 0.
        PerTraceMeta[] slots = new PerTraceMeta[latestTrace.traceData.traceId + 1];
        for (; latestTrace != null; latestTrace = latestTrace.parent) {
          slots[latestTrace.traceData.traceId] = latestTrace.traceData;
        }
        traces = (PerTraceMeta[]) ArrayUtils.nonNull(slots).toArray(new PerTraceMeta[0]);
      } else {
        traces = new PerTraceMeta[0];
      }
      rootTraceId.getClass();
      traces.getClass();

      Logger2 settings = this.settings;
      settings.getClass();
      ArrayList list = new ArrayList();
      for (PerTraceMeta trace : traces) {
        Boolean bool = (Boolean) ((Map) settings.traceOverrides).get(String.valueOf(trace.cuiName.getNumber()));
        // A per-name override, keyed by the CUI number as a string, wins; otherwise defaultEnabled
        // decides.
        if (bool != null ? bool : settings.defaultEnabled) {
          list.add(trace);
        }
      }
      TraceBatch traceBatch;
      if (!list.isEmpty()) {
        traceBatch = new TraceBatch(rootTraceId, (PerTraceMeta[]) list.toArray(new PerTraceMeta[0]));
      } else {
        traceBatch = null;
      }

      if (traceBatch != null) {
        settings.traceSink.report(traceBatch);
        if (settings.reportExceptions) {
          for (PerTraceMeta trace : traceBatch.traces) {
            Throwable exceptionToReport = trace.causingException;
            // causingException takes precedence, and exception is used only when it is null. Spans
            // with neither are skipped.
            if (exceptionToReport == null) {
              exceptionToReport = trace.exception;
            }
            if (exceptionToReport != null) {
              ExceptionSnapshot exceptionSnapshot = new ExceptionSnapshot(exceptionToReport, trace.cuiName.name(), trace.traceMetaSet, true, trace.startTimeMillis, trace.liveWebViewCount != null ? trace.liveWebViewCount : -1, false);
              settings.exceptionSink.report(exceptionSnapshot);
            }

          }
        }
      }
    }
  }

  @Override
  public final PerTraceMeta getTraceData() {
    return this.traceData;
  }

  @Override
  public final void updateLatency() {
    int durationState = Durations.state;
    SessionHolder clock = this.timeSource;
    clock.getClass();
    long now = System.currentTimeMillis();
    TimeUnitCode unit = TimeUnitCode.MILLISECONDS;
    // Latency is the current wall-clock time minus the start time, both converted as milliseconds.
    long latency = Durations.diff(DebugSettings.convert(now, unit), DebugSettings.convert(this.startTime, unit));
    this.traceData.latency = latency;
  }
}
