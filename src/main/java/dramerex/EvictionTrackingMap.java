/*
 * A LinkedHashMap capped at maxSize. When an insertion pushes the size past the cap, the oldest
 * entry by insertion order is removed, and its value is recorded with an overflow reason in a list
 * the caller supplies.
 */
package dramerex;

import app.core.EvictedEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EvictionTrackingMap extends LinkedHashMap {
   public final int maxSize;
   public final EvictionReason evictionReason;
   public final ArrayList evictedEntries;

   public EvictionTrackingMap(int maxSize, ArrayList evictedEntries) {
      this.maxSize = maxSize;
      this.evictionReason = EvictionReason.EVICTION_REASON_OVERFLOW;
      this.evictedEntries = evictedEntries;
   }

   @Override
   public final boolean removeEldestEntry(Map.Entry eldest) {
      // For example, with maxSize 2 the third put makes the size 3, so the oldest entry is dropped
      // and logged.
      if (this.size() > this.maxSize) {
         EvictedEntry evicted = new EvictedEntry(this.evictionReason, eldest.getValue());
         this.evictedEntries.add(evicted);
         return true;
      } else {
         return false;
      }
   }
}
