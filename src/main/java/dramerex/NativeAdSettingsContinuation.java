/*
 * Saves the loader and SuspendState for NativeAdSettingsLoader.requireNativeAdSettings while
 * suspended; invokeSuspend records the resumed result, sets label's top bit and calls
 * requireNativeAdSettings again with this object.
 */
package dramerex;

import app.core.SuspendState;

public final class NativeAdSettingsContinuation extends c.ru {
    public NativeAdSettingsLoader L$0;
    public SuspendState L$1;
    public int label;
    public Object result;
    public final NativeAdSettingsLoader this$0;

    public NativeAdSettingsContinuation(NativeAdSettingsLoader loader, c.ru completion) {
        super(completion);
        this.this$0 = loader;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.requireNativeAdSettings(this);
   }
}
