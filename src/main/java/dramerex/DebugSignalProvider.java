/*
 * Supplies the debug signal as an immediate success result, built from the device id and debug-geo
 * switch read from a CacheStore at call time.
 */
package dramerex;

import app.core.Continuation;
import app.core.SuspendSignalSource;

/** Provides the debug signal. */
public final class DebugSignalProvider implements SuspendSignalSource {

  public final CacheStore signalSource;

  public DebugSignalProvider(CacheStore signalSource) {
    signalSource.getClass();
    this.signalSource = signalSource;
  }

  @Override
  public SignalType getSignalType() {
    return SignalType.DEBUG_SIGNAL;
  }

  @Override
  public Object computeResult(Continuation continuation) {
    CacheStore source = signalSource;
    Object deviceIdValue = source.deviceId.get();
    // Throws NullPointerException if no device id is stored, before any signal is built; the
    // continuation is never used, so this never suspends.
    deviceIdValue.getClass();
    String deviceId = (String) deviceIdValue;
    boolean debugGeoEnabled = source.debugGeoEnabled.get();
    DebugSignal signal = new DebugSignal(deviceId, debugGeoEnabled);
    return new AdSuccessResult(signal);
  }
}
