/*
 * Supplies a retry handler and an ad format to a request through two provider fields. The variant
 * picks how retryHandlerProvider's value is cast: 0 to AdRequestTask and anything else to
 * PreloadRequestJob. getAdFormat casts to AdFormat in either branch. The constructor leaves the
 * provider fields null, so they must be assigned before either getter runs, or it throws
 * NullPointerException.
 */
package dramerex;

import app.core.Provider2;
import app.core.RequestSource;

public final class SwitchableSource implements RequestSource {
    public Provider2 configProvider;
    public Provider2 sessionProvider;
    public BoundInstance contextInstance;
    public BoundInstance requestInstance;
    public ComponentState parentState;
    public Provider2 adFormatProvider;
    public Provider2 retryHandlerProvider;
    public final int variant;

    public SwitchableSource(int i) {
        variant = i;
    }

    @Override
    public final RetryHandler getRetryHandler() {
        switch (this.variant) {
            case 0:
                return (AdRequestTask) this.retryHandlerProvider.get();
            default:
                return (PreloadRequestJob) this.retryHandlerProvider.get();
        }
    }

    @Override
    public final AdFormat getAdFormat() {
        switch (this.variant) {
            case 0:
                return (AdFormat) this.adFormatProvider.get();
            default:
                return (AdFormat) this.adFormatProvider.get();
        }
    }
}
