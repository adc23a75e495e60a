/*
 * Produces ad signals for query, view and click interactions and keeps the touch history that
 * click signals report. Each request takes a fresh SignalsRequestBuilder from requestProvider and
 * fills in the context and a params map from every SignalCollector in hooksRegistry. It then adds
 * a new trace and the interaction type, builds the request and executes its SignalsTask, returning
 * that future. reportTouchEvent accumulates into the shared TouchState, and getClickSignals copies
 * then resets it; both hold the TouchState monitor. initialize runs fn0(8, this) with executor.
 */
package dramerex;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.SignalCollector;
import app.core.SignalsGenerator;
import app.core.SignalsRequestBuilder;
import app.core.fn0;
import app.core.ou0;
import app.core.un1;
import app.core.vl2;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class SignalsSource implements SignalsGenerator {
  public final ExecutorService executor;
  public final vl2 secondaryProvider;
  public final vl2 contextProvider;
  public final KeySetHolder hooksRegistry;
  public final vl2 touchStateProvider;
  public final ProviderDelegate requestProvider;
  public final SdkFlags config;

  public SignalsSource(
      ExecutorService executor,
      vl2 secondaryProvider,
      vl2 contextProvider,
      KeySetHolder hooksRegistry,
      vl2 touchStateProvider,
      ProviderDelegate requestProvider,
      SdkFlags config) {
    this.executor = executor;
    this.secondaryProvider = secondaryProvider;
    this.contextProvider = contextProvider;
    this.hooksRegistry = hooksRegistry;
    this.touchStateProvider = touchStateProvider;
    this.requestProvider = requestProvider;
    this.config = config;
  }

  @Override
  public final ou0 initialize() {
    return un1.X(
        new fn0(8, this),
        executor);
  }

  @Override
  public final ou0 getQuerySignals(Context context) {
    SignalsRequestBuilder request = (SignalsRequestBuilder) requestProvider.get();
    request.context = context;
    HashMap params = new HashMap<>();
    // Collectors write into one map in the set's iteration order, so a later collector overwrites
    // an earlier one's value for the same key.
    for (SignalCollector collector : (Set<SignalCollector>) hooksRegistry.entries) {
      collector.collectQuerySignals(params);
    }
    request.params = params;
    request.trace = RequestTraceFactory.create();
    request.interactionType = AdInteractionType.QUERY;
    return ((SignalsTask) request.build().taskProvider.get()).execute();
  }

  @Override
  public final ou0 getViewSignals(Context context, String url, View clickButton, Activity activity) {
    SignalsRequestBuilder query = (SignalsRequestBuilder) requestProvider.get();
    query.context = context;
    query.view = clickButton;
    query.activity = activity;
    // The URL is replaced by an empty string unless config.includeUrlInViewSignals() is true; the
    // click path always passes it unchanged.
    query.url = !config.includeUrlInViewSignals() ? "" : url;
    HashMap params = new HashMap<>();
    for (SignalCollector collector : (Set<SignalCollector>) hooksRegistry.entries) {
      collector.collectViewSignals(params, context, clickButton);
    }
    query.params = params;
    query.trace = RequestTraceFactory.create();
    query.interactionType = AdInteractionType.VIEW;
    return ((SignalsTask) query.build().taskProvider.get()).execute();
  }

  @Override
  public final void reportTouchEvent(InputEvent event) {
    TouchState state = (TouchState) touchStateProvider.get();
    // Every touch field is read and written under this monitor, so a click snapshot never sees a
    // half-applied event.
    synchronized (state) {
      state.lastInputEvent = event;
      if (event instanceof MotionEvent) {
        MotionEvent motionEvent = (MotionEvent) event;
        // Action 1 is ACTION_UP, and a copy is kept because the framework may reuse the dispatched
        // event after this call returns.
        if (motionEvent.getAction() == 1) {
          state.lastUpEvent = MotionEvent.obtain(motionEvent);
        }
        TouchStats stats = state.stats;
        stats.getClass();
        // Actions 0, 1, 2 and 3 are DOWN, UP, MOVE and CANCEL. Any other action changes no counter
        // but is still added to recentEvents below.
        int motionEventAction = motionEvent.getAction();
        if (motionEventAction != 0) {
          if (motionEventAction != 1) {
            if (motionEventAction != 2) {
              if (motionEventAction == 3) {
                stats.cancelCount++;
              }
            } else {
              // Batched history samples are counted too, so a history size of 3 adds 4. The
              // distance, however, only adds the straight line from the last raw point: from (0,0)
              // to (3,4) it adds 5.
              stats.moveCount += motionEvent.getHistorySize() + 1;
              double d = stats.lastX;
              double d2 = stats.lastY;
              double d3 = stats.distance;
              stats.distance = Math.hypot(motionEvent.getRawX() - d, motionEvent.getRawY() - d2) + d3;
              stats.lastX = motionEvent.getRawX();
              stats.lastY = motionEvent.getRawY();
            }
          } else {
            stats.upCount++;
            double d4 = stats.lastX;
            double d5 = stats.lastY;
            double d6 = stats.distance;
            stats.distance = Math.hypot(motionEvent.getRawX() - d4, motionEvent.getRawY() - d5) + d6;
            stats.lastX = motionEvent.getRawX();
            stats.lastY = motionEvent.getRawY();
          }
        } else {
          // A DOWN starts a new gesture: the distance resets to 0, and both view-relative and raw
          // coordinates are recorded as the anchor.
          stats.downCount++;
          stats.distance = 0.0;
          stats.lastX = motionEvent.getRawX();
          stats.lastY = motionEvent.getRawY();
          stats.downX = motionEvent.getX();
          stats.downY = motionEvent.getY();
          stats.downRawX = motionEvent.getRawX();
          stats.downRawY = motionEvent.getRawY();
        }
        // Only the six most recent motion events are kept.
        if (state.recentEvents.size() >= 6) {
          // The oldest event is taken from the head of the deque and the new one appended at the
          // tail, so the seventh event evicts the first.
          state.recentEvents.remove();
        }
        state.recentEvents.add(new TouchEventRecord(motionEvent));
      }
    }
  }

  @Override
  public final ou0 getClickSignals(Context context, String url, View clickButton, Activity activity) {
    HashMap extraParams = new HashMap<>();
    // Collector params are gathered first, so the touch keys written below replace any collector
    // value under "evt", "nv", "oe" or "ro".
    for (SignalCollector collector : (Set<SignalCollector>) hooksRegistry.entries) {
      collector.collectClickSignals(extraParams);
    }
    TouchState state = (TouchState) touchStateProvider.get();
    synchronized (state) {
      InputEvent inputEvent = state.lastInputEvent;
      if (inputEvent != null) {
        extraParams.put("evt", inputEvent);
      }
      MotionEvent motionEvent = state.lastUpEvent;
      if (motionEvent != null) {
        // A further copy is stored because lastUpEvent itself is recycled below, which would
        // invalidate the object in the map.
        extraParams.put("nv", MotionEvent.obtain(motionEvent));
      }
      // The stats object itself goes into the map; this works because it is replaced with a new
      // TouchStats below rather than cleared.
      extraParams.put("oe", state.stats);
      ArrayDeque arrayDeque = state.recentEvents;
      extraParams.put(
          "ro", arrayDeque.toArray(new TouchEventRecord[arrayDeque.size()]));

      // Resetting here means each click reports only the touches made since the previous click.
      state.stats = new TouchStats();
      state.recentEvents.clear();
      MotionEvent oldMotionEvent = state.lastUpEvent;
      if (oldMotionEvent != null) {
        oldMotionEvent.recycle();
        state.lastUpEvent = null;
      }
      state.lastInputEvent = null;
    }
    SignalsRequestBuilder request = (SignalsRequestBuilder) requestProvider.get();
    request.context = context;
    request.view = clickButton;
    request.activity = activity;
    request.url = url;
    request.params = extraParams;
    request.interactionType = AdInteractionType.CLICK;
    request.trace = RequestTraceFactory.create();
    return ((SignalsTask) request.build().taskProvider.get()).execute();
  }

  @Override
  public final String getVersion() {
    // A fixed version string, independent of any engine.
    return "1.960507516";
  }
}
