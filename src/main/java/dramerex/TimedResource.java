package dramerex;

import android.os.SystemClock;

import app.core.DebugSettings;
import app.core.Durations;
import app.core.SessionHolder;
import app.core.TimeScale;

/**
 * Holds a deadline on the elapsed-realtime clock; [isExpired] becomes
 * true once that time is reached.
 */
public abstract class TimedResource {
  public final SessionHolder clock;
  public final long expiryMillis;

  /**
   * @param expiryMillis The deadline, as an elapsed-realtime duration value.
   */
  public TimedResource(SessionHolder clock, long expiryMillis) {
    clock.getClass();
    this.clock = clock;
    this.expiryMillis = expiryMillis;
  }

  public final boolean isExpired() {
    SessionHolder clock1 = this.clock;
    clock1.getClass();
    long cachedElapsed = this.expiryMillis;
    long currentElapsed = SystemClock.elapsedRealtime();
    long now = DebugSettings.toDuration(currentElapsed, TimeScale.MILLISECONDS);
    return Durations.compare(now, cachedElapsed) >= 0;
  }
}
