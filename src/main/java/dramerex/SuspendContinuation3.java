/*
 * Holds AdPingHandler.emitPaidEvent state across suspension in a saved handler and string.
 * invokeSuspend records the resumed value, sets the top bit of label and calls emitPaidEvent with
 * null arguments and itself.
 */
package dramerex;

import core.ContinuationBase;

public final class SuspendContinuation3 extends ContinuationBase {
   public AdPingHandler savedHandler;
   public String savedValue;
   public Object result;
   public int label;
   public final AdPingHandler owner;

   public SuspendContinuation3(AdPingHandler owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.emitPaidEvent(null, null, this);
   }
}
