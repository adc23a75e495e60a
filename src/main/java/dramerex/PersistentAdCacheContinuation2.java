/*
 * Keeps two AdLoadErrorHandler references across a suspension of PersistentAdCache.validateCache;
 * on resume it stores the value, sets label's sign bit and re-enters validateCache, letting
 * WrappedThrowableException propagate.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class PersistentAdCacheContinuation2 extends ContinuationImpl {
   public AdLoadErrorHandler outerHandler;
   public AdLoadErrorHandler innerHandler;
   public Object result;
   public int label;
   public final PersistentAdCache outer;

   public PersistentAdCacheContinuation2(PersistentAdCache outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) throws WrappedThrowableException {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return PersistentAdCache.validateCache(this.outer, this);
   }
}
