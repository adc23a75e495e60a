/*
 * Resumes SuspendingRepository.load: it stores the incoming result, sets the sign bit of label
 * while keeping its lower bits, and calls load again with a null item argument and itself as the
 * continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.FlowItems;

public final class FlowContinuation3 extends ContinuationImpl {
   public Object result;
   public int label;
   public final SuspendingRepository owner;

   public FlowContinuation3(SuspendingRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.owner = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.load((FlowItems) null, (ContinuationImpl) this);
   }
}
