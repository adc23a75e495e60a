/*
 * Saved state for a suspended SignalDispatcher.dispatch call, with an iterator slot. Resuming
 * stores the value, sets the sign bit of resultState and calls dispatch on source, not on the
 * mutable owner field, passing null and this object.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.util.Iterator;

public final class SuspendingIteratorState extends ContinuationImpl {

  public final SignalDispatcher source;

  public SignalDispatcher owner;

  public Object result;

  public int resultState;

  public Iterator iterator;

  public SuspendingIteratorState(
      SignalDispatcher source, ContinuationImpl completion) {
    super(completion);
    this.source = source;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resultState |= Integer.MIN_VALUE;
    return source.dispatch(null, this);
  }
}
