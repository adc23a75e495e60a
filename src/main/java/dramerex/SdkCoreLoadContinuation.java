/*
 * Resumption frame for SdkCoreLoader.loadCore. invokeSuspend saves the resumed value, sets the
 * sign bit of label, and re-enters loadCore with a null second argument and itself.
 */
package dramerex;

import app.core.SuspendContinuation;

public final class SdkCoreLoadContinuation extends SuspendContinuation {
   public SdkCoreLoader L$0;
   public Object result;
   public int label;
   public final SdkCoreLoader this$0;

   public SdkCoreLoadContinuation(SdkCoreLoader sdkCoreLoader, SuspendContinuation completion) {
      super(completion);
      this.this$0 = sdkCoreLoader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return SdkCoreLoader.loadCore(this.this$0, null, this);
   }
}
