/*
 * Keeps a saved manager and lock handle alongside the result and label; invokeSuspend records the
 * incoming result and calls the static readConfigFlags again with this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

/**
 * Continuation for {@link AdPreloadManager#readConfigFlags}.
 */
public final class ContinuationForFlow extends ContinuationImpl {
  public AdPreloadManager savedManager;
  public LockHandle lock;
  public Object result;
  public int label;
  public final AdPreloadManager owner;

  public ContinuationForFlow(AdPreloadManager adPreloadManager, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.owner = adPreloadManager;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // OR-ing Integer.MIN_VALUE into label sets only its sign bit; the lower bits keep their value.
    this.label |= Integer.MIN_VALUE;
    return AdPreloadManager.readConfigFlags(this.owner, this);
  }
}
