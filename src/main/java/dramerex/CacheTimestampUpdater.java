/*
 * Refreshes the expiry recorded for a timestamp key when an update runs. It takes the key from
 * timeSource and looks up the ExpiringTimestamp stored under this updater's key in
 * cacheStore.listeners. If both exist, it writes a new ExpiringTimestamp to cacheStore.states,
 * with an expiry computed from the current elapsed realtime and that entry's value. The call
 * always returns Unit.INSTANCE.
 */
package dramerex;

import android.os.SystemClock;

import app.core.AdRequestParams;
import app.core.Continuation;
import app.core.DebugSettings;
import app.core.ExpiringTimestamp;
import app.core.Extras;
import app.core.SessionHolder;
import app.core.TimeUnitCompat;
import app.core.TimestampUpdateAction;
import app.core.Unit;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheTimestampUpdater implements TimestampUpdateAction {
   public final String key;
   public final AdRequestParams timeSource;
   public final ConcurrentStore cacheStore;
   public final SessionHolder timeProvider;

   /**
    * getClass() throws NullPointerException on a null argument, so none of the four values can be
    * null.
    */
   public CacheTimestampUpdater(String key, AdRequestParams timeSource, ConcurrentStore cacheStore, SessionHolder timeProvider) {
      key.getClass();
      timeSource.getClass();
      cacheStore.getClass();
      timeProvider.getClass();
      this.key = key;
      this.timeSource = timeSource;
      this.cacheStore = cacheStore;
      this.timeProvider = timeProvider;
   }

   @Override
   public final Object update(ServerTransaction transaction, AdConfiguration configuration, Extras extras, Continuation continuation) {
      String timestampKey = this.timeSource.getTimestampKey();
      this.timeProvider.getClass();
      // Time since boot, which wall-clock adjustments do not change.
      long elapsedRealtime = SystemClock.elapsedRealtime();
      ConcurrentStore cacheStore = this.cacheStore;
      cacheStore.getClass();
      String key = this.key;
      key.getClass();
      ExpiringTimestamp entry = (ExpiringTimestamp)cacheStore.listeners.get(key);
      // Without a stored entry or a key, nothing is written. An existing state under the key is
      // replaced, not merged.
      if (entry != null && timestampKey != null) {
         ConcurrentHashMap states = cacheStore.states;
         int maxAge = ExpiringTimestamp.MAX_AGE;
         long expiry = ExpiringTimestamp.computeExpiry(DebugSettings.toDuration(elapsedRealtime, TimeUnitCompat.MILLISECONDS), entry.value);
         states.put(timestampKey, new ExpiringTimestamp(expiry));
      }

      return Unit.INSTANCE;
   }
}
