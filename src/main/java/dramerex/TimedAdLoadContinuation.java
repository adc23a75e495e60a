/*
 * Resumption frame for TimedAdLoader.loadWithTimeout. invokeSuspend keeps the resumed value in
 * result, sets the top bit of label, and calls loadWithTimeout again with the same loader and this
 * frame.
 */
package dramerex;

import app.core.SuspendContinuation;

public final class TimedAdLoadContinuation extends SuspendContinuation {
   public TimedAdLoader L$0;
   public Object result;
   public int label;
   public final TimedAdLoader this$0;

   public TimedAdLoadContinuation(TimedAdLoader timedAdLoader, SuspendContinuation completion) {
      super(completion);
      this.this$0 = timedAdLoader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return TimedAdLoader.loadWithTimeout(this.this$0, this);
   }
}
