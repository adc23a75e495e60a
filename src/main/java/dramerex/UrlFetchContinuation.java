/*
 * Holds saved arguments, a result and a step counter for NetworkRequester.fetchUrl between
 * suspensions. Resuming records the result, sets the sign bit of state and calls fetchUrl again.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;

import java.net.URL;

public final class UrlFetchContinuation extends ContinuationImpl {
  public Object arg1;
  public Object arg2;
  public final NetworkRequester fetcher;
  public Object result;
  public int state;

  public UrlFetchContinuation(NetworkRequester networkRequester, ContinuationImpl continuation) {
    super(continuation);
    fetcher = networkRequester;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    state |= Integer.MIN_VALUE;
    // The URL and request are passed as null; the only non-null argument is this object.
    return fetcher.fetchUrl((URL) null, (EventRequest) null, (Continuation) this);
  }
}
