/*
 * Resumes a suspended GmsgDispatcher.dispatch call by storing the resume value, setting the sign
 * bit of label and calling dispatch with owner, null and itself.
 */
package dramerex;

import app.core.ru;

public final class KeyedContinuation2 extends ru {
  public final GmsgDispatcher owner;
  public int label;
  public GmsgDispatcher helper;
  public String key;
  public Object result;

  public KeyedContinuation2(GmsgDispatcher owner, ru completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    return GmsgDispatcher.dispatch(owner, null, this);
  }
}
