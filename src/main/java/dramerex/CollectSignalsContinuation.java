/*
 * Saves the collector and SuspendState for RtbSignalCollector.collectSignals while it is
 * suspended; on resumption the result is stored, label's top bit set, and collectSignals
 * re-entered with three null arguments and this object.
 */
package dramerex;

import app.core.SuspendState;

public final class CollectSignalsContinuation extends c.ru {
    public RtbSignalCollector L$0;
    public SuspendState L$1;
    public int label;
    public Object result;
    public final RtbSignalCollector this$0;

    public CollectSignalsContinuation(RtbSignalCollector collector, c.ru completion) {
        super(completion);
        this.this$0 = collector;
    }

    @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.collectSignals(null, null, null, this);
   }
}
