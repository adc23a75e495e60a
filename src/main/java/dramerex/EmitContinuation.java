/*
 * Carries EmitOwner.emit state across suspension. invokeSuspend saves the result, sets label's
 * sign bit while keeping its lower bits, and calls emit again with a null value and this object.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;
import app.core.Emitter;
import core.Sink;

public final class EmitContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public Emitter flowState;
  public ResultWithCode continuation;
  public Sink sink;
  public final EmitOwner owner;

  public EmitContinuation(EmitOwner owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return this.owner.emit((Object) null, this);
  }
}
