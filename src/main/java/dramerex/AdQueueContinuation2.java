/*
 * On resume it stores the value, ORs Integer.MIN_VALUE into label, turning 1 into 0x80000001, and
 * returns awaitNext's result for this object, which holds the saved queue and entry.
 */
package dramerex;

import core.ContinuationBase;

/** Continuation state for {@link AdQueue#awaitNext}. */
public final class AdQueueContinuation2 extends ContinuationBase {

  public AdQueue queue;
  public QueueEntry entry;
  public Object result;
  public int label;
  public final AdQueue owner;

  public AdQueueContinuation2(AdQueue adQueue, ContinuationBase continuation) {
    super(continuation);
    this.owner = adQueue;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return this.owner.awaitNext(this);
  }
}
