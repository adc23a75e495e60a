/*
 * CancellationException that carries a CancellationCause, copies its message and returns the cause
 * itself from getOriginalCause.
 */
package dramerex;

import core.CancellationCause;
import core.CauseProvider;

import java.util.concurrent.CancellationException;

public final class CancellationWrapper2 extends CancellationException implements CauseProvider {
  public final CancellationCause cause;

  public CancellationWrapper2(CancellationCause cause) {
    // Dereferences cause, so a null cause throws here.
    super(cause.getMessage());
    this.cause = cause;
  }

  @Override
  public Throwable getOriginalCause() {
    return cause;
  }
}
