/*
 * Builds one of fifteen objects, chosen by the variant fixed at construction, and creates a new
 * one on every get(). Most branches take a signal source from delegate and an AdContext from
 * provider. They ask SignalSelector for the selection matching one SignalType and wrap all three
 * in a TimeoutWrapper. Variant 12 instead builds a PriorRequestsSignal while updating counters on
 * an AppSessionTracker under its lock. Variants 0, 2, 6 and 13 combine two dependencies directly.
 */
package dramerex;

import android.os.SystemClock;

import core.EmptyMap;
import core.MapUtils;
import core.NativeAdSignal;
import core.PriorRequestsSignal;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import core.SignalSelector;
import app.core.TaskHolder;
import core.TaskMap;
import core.TrackerProvider;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class SwitchingProvider implements Provider3 {
  public final int variant;
  /**
   * delegate is stored as Object because the two constructors accept different types. Each case
   * casts it to the concrete provider type it expects, so pairing a variant with the wrong
   * delegate throws ClassCastException.
   */
  public final Object delegate;
  public final Provider2 provider;

  public SwitchingProvider(Provider2 delegate, Provider2 provider, int variant) {
    this.variant = variant;
    this.delegate = delegate;
    this.provider = provider;
  }

  public SwitchingProvider(Provider2 provider, Provider3 delegate, int variant) {
    this.variant = variant;
    this.provider = provider;
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    switch (this.variant) {
      case 0: {
        DefaultAdLoader adLoader = (DefaultAdLoader) this.provider.get();
        TrackerProvider tracker = (TrackerProvider) ((ComponentProvider) this.delegate).get();
        return new OneTimeCollector(adLoader, tracker);
      }
      case 1: {
        DispatchHolder signal = (DispatchHolder) ((ComponentFactory2) this.delegate).get();
        AdContext adContext = (AdContext) this.provider.get();
        // getClass() is a null check, so a null AdContext throws before SignalSelector runs.
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.DEVICE_TIER);
        // Cases 1, 3, 4, 5, 9 and the default pass 2, 2 to TimeoutWrapper. Cases 7 and 10 pass 1,
        // 2, and cases 8 and 11 pass 1, 1.
        return new TimeoutWrapper(signal, 2, 2, selection);
      }
      case 2: {
        AdCallbackHandler callbackHandler = (AdCallbackHandler) ((LazyProviderDelegate) this.provider).get();
        NativeAdLoader nativeAdLoader = (NativeAdLoader) ((ComponentProvider3) this.delegate).get();
        return new AdCallbackLoader(callbackHandler, nativeAdLoader);
      }
      case 3: {
        DisplayCountSignal signal = (DisplayCountSignal) ((ConfiguratorProvider) this.delegate).get();
        AdContext adContext = (AdContext) this.provider.get();
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.DISPLAY_COUNT);
        return new TimeoutWrapper(signal, 2, 2, selection);
      }
      case 4: {
        DispatchHolder signal = (DispatchHolder) ((MapHandler) this.delegate).get();
        AdContext adContext = (AdContext) this.provider.get();
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.INSPECTOR_SIGNAL);
        return new TimeoutWrapper(signal, 2, 2, selection);
      }
      case 5: {
        AdContext adContext = (AdContext) this.provider.get();
        DispatchHolder signal = (DispatchHolder) ((SwitchProvider3) this.delegate).get();
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.MEMORY);
        return new TimeoutWrapper(signal, 2, 2, selection);
      }
      case 6: {
        Executor executor = (Executor) ((Provider2) this.delegate).get();
        SessionHolder sessionHolder = (SessionHolder) this.provider.get();
        return new DelayedExecutor(executor, sessionHolder);
      }
      case 7: {
        NativeAdSignal signal = (NativeAdSignal) ((ComponentFactory4) this.delegate).get();
        AdContext adContext = (AdContext) this.provider.get();
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.NATIVE_AD);
        return new TimeoutWrapper(signal, 1, 2, selection);
      }
      case 8: {
        AdSizeHolder signal = (AdSizeHolder) ((ModuleProviderFactory) this.delegate).get();
        AdContext adContext = (AdContext) this.provider.get();
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.AD_SIZE);
        return new TimeoutWrapper(signal, 1, 1, selection);
      }
      case 9: {
        AdSizeHolder signal = (AdSizeHolder) ((ProviderFactory4) this.delegate).get();
        AdContext adContext = (AdContext) this.provider.get();
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.RTB_SIGNAL);
        return new TimeoutWrapper(signal, 2, 2, selection);
      }
      case 10: {
        DispatchHolder signal = (DispatchHolder) ((RouterProvider) this.delegate).get();
        AdContext adContext = (AdContext) this.provider.get();
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.AD_SPAM);
        return new TimeoutWrapper(signal, 1, 2, selection);
      }
      case 11: {
        AssetCodec signal = (AssetCodec) ((SwitchProvider) this.delegate).get();
        AdContext adContext = (AdContext) this.provider.get();
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.AD_TYPE);
        return new TimeoutWrapper(signal, 1, 1, selection);
      }
      case 12: {
        AppSessionTracker tracker = (AppSessionTracker) this.provider.get();
        AdFormat2 format = (AdFormat2) ((Provider3) this.delegate).get();
        tracker.getClass();
        format.getClass();
        PriorRequestsSignal signal;
        // Every read and write of the tracker's counters and per-format map in this case happens
        // inside sessionLock.
        synchronized (tracker.sessionLock) {
          // The first signal built records the elapsed-realtime start. Later calls keep it, so
          // sinceFirstSession is measured from that first request.
          if (tracker.lastSessionTimeMs == null) {
            tracker.settingsKeys.getClass();
            tracker.lastSessionTimeMs = SystemClock.elapsedRealtime();
          }
          tracker.sessionCount++;
          tracker.activityCount++;
          String formatName = format.name();
          // count is read before the map is incremented, so the signal reports requests made
          // before this one. A format never seen gives 0, and the map then stores 1 for it.
          int count = ((Number) tracker.sessionMap.getOrDefault(formatName, 0)).intValue();
          Map priorRequests;
          // With the setting off (default false), the per-format map is empty. When it is on, the
          // copy gets formatName=count, which adds a 0 entry for a first request and otherwise
          // matches the copied value.
          if ((Boolean) tracker.settingsStore.lookup("gads:enable_per_format_prior_requests_signal", Boolean.FALSE, AdExperimentFlags.flagSource)) {
            priorRequests = MapUtils.copyOf(tracker.sessionMap);
            priorRequests.put(formatName, count);
          } else {
            priorRequests = EmptyMap.INSTANCE;
          }
          tracker.sessionMap.put(formatName, count + 1);
          Number lastSessionTime = tracker.lastSessionTimeMs;
          long sinceFirstSession;
          if (lastSessionTime != null) {
            long startMs = lastSessionTime.longValue();
            tracker.settingsKeys.getClass();
            // For example, a start at 1000 ms and a current elapsed realtime of 4500 ms gives
            // 3500.
            sinceFirstSession = SystemClock.elapsedRealtime() - startMs;
          } else {
            sinceFirstSession = 0L;
          }
          signal = new PriorRequestsSignal(String.valueOf(tracker.sessionCount), tracker.sessionCount, tracker.activityCount, sinceFirstSession, priorRequests);
        }
        return signal;
      }
      case 13: {
        TaskHolder taskHolder = (TaskHolder) ((LazyProviderDelegate) this.provider).get();
        Map tasks = (Map) ((Provider3) this.delegate).get();
        // Objects.requireNonNull fails fast if either the task holder or the map is null.
        return new TaskMap((TaskHolder) Objects.requireNonNull(taskHolder), (Map) Objects.requireNonNull(tasks));
      }
      // Any variant not listed, including negatives and values above 13, builds the CLD signal
      // wrapper.
      default: {
        CommonSettingsLoader signal = (CommonSettingsLoader) ((ComponentFactory) this.delegate).get();
        AdContext adContext = (AdContext) this.provider.get();
        adContext.getClass();
        Object selection = SignalSelector.select(adContext, SignalType.CLD);
        return new TimeoutWrapper(signal, 2, 2, selection);
      }
    }
  }
}
