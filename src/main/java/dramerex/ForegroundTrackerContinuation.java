/*
 * Saves a value, the scope, the params map, a deferred handle, the result and the resume label of
 * a suspended ForegroundTracker.handleEvent call, and re-enters that method when resumed.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;
import core.DeferredHandle;

import java.util.Map;

public final class ForegroundTrackerContinuation extends ContinuationImpl {
   public Object firstValue;
   public AdRequestScope scope;
   public Map params;
   public DeferredHandle deferred;
   public Object result;
   public int label;
   public final ForegroundTracker outer;

   /**
    * Accepts any Continuation as completion, not only a ContinuationImpl.
    */
   public ForegroundTrackerContinuation(ForegroundTracker outer, Continuation $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.outer.handleEvent(null, null, this);
   }
}
