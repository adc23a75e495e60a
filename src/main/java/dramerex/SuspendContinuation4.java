/*
 * Continuation for AdSignalsLoader.collectSignals: invokeSuspend saves the result and calls
 * collectSignals again with itself, so that method can resume from its label.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendContinuation4 extends ContinuationImpl {
   public int label;
   public Object result;
   public final AdSignalsLoader owner;

   public SuspendContinuation4(AdSignalsLoader owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the continuation as resumed before re-entering the suspend function.
      this.label |= Integer.MIN_VALUE;
      return this.owner.collectSignals(this);
   }
}
