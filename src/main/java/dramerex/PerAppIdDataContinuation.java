/*
 * Resumption frame for PerAppIdDataProvider.loadData. invokeSuspend stores the resumed value, sets
 * the top bit of label, and calls loadData again with itself, returning whatever it returns.
 */
package dramerex;

import app.core.SuspendContinuation;

public final class PerAppIdDataContinuation extends SuspendContinuation {
   public Object result;
   public int label;
   public final PerAppIdDataProvider this$0;

   public PerAppIdDataContinuation(PerAppIdDataProvider perAppIdDataProvider, SuspendContinuation completion) {
      super(completion);
      this.this$0 = perAppIdDataProvider;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadData(this);
   }
}
