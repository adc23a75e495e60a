/*
 * Factory serving nine different products. Each constructor fixes caseIndex and fills the same
 * seven provider fields in its own order, and get() switches on caseIndex to pull the dependencies
 * and build one product, such as a MulticallSession, DexFallbackLoader, AdViewController or
 * AssetLoaders. A field is read in one of three ways: through get(), through an InstanceFactory's
 * stored value, or wrapped by SingletonProvider.ensureSingleton so the product receives a
 * reference instead of a resolved object. Every call to get() constructs a new product.
 */
package dramerex;

import android.content.Context;

import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import core.ConfigSource;
import core.ConnectivityProvider;
import app.core.ContextHolder;
import core.ExperimentFlagsHolder;
import app.core.Provider2;
import app.core.Provider3;
import dramerex.ResponseSink;
import app.core.SessionHolder;
import core.SingletonRef;
import app.core.TaskHolder;

import java.io.File;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class ProviderFactory2 implements Provider3 {
    /**
     * Chosen only by the constructor used, from 0 to 8. get() has explicit cases 0 to 7, and 8
     * reaches the default branch that builds AssetLoaders.
     */
    public final int caseIndex;
    /**
     * The fields are typed Provider2, but constructors store subtypes such as InstanceFactory or
     * LazyProviderDelegate, and the matching case casts back to that subtype. A constructor's
     * parameter types and its case's casts must change together, or get() throws
     * ClassCastException.
     */
    public final Provider2 firstProvider;
    public final Provider2 sixthProvider;
    public final Provider2 secondProvider;
    public final Provider2 thirdProvider;
    public final Provider2 fourthProvider;
    public final Provider2 fifthProvider;
    public final Provider2 seventhProvider;

    /**
     * Case 2: the first, second and last arguments are InstanceFactory objects whose value fields
     * hold the Context, ExecutorService and Clock directly.
     */
    public ProviderFactory2(InstanceFactory provider1, InstanceFactory provider6, Provider2 provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, InstanceFactory provider7) {
        this.caseIndex = 2;
        this.firstProvider = provider1;
        this.sixthProvider = provider6;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.seventhProvider = provider7;
    }

    /**
     * Case 8, served by the default branch. Argument order differs from field order, so the first
     * argument lands in fourthProvider and supplies the Context.
     */
    public ProviderFactory2(InstanceFactory provider4, LazyProviderDelegate provider1, Provider2 provider2, ProviderDelegate provider5, InstanceFactory provider6, Provider2 provider3, LazyProviderDelegate provider7) {
        this.caseIndex = 8;
        this.fourthProvider = provider4;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
        this.thirdProvider = provider3;
        this.seventhProvider = provider7;
    }

    /**
     * Case 7: the first argument fills fifthProvider, the Context, and the last fills
     * fourthProvider, the TraceMetaSet.
     */
    public ProviderFactory2(InstanceFactory provider5, LazyProviderDelegate provider1, Provider2 provider2, Provider2 provider3, InstanceFactory provider6, InstanceFactory provider7, Provider2 provider4) {
        this.caseIndex = 7;
        this.fifthProvider = provider5;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.sixthProvider = provider6;
        this.seventhProvider = provider7;
        this.fourthProvider = provider4;
    }

    /**
     * Case 6: the sixth argument is kept as a ComponentProvider2 and handed to SignalsSource
     * unresolved.
     */
    public ProviderFactory2(InstanceFactory provider1, Provider2 provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, ComponentProvider2 provider6, InstanceFactory provider7) {
        this.caseIndex = 6;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
        this.seventhProvider = provider7;
    }

    /**
     * Case 0: the third argument, a ValueSupplier, goes to seventhProvider and supplies the
     * AdPingHandler.
     */
    public ProviderFactory2(LazyProviderDelegate provider1, Provider2 provider2, ValueSupplier provider7, Provider2 provider3, Provider2 provider4, Provider2 provider5, Provider2 provider6) {
        this.caseIndex = 0;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
        this.seventhProvider = provider7;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
    }

    /**
     * Case 4: the first, fourth and fifth arguments have their own provider types, and get() wraps
     * each of them with ensureSingleton.
     */
    public ProviderFactory2(ModuleProvider provider1, Provider2 provider2, Provider2 provider3, BindingProvider provider6, DependencyProvider provider7, Provider2 provider4, Provider2 provider5) {
        this.caseIndex = 4;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.sixthProvider = provider6;
        this.seventhProvider = provider7;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
    }

    /**
     * Case 5: the fifth argument is a Provider3 whose get() must yield an Integer, which is
     * unboxed into the eviction task's int.
     */
    public ProviderFactory2(Provider2 provider2, LazyProviderDelegate provider1, Provider2 provider3, Provider2 provider4, Provider3 provider6, LazyProviderDelegate provider7, Provider2 provider5) {
        this.caseIndex = 5;
        this.secondProvider = provider2;
        this.firstProvider = provider1;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.sixthProvider = provider6;
        this.seventhProvider = provider7;
        this.fifthProvider = provider5;
    }

    /**
     * Case 3: the third argument, a LazyProviderDelegate, fills firstProvider and supplies the
     * second TaskHolder.
     */
    public ProviderFactory2(Provider2 provider2, Provider2 provider3, LazyProviderDelegate provider1, Provider2 provider4, Provider2 provider5, Provider2 provider6, Provider2 provider7) {
        this.caseIndex = 3;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.firstProvider = provider1;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
        this.seventhProvider = provider7;
    }

    /**
     * Case 1, with seven plain Provider2 arguments. For example, the fifth argument becomes
     * sixthProvider and yields the Clock, while the sixth becomes firstProvider and yields the
     * ExecutorService.
     */
    public ProviderFactory2(Provider2 provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, Provider2 provider6, Provider2 provider1, Provider2 provider7) {
        this.caseIndex = 1;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
        this.firstProvider = provider1;
        this.seventhProvider = provider7;
    }

    /**
     * Resolves dependencies in the order each case lists them, so any side effects of the
     * providers' get() calls follow that order.
     */
    @Override
    public final Object get() {
        switch (this.caseIndex) {
            case 0:
                {
                    TaskHolder taskHolder = (TaskHolder) ((LazyProviderDelegate) this.firstProvider).get();
                    SessionHolder sessionHolder = (SessionHolder) this.secondProvider.get();
                    AdPingHandler pingHandler = (AdPingHandler) ((ValueSupplier) this.seventhProvider).get();
                    RequestBody requestBody = (RequestBody) this.thirdProvider.get();
                    ResponseSink responseSink = (ResponseSink) this.fourthProvider.get();
                    AdEntryStore entryStore = (AdEntryStore) this.fifthProvider.get();
                    // Unboxing throws NullPointerException if the sixth provider returns null.
                    int intValue = (Integer) this.sixthProvider.get();
                    return new MulticallSession(taskHolder, sessionHolder, pingHandler, requestBody, responseSink, entryStore, intValue);
                }
            // Four dependencies are passed as SingletonRef wrappers instead of being resolved now,
            // while the clock, executor and session context are resolved at once.
            case 1:
                {
                    SingletonRef secondRef = SingletonProvider.ensureSingleton(this.secondProvider);
                    SingletonRef thirdRef = SingletonProvider.ensureSingleton(this.thirdProvider);
                    SingletonRef fourthRef = SingletonProvider.ensureSingleton(this.fourthProvider);
                    SingletonRef fifthRef = SingletonProvider.ensureSingleton(this.fifthProvider);
                    Clock clock = (Clock) this.sixthProvider.get();
                    ExecutorService executor = (ExecutorService) this.firstProvider.get();
                    SessionContext sessionContext = (SessionContext) this.seventhProvider.get();
                    return new CollectorProvider(secondRef, thirdRef, fourthRef, fifthRef, clock, executor, sessionContext);
                }
            case 2:
                {
                    // InstanceFactory values are read straight from the field, so no provider call
                    // happens for the Context, executor or clock.
                    Context context = (Context) ((InstanceFactory) this.firstProvider).value;
                    ExecutorService executor = (ExecutorService) ((InstanceFactory) this.sixthProvider).value;
                    Digester digester = (Digester) this.secondProvider.get();
                    StringCipher cipher = (StringCipher) this.thirdProvider.get();
                    File file = (File) this.fourthProvider.get();
                    SessionContext sessionContext = (SessionContext) this.fifthProvider.get();
                    Clock clock = (Clock) ((InstanceFactory) this.seventhProvider).value;
                    // The experiment flag set is read from the static ExperimentFlagsHolder, not
                    // from a field.
                    Set flags = (Set) ExperimentFlagsHolder.flags.get();
                    // The current time is taken once per get() call and fixed into the loader as a
                    // plain long.
                    long timeMillis = clock.currentTimeMillis();
                    return new DexFallbackLoader(context, executor, digester, cipher, file, sessionContext, timeMillis, flags);
                }
            case 3:
                {
                    // Two TaskHolders come from different sources: one from a plain provider and
                    // one from the lazy delegate in firstProvider.
                    AdLoader adLoader = (AdLoader) this.secondProvider.get();
                    TaskHolder taskHolder = (TaskHolder) this.thirdProvider.get();
                    TaskHolder lazyTaskHolder = (TaskHolder) ((LazyProviderDelegate) this.firstProvider).get();
                    BoundsUpdater boundsUpdater = (BoundsUpdater) this.fourthProvider.get();
                    Optional optional = (Optional) this.fifthProvider.get();
                    ActivityHolder activityHolder = (ActivityHolder) this.sixthProvider.get();
                    SingletonRef seventhRef = SingletonProvider.ensureSingleton(this.seventhProvider);
                    return new AdViewController(adLoader, taskHolder, lazyTaskHolder, boundsUpdater, optional, activityHolder, seventhRef);
                }
            // All five singleton-wrapped dependencies stay unresolved; only the ActivityHolder and
            // ClickHandler are fetched now.
            case 4:
                {
                    SingletonRef firstRef = SingletonProvider.ensureSingleton((ModuleProvider) this.firstProvider);
                    SingletonRef secondRef = SingletonProvider.ensureSingleton(this.secondProvider);
                    SingletonRef thirdRef = SingletonProvider.ensureSingleton(this.thirdProvider);
                    SingletonRef sixthRef = SingletonProvider.ensureSingleton((BindingProvider) this.sixthProvider);
                    SingletonRef seventhRef = SingletonProvider.ensureSingleton((DependencyProvider) this.seventhProvider);
                    ActivityHolder activityHolder = (ActivityHolder) this.fourthProvider.get();
                    ClickHandler clickHandler = (ClickHandler) this.fifthProvider.get();
                    return new MraidMessageHandler(firstRef, secondRef, thirdRef, sixthRef, seventhRef, activityHolder, clickHandler);
                }
            // The int comes from sixthProvider, cast to Provider3, and connectivity is read last,
            // from fifthProvider.
            case 5:
                {
                    CacheFillManager fillManager = (CacheFillManager) this.secondProvider.get();
                    PersistentAdCache adCache = (PersistentAdCache) ((LazyProviderDelegate) this.firstProvider).get();
                    AdRequestParams requestParams = (AdRequestParams) this.thirdProvider.get();
                    AdSlotInfo slotInfo = (AdSlotInfo) this.fourthProvider.get();
                    int intValue = (Integer) ((Provider3) this.sixthProvider).get();
                    Logger2 logger = (Logger2) ((LazyProviderDelegate) this.seventhProvider).get();
                    ConnectivityProvider connectivity = (ConnectivityProvider) this.fifthProvider.get();
                    return new CacheEvictionTask(fillManager, adCache, requestParams, slotInfo, intValue, logger, connectivity);
                }
            case 6:
                {
                    ExecutorService executor = (ExecutorService) ((InstanceFactory) this.firstProvider).value;
                    SingletonRef secondRef = SingletonProvider.ensureSingleton(this.secondProvider);
                    SingletonRef thirdRef = SingletonProvider.ensureSingleton(this.thirdProvider);
                    KeySetHolder keySetHolder = (KeySetHolder) this.fourthProvider.get();
                    SingletonRef fifthRef = SingletonProvider.ensureSingleton(this.fifthProvider);
                    // Passed as the provider itself, with no get() call, so SignalsSource decides
                    // when to resolve it.
                    ComponentProvider2 componentProvider = (ComponentProvider2) this.sixthProvider;
                    Clock clock = (Clock) ((InstanceFactory) this.seventhProvider).value;
                    return new SignalsSource(executor, secondRef, thirdRef, keySetHolder, fifthRef, componentProvider, clock);
                }
            case 7:
                {
                    Context context = (Context) ((InstanceFactory) this.fifthProvider).value;
                    TaskHolder taskHolder = (TaskHolder) ((LazyProviderDelegate) this.firstProvider).get();
                    ConsentHost consentHost = (ConsentHost) this.secondProvider.get();
                    CsrbConfig csrbConfig = (CsrbConfig) this.thirdProvider.get();
                    AdRequestParams requestParams = (AdRequestParams) ((InstanceFactory) this.sixthProvider).value;
                    AdConfiguration configuration = (AdConfiguration) ((InstanceFactory) this.seventhProvider).value;
                    TraceMetaSet traceMetaSet = (TraceMetaSet) this.fourthProvider.get();
                    // Only the ad unit ID is taken from the request parameters, and only the debug
                    // dialog and debug signals from the configuration. Both objects must be
                    // non-null, and neither is passed on whole.
                    String adUnitId = requestParams.getAdUnitId();
                    String debugDialog = configuration.debugDialog;
                    ContextHolder debugSignals = configuration.debugSignals;
                    return new WebAdFactory(context, taskHolder, consentHost, csrbConfig, adUnitId, debugDialog, debugSignals, traceMetaSet);
                }
            // Reached only by caseIndex 8. Builds AssetLoaders from a Context value, a lazily
            // resolved config source and logger, and a settings object read straight from an
            // InstanceFactory.
            default:
                {
                    Context context = (Context) ((InstanceFactory) this.fourthProvider).value;
                    ConfigSource configSource = (ConfigSource) ((LazyProviderDelegate) this.firstProvider).get();
                    AssetLoader assetLoader = (AssetLoader) this.secondProvider.get();
                    AssetCodec assetCodec = (AssetCodec) ((ProviderDelegate) this.fifthProvider).get();
                    AdLoaderSettings settings = (AdLoaderSettings) ((InstanceFactory) this.sixthProvider).value;
                    CsrbConfig csrbConfig = (CsrbConfig) this.thirdProvider.get();
                    Logger2 logger = (Logger2) ((LazyProviderDelegate) this.seventhProvider).get();
                    return new AssetLoaders(context, configSource, assetLoader, assetCodec, settings, csrbConfig, logger);
                }
        }
    }
}
