/*
 * Holds the saved state of a suspended AdPreloadManager.preloadForFormat call and resumes it by
 * storing the resume value, setting the sign bit of label and calling preloadForFormat with a null
 * format and this continuation.
 */
package dramerex;

import app.core.ru;

import java.io.Closeable;
import java.util.ArrayList;

public final class FlowContinuation5 extends ru {
  public final AdPreloadManager owner;
  public int label;
  public AdPreloadManager flowOwner;
  public Object flowState;
  public Closeable resource;
  public PerTraceMeta collector;
  public ArrayList items;
  public Object savedArg;
  public AdPreloadManager savedValue;
  public Object result;

  public FlowContinuation5(AdPreloadManager owner, ru completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    return owner.preloadForFormat((CuiName) null, this);
  }
}
