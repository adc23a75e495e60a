/*
 * Saves the owner, the retry state, a completion handle, the result and the resume label of a
 * suspended RetryHandler.awaitRetry call, and re-enters that method when resumed.
 */
package dramerex;

import core.CompletionHandle;
import app.core.ContinuationImpl;
import core.RetryState;

public final class RetryHandlerContinuation extends ContinuationImpl {
   public RetryHandler owner;
   public RetryState state;
   public CompletionHandle handle;
   public Object result;
   public int label;
   public final RetryHandler outer;

   public RetryHandlerContinuation(RetryHandler outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      // The call is static, so the handler goes first, and the middle argument is null.
      return RetryHandler.awaitRetry(this.outer, null, this);
   }
}
