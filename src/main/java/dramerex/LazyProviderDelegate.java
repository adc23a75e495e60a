/*
 * Forwards get to a delegate that setDelegate assigns once. A second assignment, or a get before
 * any assignment, reports an illegal state through Logger2; in the get case the result is null.
 */
package dramerex;

import app.core.Logger2;
import app.core.Provider2;
import app.core.Provider3;

public final class LazyProviderDelegate implements Provider3 {
  public Provider2 delegate;

  /**
   * The first argument must be a LazyProviderDelegate, or the cast throws.
   */
  public static void setDelegate(Provider2 tokenRequest, Provider2 provider) {
    LazyProviderDelegate target = (LazyProviderDelegate) tokenRequest;
    if (target.delegate == null) {
      target.delegate = provider;
    } else {
      Logger2.reportIllegalState();
    }
  }

  @Override
  public final Object get() {
    Provider2 provider = delegate;
    if (provider == null) {
      Logger2.reportIllegalState();
      return null;
    }
    return provider.get();
  }
}
