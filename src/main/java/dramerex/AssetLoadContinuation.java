/*
 * Keeps the saved locals of AssetLoader.load while it is suspended; invokeSuspend records the
 * resumed result, sets label's top bit and calls load again with null arguments and this object.
 */
package dramerex;

import app.core.ContextHolder;

public final class AssetLoadContinuation extends c.ru {
    public AssetLoader L$0;
    public ContextHolder L$1;
    public int label;
    public Object result;
    public final AssetLoader this$0;

    public AssetLoadContinuation(AssetLoader loader, c.ru completion) {
        super(completion);
        this.this$0 = loader;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.load((ContextHolder)null, (String)null, (c.ru)this);
   }
}
