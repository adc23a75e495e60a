/*
 * Holds the saved state of a suspended AdLoader3.resolveAdInternal call and resumes it:
 * invokeSuspend records the resume value in result, sets the sign bit of label, and calls
 * resolveAdInternal again with null or false for every argument except this object as the
 * continuation.
 */
package dramerex;

import app.core.AdDataSource;
import app.core.ru;

public final class AdRequestContinuation extends ru {
  public final AdLoader3 owner;
  public int label;
  public AdLoader3 requestHelper;
  public SequenceCounter placement;
  public String requestId;
  public AdRequestParams adUnit;
  public AdDataSource session;
  public boolean isRewarded;
  public boolean allowFill;
  public ImpressionDataReader listener;
  public WebViewSize adState;
  public TraceMetaSet config;
  public Object result;

  public AdRequestContinuation(AdLoader3 owner, ru completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    return owner.resolveAdInternal(null, null, null, null, false, null, null, false, this);
  }
}
