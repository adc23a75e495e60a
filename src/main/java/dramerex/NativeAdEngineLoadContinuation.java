/*
 * Resumption frame for NativeAdEngineLoader.loadEngine, with slots for the loader, an
 * AdLoadErrorHandler, a Closeable and an AdRequestScope. invokeSuspend records the resumed value,
 * sets the sign bit of label without touching its low bits, and re-enters loadEngine with this
 * frame.
 */
package dramerex;

import app.core.SuspendContinuation;

import java.io.Closeable;

public final class NativeAdEngineLoadContinuation extends SuspendContinuation {
   public NativeAdEngineLoader L$0;
   public AdLoadErrorHandler L$1;
   public Closeable L$2;
   public AdRequestScope L$3;
   public Object result;
   public int label;
   public final NativeAdEngineLoader this$0;

   public NativeAdEngineLoadContinuation(NativeAdEngineLoader nativeAdEngineLoader, SuspendContinuation completion) {
      super(completion);
      this.this$0 = nativeAdEngineLoader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return NativeAdEngineLoader.loadEngine(this.this$0, this);
   }
}
