/*
 * Keeps WebViewRequestHelper.postProcess's suspended state, including an AdRequestScope. Resuming
 * records the result, sets the sign bit of state and re-enters postProcess with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class WebViewRequestContinuation extends ContinuationImpl {
  public final WebViewRequestHelper owner;
  public AdRequestScope tokenData;
  public Object result;
  public int state;

  public WebViewRequestContinuation(WebViewRequestHelper webViewRequestHelper, ContinuationImpl continuation) {
    super(continuation);
    owner = webViewRequestHelper;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    state |= Integer.MIN_VALUE;
    return WebViewRequestHelper.postProcess(owner, null, this);
  }
}
