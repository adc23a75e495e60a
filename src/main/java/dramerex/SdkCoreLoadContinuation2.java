/*
 * Keeps an SdkCoreLoader and a saved long time across a suspension of SdkCoreLoader.load;
 * invokeSuspend stores the resumed value and returns load's result for this object.
 */
package dramerex;

import app.core.ContinuationBase;

public final class SdkCoreLoadContinuation2 extends ContinuationBase {
   public SdkCoreLoader loader;
   public long savedTime;
   public Object result;
   public int label;
   public final SdkCoreLoader outer;

   public SdkCoreLoadContinuation2(SdkCoreLoader outer, ContinuationBase completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumed call.
      this.label |= 0x80000000;
      return SdkCoreLoader.load(this.outer, this);
   }
}
