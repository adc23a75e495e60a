/*
 * Keeps the locals of a suspended AdFormat.processTransaction call; invokeSuspend stores the
 * resumed result and re-enters that static method with this object.
 */
package dramerex;

import app.core.CallbackHolder;

public final class BidStepContinuation extends c.ru {
   public final AdFormat this$0;
   public Object result;
   public int resultState;
   public ServerTransaction request;
   public AdFormat previous;
   public CallbackHolder callback;

   public BidStepContinuation(AdFormat owner, c.ru completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended function.
      this.resultState |= Integer.MIN_VALUE;
      // The transaction argument is null on re-entry, so only this object carries the call's state
      // back in.
      return AdFormat.processTransaction(this.this$0, (ServerTransaction)null, (c.ru)this);
   }
}
