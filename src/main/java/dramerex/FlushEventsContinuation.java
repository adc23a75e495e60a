/*
 * Carries ClickHandler.flushEvents's suspended state: a pending operation, the handler, a result
 * and a step counter. Resuming stores the result, sets the sign bit of state and re-enters
 * flushEvents with this object.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.PendingOperation;

public final class FlushEventsContinuation extends ContinuationImpl {
  public final ClickHandler owner;
  public PendingOperation pendingOperation;
  public ClickHandler savedHandler;
  public Object result;
  public int state;

  public FlushEventsContinuation(ClickHandler clickHandler, ContinuationImpl continuation) {
    super(continuation);
    owner = clickHandler;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    state |= Integer.MIN_VALUE;
    return owner.flushEvents(this);
  }
}
