/*
 * Carries PersistentAdCache.writeMetadata state across suspension. On resume it records the
 * result, raises label's sign bit, and calls writeMetadata with a null handler and this
 * continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public AdLoadErrorHandler primary;
  public AdLoadErrorHandler secondary;
  public final PersistentAdCache owner;

  public LoadContinuation(PersistentAdCache owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return PersistentAdCache.writeMetadata(this.owner, (AdLoadErrorHandler) null, this);
  }
}
