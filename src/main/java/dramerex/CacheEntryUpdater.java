/*
 * Takes one cached ad response out of a ConsentInfo snapshot and returns the updated snapshot.
 * invoke finds the entry for adFormat.name() and cacheKey, and lets
 * PersistentAdCache.expireEntries filter it at timestampMs. It then picks the first servable
 * response in sorted order, either dropping it or marking it status 3, and writes the entry back
 * with the new timestamp. Empty entries and empty format maps are removed rather than stored. The
 * outcome is reported through the selectedEntry and missReason holders and the removedEntries
 * list, which each call resets first, so they reflect only the latest call.
 */
package dramerex;

import app.core.AdResponseListsBuilder;
import app.core.ArityLambda;
import app.core.CacheFileInfoBuilder;
import app.core.ConsentInfoBuilder;
import app.core.EmptyLists;
import app.core.IterableOps;
import app.core.ListOps;
import app.core.ResponseCacheEntryBuilder;
import app.core.SelectorComparator;
import app.core.UnaryFunction;
import app.core.ValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CacheEntryUpdater extends ArityLambda implements UnaryFunction {

  /**
   * Cleared on each call and then passed to expireEntries.
   */
  public final ArrayList removedEntries;

  /**
   * Set to the chosen CacheFileInfo, or left null when nothing is served.
   */
  public final ValueHolder selectedEntry;

  /**
   * Set to MISS_REASON_EMPTY or MISS_REASON_EXPIRED on a miss, and stays null when an entry is
   * selected.
   */
  public final ValueHolder missReason;

  public final AdFormat2 adFormat;

  public final String cacheKey;

  public final PersistentAdCache persistentAdCache;

  /**
   * Time passed to expireEntries and written into every rebuilt entry.
   */
  public final long timestampMs;

  /**
   * When true, the selected response is removed from the entry; when false, it stays there with
   * status 3.
   */
  public final boolean removeSelected;

  public CacheEntryUpdater(
      ArrayList removedEntries,
      ValueHolder selectedEntry,
      ValueHolder missReason,
      AdFormat2 adFormat,
      String cacheKey,
      PersistentAdCache persistentAdCache,
      long timestampMs,
      boolean removeSelected) {
    super(1);
    this.removedEntries = removedEntries;
    this.selectedEntry = selectedEntry;
    this.missReason = missReason;
    this.adFormat = adFormat;
    this.cacheKey = cacheKey;
    this.persistentAdCache = persistentAdCache;
    this.timestampMs = timestampMs;
    this.removeSelected = removeSelected;
  }

  @Override
  public final Object invoke(Object obj) {
    ConsentInfo consentInfo = (ConsentInfo) obj;
    consentInfo.getClass();
    // Outputs are reset before any early return, so a miss never leaves values from an earlier
    // call.
    ArrayList arrayList = this.removedEntries;
    arrayList.clear();
    ValueHolder ref = this.selectedEntry;
    List list = null;
    ref.value = null;
    ValueHolder ref2 = this.missReason;
    ref2.value = null;
    String formatName = this.adFormat.name();
    AdResponseListsHolder adResponseListsHolder =
        (AdResponseListsHolder) consentInfo.asMap().get(formatName);
    MissReason missReasonEmpty = MissReason.MISS_REASON_EMPTY;
    // No responses are stored for this format, so EMPTY is reported and the input is returned
    // unchanged.
    if (adResponseListsHolder == null) {
      ref2.value = missReasonEmpty;
      return consentInfo;
    }
    Map map = adResponseListsHolder.getAdResponseListsMap();
    String cacheKey = this.cacheKey;
    ResponseCacheEntry responseCacheEntry = (ResponseCacheEntry) map.get(cacheKey);
    if (responseCacheEntry == null) {
      ref2.value = missReasonEmpty;
      return consentInfo;
    }
    // Only the requested entry is given to expireEntries, wrapped in a one-entry map, and its
    // result is read back by the same key.
    Map singleEntry = Collections.singletonMap(cacheKey, responseCacheEntry);
    long timestampMs = this.timestampMs;
    ResponseCacheEntry responseCacheEntry2 =
        (ResponseCacheEntry)
            this.persistentAdCache.expireEntries(singleEntry, timestampMs, arrayList).get(cacheKey);
    if (responseCacheEntry2 != null) {
      list = responseCacheEntry2.getResponsesList();
    }
    // A missing result entry or a null responses list is treated as empty.
    if (list == null) {
      list = EmptyLists.EMPTY;
    }
    ConsentInfoBuilder consentBuilder = (ConsentInfoBuilder) consentInfo.toBuilder();
    // Everything expired, so the entry is deleted, and the format's holder is deleted too if that
    // leaves it empty.
    if (list.isEmpty()) {
      ref2.value = MissReason.MISS_REASON_EXPIRED;
      AdResponseListsBuilder listsBuilder = (AdResponseListsBuilder) adResponseListsHolder.toBuilder();
      listsBuilder.entriesMap();
      listsBuilder.removeEntry(cacheKey);
      AdResponseListsHolder adResponseListsHolder2 = (AdResponseListsHolder) listsBuilder.build();
      if (adResponseListsHolder2.getAdResponseListsMap().isEmpty()) {
        consentBuilder.responseListsMap();
        consentBuilder.removeResponseLists(formatName);
      } else {
        consentBuilder.responseListsMap();
        consentBuilder.putResponseLists(formatName, adResponseListsHolder2);
      }
    } else {
      // Only entries with status 2 can be served.
      ArrayList servable = new ArrayList();
      Iterator it = list.iterator();
      while (it.hasNext()) {
        Object next = it.next();
        if (((CacheFileInfo) next).getStatusEnumNumber() == 2) {
          servable.add(next);
        }
      }
      // SelectorComparator(17) sets the order, and the first servable response after sorting is
      // the one served.
      List sorted = ListOps.sortedWith(servable, new SelectorComparator(17));
      // No response is servable, so EMPTY is reported, but the entry is still rewritten with the
      // list returned by expireEntries and the new timestamp.
      if (sorted.isEmpty()) {
        ref2.value = missReasonEmpty;
        consentBuilder.responseListsMap();
        AdResponseListsBuilder listsBuilder2 = (AdResponseListsBuilder) adResponseListsHolder.toBuilder();
        listsBuilder2.entriesMap();
        ResponseCacheEntryBuilder entryBuilder = (ResponseCacheEntryBuilder) responseCacheEntry.toBuilder();
        entryBuilder.responsesList();
        entryBuilder.clearResponses();
        entryBuilder.responsesList();
        entryBuilder.addAllResponses(list);
        entryBuilder.setTimestampMs(timestampMs);
        ResponseCacheEntry responseCacheEntry3 = (ResponseCacheEntry) entryBuilder.build();
        listsBuilder2.putEntry(cacheKey, responseCacheEntry3);
        AdResponseListsHolder adResponseListsHolder3 = (AdResponseListsHolder) listsBuilder2.build();
        consentBuilder.putResponseLists(formatName, adResponseListsHolder3);
      } else {
        // Example: with A at status 2, B at status 1 and C at status 2, and a comparator that puts
        // C first, C is selected. With removeSelected the entry keeps A and B; otherwise it keeps
        // A, B and C with C at status 3.
        CacheFileInfo cacheFileInfo = (CacheFileInfo) ListOps.first(sorted);
        ref.value = cacheFileInfo;
        ArrayList remaining;
        if (this.removeSelected) {
          remaining = new ArrayList();
          Iterator it2 = list.iterator();
          while (it2.hasNext()) {
            Object next = it2.next();
            // Compares by reference, so only that exact object is dropped, not an equal copy.
            if (((CacheFileInfo) next) != cacheFileInfo) {
              remaining.add(next);
            }
          }
        } else {
          // Keep the selected entry but mark it with status 3.
          remaining = new ArrayList(IterableOps.collectionSizeOrDefault(list));
          Iterator it3 = list.iterator();
          while (it3.hasNext()) {
            CacheFileInfo cacheFileInfo2 = (CacheFileInfo) it3.next();
            if (cacheFileInfo2 == cacheFileInfo) {
              CacheFileInfoBuilder infoBuilder = (CacheFileInfoBuilder) cacheFileInfo2.toBuilder();
              infoBuilder.setStatus(3);
              cacheFileInfo2 = (CacheFileInfo) infoBuilder.build();
            }
            remaining.add(cacheFileInfo2);
          }
        }
        AdResponseListsBuilder listsBuilder3 = (AdResponseListsBuilder) adResponseListsHolder.toBuilder();
        // This can only be empty when removeSelected is set and the selected response was the
        // entry's only one, since the other branch keeps one item per response.
        if (remaining.isEmpty()) {
          listsBuilder3.entriesMap();
          listsBuilder3.removeEntry(cacheKey);
        } else {
          listsBuilder3.entriesMap();
          ResponseCacheEntryBuilder entryBuilder2 = (ResponseCacheEntryBuilder) responseCacheEntry.toBuilder();
          entryBuilder2.responsesList();
          entryBuilder2.clearResponses();
          entryBuilder2.responsesList();
          entryBuilder2.addAllResponses(remaining);
          entryBuilder2.setTimestampMs(timestampMs);
          ResponseCacheEntry responseCacheEntry4 = (ResponseCacheEntry) entryBuilder2.build();
          listsBuilder3.putEntry(cacheKey, responseCacheEntry4);
        }
        AdResponseListsHolder adResponseListsHolder4 = (AdResponseListsHolder) listsBuilder3.build();
        // Removing a format whose map became empty keeps empty holders out of the snapshot.
        if (adResponseListsHolder4.getAdResponseListsMap().isEmpty()) {
          consentBuilder.responseListsMap();
          consentBuilder.removeResponseLists(formatName);
        } else {
          consentBuilder.responseListsMap();
          consentBuilder.putResponseLists(formatName, adResponseListsHolder4);
        }
      }
    }
    return (ConsentInfo) consentBuilder.build();
  }
}
