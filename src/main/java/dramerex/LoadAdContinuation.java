/*
 * Holds the task, Payload and SuspendState for BackgroundTask.loadAd across suspension; on resume
 * it stores the result, sets label's top bit (0x80000000 equals Integer.MIN_VALUE) and calls
 * loadAd again with itself.
 */
package dramerex;

import app.core.Payload;
import app.core.SuspendState;

public final class LoadAdContinuation extends c.ru {
    public BackgroundTask L$0;
    public Payload L$1;
    public SuspendState L$2;
    public int label;
    public Object result;
    public final BackgroundTask this$0;

    public LoadAdContinuation(BackgroundTask task, c.ru completion) {
        super(completion);
        this.this$0 = task;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return this.this$0.loadAd(null, null, this);
   }
}
