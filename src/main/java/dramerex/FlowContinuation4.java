/*
 * Resumption frame for AdPreloadManager.buildAdResponse, with slots for several FlowStep values, a
 * List and an int. invokeSuspend saves the resumed value, sets the sign bit of label, and calls
 * buildAdResponse again with a null list, 0 and itself.
 */
package dramerex;

import app.core.SuspendContinuation;

import java.util.List;

public final class FlowContinuation4 extends SuspendContinuation {
   public FlowStep L$0;
   public List L$1;
   public FlowStep L$2;
   public FlowStep L$3;
   public FlowStep L$4;
   public int I$0;
   public Object result;
   public int label;
   public final AdPreloadManager this$0;

   public FlowContinuation4(AdPreloadManager adPreloadManager, SuspendContinuation completion) {
      super(completion);
      this.this$0 = adPreloadManager;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.buildAdResponse((List) null, 0, (SuspendContinuation) this);
   }
}
