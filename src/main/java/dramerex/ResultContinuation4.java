/*
 * Carries AdCacheCleaner.resume state across suspension. On resume it saves the result, sets
 * label's sign bit, and passes itself back to resume.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ResultContinuation4 extends ContinuationImpl {
  public Object result;
  public int label;
  public AdCacheCleaner pending;
  public final AdCacheCleaner owner;

  public ResultContinuation4(AdCacheCleaner owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return this.owner.resume(this);
  }
}
