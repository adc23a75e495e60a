/*
 * Resumes AdLoadTask.loadAd as a continuation. invokeSuspend stores the resumed result, sets the
 * sign bit of state, and calls loadAd with this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class JobContinuation extends ContinuationImpl {
   public Object arg1;
   public Object arg2;
   public Object result;
   public int state;
   public final AdLoadTask owner;

   public JobContinuation(AdLoadTask owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.owner.loadAd(this);
   }
}
