/*
 * Continuation frame for AssetLoader.load. On resume it stores the result, sets the sign bit of
 * resultState, and re-enters load with this frame and null arguments.
 */
package dramerex;

import app.core.ContextHolder;
import app.core.ContinuationImpl;

// Suspend state for AssetLoader.load.
public final class LoaderContinuation2 extends ContinuationImpl {
  public Object result;
  public int resultState;
  public final AssetLoader owner;

  public LoaderContinuation2(AssetLoader owner, ContinuationImpl continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resultState |= Integer.MIN_VALUE;
    return this.owner.load((ContextHolder) null, (LoadOptions) null, (ContinuationImpl) this);
  }
}
