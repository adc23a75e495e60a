/*
 * Resumes a suspended AdInitializer.initialize call by storing the resume value, setting the sign
 * bit of label and calling initialize with itself.
 */
package dramerex;

import app.core.ru;

public final class SuspendWrapperContinuation extends ru {
  public final AdInitializer owner;
  public int label;
  public AdInitializer helper;
  public Object result;

  public SuspendWrapperContinuation(AdInitializer owner, ru completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    return owner.initialize(this);
  }
}
