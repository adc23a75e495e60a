/*
 * Carries AdsInitializer.loadFlags state, including a Closeable and its source, across suspension.
 * On resume it records the result, sets label's sign bit and re-enters loadFlags, whose checked
 * exceptions propagate unchanged.
 */
package dramerex;

import android.content.pm.PackageManager;

import app.core.ContinuationImpl;

import java.io.Closeable;

public final class StreamCloseContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public Closeable closeable;
  public AdsInitializer source;
  public AdLoadErrorHandler reader;
  public final AdsInitializer owner;

  public StreamCloseContinuation(AdsInitializer owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws WrappedThrowableException, PackageManager.NameNotFoundException {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return this.owner.loadFlags(this);
  }
}
