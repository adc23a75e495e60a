/*
 * Resume state for SuspendingOperation.execute: invokeSuspend saves the incoming result, sets the
 * label's sign bit and re-enters execute with null as its first argument and this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ContinuationForSuspend extends ContinuationImpl {
  public Object result;
  public int label;

  public final SuspendingOperation owner;

  public ContinuationForSuspend(SuspendingOperation suspendingOperation, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.owner = suspendingOperation;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.owner.execute(null, this);
  }
}
