/*
 * Stores the suspended arguments, queue and step counter for AdQueue.process; resuming saves the
 * result and calls process again with the owner and this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdQueueContinuation5 extends ContinuationImpl {
  public Object arg1;
  public Object arg2;
  public Object arg3;
  public final AdQueue owner;
  public AdQueue savedQueue;
  public Object result;
  public int state;

  public AdQueueContinuation5(AdQueue queue, ContinuationImpl continuation) {
    super(continuation);
    owner = queue;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    state |= Integer.MIN_VALUE;
    return AdQueue.process(owner, this);
  }
}
