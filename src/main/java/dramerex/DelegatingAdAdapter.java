/*
 * NativeAdHolder that forwards most calls to a non-null AdViewController. getContextHolder always
 * returns null, and setResponseInfo writes the controller's field directly.
 */
package dramerex;

import core.AdResponseInfo;
import app.core.ContextHolder;
import app.core.NativeAdHolder;

/** Delegating decorator for NativeAdHolder. */
public final class DelegatingAdAdapter implements NativeAdHolder {

  public final AdViewController delegate;

  public DelegatingAdAdapter(AdViewController delegate) {
    if (delegate == null) {
      throw new NullPointerException("delegate");
    }
    this.delegate = delegate;
  }

  @Override
  public TraceMetaSet getTraceMeta() {
    return delegate.getTraceMeta();
  }

  @Override
  public Object awaitAndLoad(GoEmitContinuation fo) {
    AdViewController delegate = this.delegate;
    // Loading goes through the static AbstractAdController.awaitAndLoad with the delegate passed
    // in, not through an instance method on the delegate.
    return AbstractAdController.awaitAndLoad(delegate, fo);
  }

  @Override
  public ContextHolder getContextHolder() {
    return null;
  }

  @Override
  public void attach(GoEmitContinuation fo) {
    delegate.attach(fo);
  }

  @Override
  public AdResponseInfo getResponseInfo() {
    return delegate.getResponseInfo();
  }

  /**
   * The setter casts the delegate to AbstractAdController, so a delegate of any other type throws
   * ClassCastException.
   */
  @Override
  public void setResponseInfo(AdResponseInfo responseInfo) {
    ((AbstractAdController) delegate).responseInfo = responseInfo;
  }

  @Override
  public AdConfiguration getAdConfiguration() {
    return delegate.getAdConfiguration();
  }
}
