/*
 * Keeps the queue, two strings and an EntryHolder for the static AdQueue.enqueue across
 * suspension; resuming stores the result, sets label's top bit and re-enters enqueue with null
 * arguments.
 */
package dramerex;

public final class EnqueueContinuation extends c.ru {
    public AdQueue L$0;
    public String L$1;
    public String L$2;
    public EntryHolder L$3;
    public int label;
    public Object result;
    public final AdQueue this$0;

    public EnqueueContinuation(AdQueue queue, c.pu completion) {
        super(completion);
        this.this$0 = queue;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AdQueue.enqueue(this.this$0, null, null, this);
   }
}
