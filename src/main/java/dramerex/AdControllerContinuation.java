/*
 * Lets AbstractAdController.execute be resumed. invokeSuspend stores the value it receives in
 * result, flags label, and calls execute again with this object as its continuation.
 */
package dramerex;

import app.core.SuspendContinuation;

public final class AdControllerContinuation extends SuspendContinuation {
   public AbstractAdController L$0;
   public Object result;
   public int label;
   public final AbstractAdController this$0;

   public AdControllerContinuation(AbstractAdController abstractAdController, SuspendContinuation completion) {
      super(completion);
      this.this$0 = abstractAdController;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // OR-ing with Integer.MIN_VALUE sets only the sign bit, so the lower bits of label stay
      // unchanged.
      this.label |= Integer.MIN_VALUE;
      return AbstractAdController.execute(this.this$0, this);
   }
}
