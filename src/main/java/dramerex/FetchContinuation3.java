/*
 * Carries AdQueue.fetch state between suspensions in a saved queue and ResponseCache.
 * invokeSuspend stores the resumed value, sets the top bit of label and calls AdQueue.fetch with
 * its owner.
 */
package dramerex;

import core.ContinuationBase;

public final class FetchContinuation3 extends ContinuationBase {
   public AdQueue savedQueue;
   public ResponseCache savedCache;
   public Object result;
   public int label;
   public final AdQueue owner;

   public FetchContinuation3(AdQueue owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AdQueue.fetch(this.owner, this);
   }
}
