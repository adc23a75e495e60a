/*
 * A one-argument suspend lambda whose variant picks one of three bodies over the same input.
 * invoke builds a new instance with the given completion and runs it at once. Variant 0 calls
 * loadVariations on its input, and variant 1 turns a pending request's body into a ByteBody. Any
 * other variant hands out request sequence numbers kept in an AppSessionTracker. No body here
 * passes the continuation on, so each returns its value directly.
 */
package dramerex;

import app.core.ArrayUtils;
import app.core.CollectionUtils;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.Function1;
import app.core.PendingRequest;
import app.core.RequestBody;
import app.core.Unit;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class MultiStepSuspendFunction extends ContinuationImpl2 implements Function1 {
   /**
    * Typed only as Object; each body casts it to the type its variant expects, so a mismatch
    * throws ClassCastException.
    */
   public final Object input;
   // Selects which suspend body runs.
   public final int variant;

   public MultiStepSuspendFunction(Object input, Continuation completion, int variant) {
      super(1, completion);
      this.variant = variant;
      this.input = input;
   }

   @Override
   public final Object invoke(Object completion) {
      // Any variant other than 0 or 1 is rebuilt as 2, matching the default body.
      switch (this.variant) {
         case 0:
            return new MultiStepSuspendFunction((ChromeVariationsManager) this.input, (Continuation)completion, 0).invokeSuspend(Unit.INSTANCE);
         case 1:
            return new MultiStepSuspendFunction((PendingRequest) this.input, (Continuation)completion, 1).invokeSuspend(Unit.INSTANCE);
         default:
            return new MultiStepSuspendFunction((AdLoadRequest) this.input, (Continuation)completion, 2).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.variant) {
         case 0:
            CoroutineUtils.throwOnFailure(result);
            return ChromeVariationsManager.loadVariations((ChromeVariationsManager) this.input);
         case 1:
            CoroutineUtils.throwOnFailure(result);
            PendingRequest request = (PendingRequest)this.input;
            RequestBody body = request.body;
            byte[] bytes;
            // A null body yields an empty byte array instead of failing.
            if (body != null) {
               bytes = body.toByteArray();
            } else {
               bytes = new byte[0];
            }

            return new ByteBody(bytes);
         default:
            CoroutineUtils.throwOnFailure(result);
            AdLoadRequest loadRequest = (AdLoadRequest)this.input;
            AppSessionTracker tracker = loadRequest.sessionTracker;
            Set formats = loadRequest.formats;
            String adUnitId = loadRequest.loadContext.adRequest.adUnitConfig.getAdUnitId();
            tracker.getClass();
            formats.getClass();
            // Counts requests overall, per format set, and per ad unit and format set.
            RequestCounts counts;
            // All three counters are read and bumped under activityLock, so two loads going
            // through this code get distinct indexes.
            synchronized (tracker.activityLock) {
               // sequence is the value before the increment, so the first request gets 0 and
               // leaves 1 in sessionResetFlag.
               int sequence = tracker.sessionResetFlag;
               tracker.sessionResetFlag = sequence + 1;
               // An empty format set gets only the overall sequence; the per-format and
               // per-ad-unit counts stay null and neither map is touched.
               if (formats.isEmpty()) {
                  counts = new RequestCounts(sequence, null, null);
               } else {
                  List sortedFormats;
                  if (formats instanceof Collection) {
                     Collection collection = (Collection)formats;
                     if (collection.size() <= 1) {
                        sortedFormats = CollectionUtils.toList(formats);
                     } else {
                        // Sorting makes the key independent of set iteration order; every element
                        // must be Comparable, or toArray throws ArrayStoreException.
                        Object[] array = collection.toArray(new Comparable[0]);
                        array.getClass();
                        Comparable[] comparables = (Comparable[])array;
                        ArrayUtils.sortArray(comparables);
                        List asList = Arrays.asList(comparables);
                        asList.getClass();
                        sortedFormats = asList;
                     }
                  } else {
                     sortedFormats = CollectionUtils.toMutableList(formats);
                     if (sortedFormats.size() > 1) {
                        Collections.sort(sortedFormats);
                     }
                  }

                  // Joins the sorted formats with commas; for example elements whose text is B and
                  // A give the key "A,B".
                  String formatKey = CollectionUtils.joinToString(sortedFormats, ",", (CharSequence)null, (CharSequence)null, 0, (Function1)null, 62);
                  // A missing key counts as 0; the stored value is the next index, so the first
                  // request for a key gets 0 and stores 1, the second gets 1 and stores 2.
                  Integer formatCount = (Integer)tracker.activityMap.get(formatKey);
                  int formatIndex;
                  if (formatCount != null) {
                     formatIndex = formatCount;
                  } else {
                     formatIndex = 0;
                  }

                  tracker.activityMap.put(formatKey, formatIndex + 1);
                  // Without an ad unit ID only the format counter advances.
                  if (adUnitId == null) {
                     counts = new RequestCounts(sequence, formatIndex, null);
                  } else {
                     // Joins ad unit and format key with '|', e.g. "unit1|A,B", so each ad unit
                     // counts each format set on its own.
                     String adUnitKey = adUnitId + "|" + formatKey;
                     Integer adUnitCount = (Integer)tracker.counterMap.get(adUnitKey);
                     int adUnitIndex = 0;
                     if (adUnitCount != null) {
                        adUnitIndex = adUnitCount;
                     }

                     tracker.counterMap.put(adUnitKey, adUnitIndex + 1);
                     counts = new RequestCounts(sequence, formatIndex, adUnitIndex);
                  }
               }
            }

            return counts;
      }
   }
}
