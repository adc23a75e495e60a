/*
 * Saves a long, the session, an AdConfiguration and a SuspendState for
 * MulticallSession.flushPending between suspensions; invokeSuspend stores the result, sets label's
 * top bit and calls flushPending again with 0, null and itself.
 */
package dramerex;

import app.core.SuspendState;

public final class FlushPendingContinuation extends c.ru {
    public long J$0;
    public MulticallSession L$0;
    public AdConfiguration L$1;
    public SuspendState L$2;
    public int label;
    public Object result;
    public final MulticallSession this$0;

    public FlushPendingContinuation(MulticallSession session, c.ru completion) {
        super(completion);
        this.this$0 = session;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.flushPending(0L, null, this);
   }
}
