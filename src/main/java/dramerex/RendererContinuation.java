/*
 * Continuation frame for RateLimiter.store that keeps the renderer, bid response, request id and
 * callback across suspension. Resuming records the result, sets the sign bit of resultState and
 * calls store again with this frame and null arguments.
 */
package dramerex;

import core.CallbackHolder;
import app.core.ContextHolder;
import app.core.ContinuationImpl;

// Suspend state for RateLimiter.store.
public final class RendererContinuation extends ContinuationImpl {
  public RateLimiter renderer;
  public ContextHolder bidResponse;
  public String requestId;
  public CallbackHolder callback;
  public Object result;
  public int resultState;
  public final RateLimiter owner;

  public RendererContinuation(RateLimiter owner, ContinuationImpl continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resultState |= Integer.MIN_VALUE;
    return RateLimiter.store(this.owner, null, null, null, this);
  }
}
