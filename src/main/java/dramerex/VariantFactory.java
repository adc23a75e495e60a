/*
 * Builds one of three signal sources from six providers. The variant number chosen at construction
 * decides in get() whether an AdIdInfoSignalSource, TrustlessSignalSource or MulticallSignalSource
 * is made. The first two share a constructor shape and dependency types, while the default variant
 * reads a config source, collector, MulticallSession and reporter from the same slots. Every get()
 * call resolves all six providers and builds a new object.
 */
package dramerex;

import core.ConfigSource;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import core.SignalReporter;
import app.core.TaskHolder;

public final class VariantFactory implements Provider3 {
    /**
     * Fixed at 1 by the six-argument constructor. The seven-argument constructor takes any int,
     * and every value other than 0 or 1 selects the multicall branch, so 5 behaves like 2.
     */
    public final int variant;
    public final Provider2 thirdProvider;
    public final Provider2 fourthProvider;
    public final LazyProviderDelegate firstProvider;
    public final Provider2 fifthProvider;
    public final Provider2 sixthProvider;
    public final LazyProviderDelegate secondProvider;

    /**
     * Argument order differs from field order: the first argument fills thirdProvider and yields
     * the CsrbConfig, the third fills firstProvider and yields the TaskHolder, and the sixth fills
     * secondProvider and yields the AdQueue.
     */
    public VariantFactory(Provider2 provider3, Provider2 provider4, LazyProviderDelegate provider1, Provider2 provider5, Provider2 provider6, LazyProviderDelegate provider2) {
        this.variant = 1;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.firstProvider = provider1;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
        this.secondProvider = provider2;
    }

    public VariantFactory(LazyProviderDelegate provider1, LazyProviderDelegate provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, Provider2 provider6, int variant) {
        this.variant = variant;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                {
                    // Variant 0 reads the AdQueue from secondProvider and the CsrbConfig from
                    // fourthProvider, whereas variant 1 takes the CsrbConfig from thirdProvider
                    // and the SessionHolder from fourthProvider.
                    TaskHolder taskHolder = (TaskHolder) this.firstProvider.get();
                    AdQueue adQueue = (AdQueue) this.secondProvider.get();
                    SessionHolder sessionHolder = (SessionHolder) this.thirdProvider.get();
                    CsrbConfig csrbConfig = (CsrbConfig) this.fourthProvider.get();
                    AdRequestFactory requestFactory = (AdRequestFactory) this.fifthProvider.get();
                    ActivityHolder activityHolder = (ActivityHolder) this.sixthProvider.get();
                    return new AdIdInfoSignalSource(adQueue, csrbConfig, activityHolder, requestFactory, sessionHolder, taskHolder);
                }
            case 1:
                {
                    CsrbConfig csrbConfig = (CsrbConfig) this.thirdProvider.get();
                    SessionHolder sessionHolder = (SessionHolder) this.fourthProvider.get();
                    TaskHolder taskHolder = (TaskHolder) this.firstProvider.get();
                    AdRequestFactory requestFactory = (AdRequestFactory) this.fifthProvider.get();
                    ActivityHolder activityHolder = (ActivityHolder) this.sixthProvider.get();
                    AdQueue adQueue = (AdQueue) this.secondProvider.get();
                    return new TrustlessSignalSource(adQueue, csrbConfig, activityHolder, requestFactory, sessionHolder, taskHolder);
                }
            default:
                {
                    // Here secondProvider, a LazyProviderDelegate, must yield a ConfigSource
                    // instead of an AdQueue, so the providers given must match the chosen variant
                    // or the cast fails.
                    TaskHolder taskHolder = (TaskHolder) this.firstProvider.get();
                    ConfigSource configSource = (ConfigSource) this.secondProvider.get();
                    SignalCollector signalCollector = (SignalCollector) this.thirdProvider.get();
                    SessionHolder sessionHolder = (SessionHolder) this.fourthProvider.get();
                    MulticallSession multicallSession = (MulticallSession) this.fifthProvider.get();
                    SignalReporter signalReporter = (SignalReporter) this.sixthProvider.get();
                    return new MulticallSignalSource(taskHolder, configSource, signalCollector, sessionHolder, multicallSession, signalReporter);
                }
        }
    }
}
