/*
 * Resume state for SdkCoreLoader.fetchRemoteContent, with slots for two error handlers;
 * invokeSuspend records the result, sets the label's sign bit and re-enters that method.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.net.MalformedURLException;

public final class ContinuationForUrl extends ContinuationImpl {
  public Object result;

  public final SdkCoreLoader owner;
  public AdLoadErrorHandler firstHandler;
  public AdLoadErrorHandler secondHandler;

  public int label;

  public ContinuationForUrl(SdkCoreLoader sdkCoreLoader, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.owner = sdkCoreLoader;
  }

  @Override
  public final Object invokeSuspend(Object obj) throws SdkException, MalformedURLException {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    // The casts pick the fetchRemoteContent overload taking a String and a ContinuationImpl, with
    // null as the string.
    return this.owner.fetchRemoteContent((String) null, (ContinuationImpl) this);
  }
}
