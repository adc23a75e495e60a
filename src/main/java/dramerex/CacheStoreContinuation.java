/*
 * Resumption frame for CacheStore.setEntry, with slots for a CacheStore, two strings and an
 * EntryHolder. invokeSuspend saves the resumed value, sets the top bit of label, and re-enters
 * setEntry with null first two arguments and itself.
 */
package dramerex;

import app.core.ContinuationFrame;
import app.core.EntryHolder;
import app.core.SuspendContinuation;

public final class CacheStoreContinuation extends SuspendContinuation {
   public CacheStore L$0;
   public String L$1;
   public String L$2;
   public EntryHolder L$3;
   public Object result;
   public int label;
   public final CacheStore this$0;

   public CacheStoreContinuation(CacheStore cacheStore, ContinuationFrame completion) {
      super(completion);
      this.this$0 = cacheStore;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.setEntry(null, null, this);
   }
}
