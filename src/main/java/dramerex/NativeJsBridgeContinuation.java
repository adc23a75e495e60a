/*
 * Saves two error handlers, the result and the resume label of a suspended
 * NativeJsBridge.callJsFunction call, and re-enters that method when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class NativeJsBridgeContinuation extends ContinuationImpl {
   public AdLoadErrorHandler outerHandler;
   public AdLoadErrorHandler innerHandler;
   public Object result;
   public int label;
   public final NativeJsBridge outer;

   public NativeJsBridgeContinuation(NativeJsBridge outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      // The bridge is passed both as the receiver and as the first argument.
      return this.outer.callJsFunction(this.outer, null, null, null, this);
   }
}
