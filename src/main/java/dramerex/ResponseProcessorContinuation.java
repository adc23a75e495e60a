/*
 * Resume point for ResponseProcessor.handleResponse, which it re-enters with false and this object
 * each time the suspended call continues.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ResponseProcessorContinuation extends ContinuationImpl {
   public Object owner;
   public int frame;
   public final ResponseProcessor delegate;

   public ResponseProcessorContinuation(ResponseProcessor processor, ContinuationImpl completion) {
      super(completion);
      this.delegate = processor;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.owner = result;
      // Only the sign bit of frame changes, so its lower 31 bits keep their value.
      this.frame |= Integer.MIN_VALUE;
      return this.delegate.handleResponse(false, this);
   }
}
