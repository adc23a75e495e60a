/*
 * Builds either an InterstitialAdLoader or a RewardedAdLoader from seven injected sources, chosen
 * by variant. Each get() reads the InstanceFactory values, calls get() on the three Provider2
 * sources and passes the ServiceFactory itself unchanged. Both loader classes take the same
 * arguments in the same order.
 */
package dramerex;

import android.content.Context;

import app.core.AdRequestParams;
import app.core.Provider2;
import app.core.Provider3;

public final class ViewFactory implements Provider3 {
    /**
     * 0 selects InterstitialAdLoader, and every other value selects RewardedAdLoader.
     */
    public final int variant;
    public final InstanceFactory clock;
    public final InstanceFactory tagProvider;
    public final ServiceFactory sizeProvider;
    public final Provider2 settingsProvider;
    public final InstanceFactory contextProvider;
    public final Provider2 timeoutProvider;
    public final Provider2 configProvider;

    public ViewFactory(InstanceFactory clock, InstanceFactory tagProvider, Provider2 settingsProvider, InstanceFactory contextProvider, Provider2 timeoutProvider, Provider2 configProvider, ServiceFactory sizeProvider, int variant) {
        this.clock = clock;
        this.tagProvider = tagProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.timeoutProvider = timeoutProvider;
        this.configProvider = configProvider;
        this.sizeProvider = sizeProvider;
        this.variant = variant;
    }

    @Override
    public final Object get() {
        // Only variant 0 breaks out to the return below, and any other value takes the default
        // branch. A source holding the wrong type throws ClassCastException at the cast.
        switch (this.variant) {
            default:
                return new RewardedAdLoader(
                        (AdFormat2) this.clock.value,
                        (AdRequestParams) this.tagProvider.value,
                        (ClockProvider) this.settingsProvider.get(),
                        (Context) this.contextProvider.value,
                        (ActivityHolder) this.timeoutProvider.get(),
                        (ThirdPartyEventHolder) this.configProvider.get(),
                        this.sizeProvider
                );
            case 0:
                break;
        }
        return new InterstitialAdLoader(
                (AdFormat2) this.clock.value,
                (AdRequestParams) this.tagProvider.value,
                (ClockProvider) this.settingsProvider.get(),
                (Context) this.contextProvider.value,
                (ActivityHolder) this.timeoutProvider.get(),
                (ThirdPartyEventHolder) this.configProvider.get(),
                this.sizeProvider
        );
    }
}
