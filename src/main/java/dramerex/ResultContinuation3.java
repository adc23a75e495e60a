/*
 * Resume state for an AdRequestScope step. invokeSuspend stores the incoming value, sets the top
 * bit of label and re-enters the owner through resume(this); the parent completion is any
 * Resumable.
 */
package dramerex;

import core.ContinuationBase;
import core.Resumable;

public final class ResultContinuation3 extends ContinuationBase {
   public AdRequestScope savedScope;
   public Object result;
   public int label;
   public final AdRequestScope owner;

   public ResultContinuation3(AdRequestScope owner, Resumable completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.resume(this);
   }
}
