/*
 * Hands a non-null request id out as a REQUEST_ID signal; getSignal wraps it in a new
 * SuccessResult on each call.
 */
package dramerex;

import app.core.Continuation;
import app.core.SignalSource;

public final class RequestIdSignalProvider implements SignalSource {

  public final String requestId;

  public RequestIdSignalProvider(String str) {
    // A null id is rejected at construction, so every signal carries one.
    if (str != null) {
      requestId = str;
      return;
    }
    throw new NullPointerException();
  }

  @Override
  public final SignalType getSignalType() {
    return SignalType.REQUEST_ID;
  }

  @Override
  public final Object getSignal(Continuation continuation) {
    return new SuccessResult(new RequestIdSignal(requestId));
  }
}
