/*
 * Keeps the locals of a suspended AdFillLoader.loadAdConfig call, including its timing and start
 * time; invokeSuspend stores the resumed result and re-enters that method.
 */
package dramerex;

import app.core.Timing;

public final class RequestContinuation9 extends c.ru {
   public final AdFillLoader this$0;
   public Object result;
   public int resultState;
   public Object input;
   public Timing timing;
   public long startTime;
   public AdConfiguration request;
   public Object callback;

   public RequestContinuation9(AdFillLoader owner, c.ru completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended function.
      this.resultState |= Integer.MIN_VALUE;
      // The request argument is null on re-entry, so only this object carries the call's state
      // back in.
      return this.this$0.loadAdConfig((AdConfiguration)null, (c.ru)this);
   }
}
