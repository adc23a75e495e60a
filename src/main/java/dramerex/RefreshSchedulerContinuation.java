/*
 * Saves the previous scheduler, a deferred handle, the result and the resume label of a suspended
 * RefreshScheduler.scheduleRefresh call, and re-enters that method when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.DeferredHandle;

public final class RefreshSchedulerContinuation extends ContinuationImpl {
   public RefreshScheduler previous;
   public DeferredHandle deferred;
   public Object result;
   public int label;
   public final RefreshScheduler outer;

   public RefreshSchedulerContinuation(RefreshScheduler outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      // scheduleRefresh is static and takes the scheduler as an explicit argument.
      return RefreshScheduler.scheduleRefresh(this.outer, this);
   }
}
