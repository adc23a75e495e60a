/*
 * Saves RateLimiter.contains state across suspension: the limiter, a string key and a StateHolder.
 * invokeSuspend stores the resumed value, sets the top bit of label and calls the static contains
 * with null for its two middle arguments.
 */
package dramerex;

import core.ContinuationBase;
import core.StateHolder;

public final class ValueContinuation extends ContinuationBase {
   public RateLimiter savedLimiter;
   public String savedKey;
   public StateHolder savedState;
   public Object result;
   public int label;
   public final RateLimiter owner;

   public ValueContinuation(RateLimiter owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return RateLimiter.contains(this.owner, null, null, this);
   }
}
