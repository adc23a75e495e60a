/*
 * Gathers the inputs for one ad component and turns them into a graph of providers stored on a new
 * AdComponent4. Callers fill the inputs through the setters or the public fields, then call
 * build(). build() checks all fifteen inputs and copies them to locals. It then wraps each value
 * it wires in a ConstantProvider and combines those with providers read from the parent
 * AppComponent. The wiring runs in dependency order: each provider is stored on the component
 * before later factories read it back. The ad event listener delegate is created first and gets
 * its target only after the listeners that hold it are built.
 */
package dramerex;

import app.core.AdEventListenerHub;
import app.core.AdRequestParams;
import app.core.BuilderChecks;
import app.core.CollectionSizing;
import app.core.DefaultProviders;
import app.core.DependencyFactory;
import app.core.DependencyProvider;
import app.core.EmptyProviders;
import app.core.ModuleBuilderBase;
import app.core.ProviderConstants;

import java.util.LinkedHashMap;
import java.util.List;

public final class AdComponentBuilder4 implements ModuleBuilderBase {
    /**
     * Parent component that supplies the shared providers build() reads by field, such as the main
     * and background scopes, the event bus, ping sending, storage and persistence; it is fixed at
     * construction.
     */
    public final AppComponent adContext;
    /**
     * Each input starts as null and can be set through its setter or directly, since the fields
     * are public; build() requires all of them. Field names do not always match their types:
     * eventListener, for example, holds the AdConfiguration and clock holds the
     * ImpressionDataReader.
     */
    public AdFormat2 adRequest;
    public AdEventListenerHub adEventListenerHub;
    public ImpressionDataReader clock;
    public AdConfiguration eventListener;
    public InternalRequestTraceMeta cacheConfig;
    public RenderTraceMeta loaderConfig;
    public ServerTransaction mediaConfig;
    public PublisherRequestTraceMeta networkConfig;
    /**
     * Boxed so that null can mean "not yet set"; the int, long and boolean setters box their
     * arguments, so a priority of 0 still counts as set.
     */
    public Integer priority;
    public AdRequestParams requestSignals;
    public AdSessionSettings storage;
    public SequenceCounter scheduler;
    public Long timeoutMillis;
    public Boolean testMode;
    public CommonConfiguration viewability;

    public AdComponentBuilder4(AppComponent appComponent) {
        this.adContext = appComponent;
    }

    /** Checks that every input is set and wires the providers of a new ad component. */
    @Override // app.core.ModuleBuilderBase
    public final Object build() {
        // All fifteen checks run before the first provider is created, so a check that throws
        // leaves no half-wired AdComponent4 behind.
        BuilderChecks.requireSet(this.requestSignals, AdRequestParams.class);
        BuilderChecks.requireSet(this.timeoutMillis, Long.class);
        BuilderChecks.requireSet(this.adRequest, AdFormat2.class);
        BuilderChecks.requireSet(this.priority, Integer.class);
        BuilderChecks.requireSet(this.eventListener, AdConfiguration.class);
        BuilderChecks.requireSet(this.viewability, CommonConfiguration.class);
        BuilderChecks.requireSet(this.mediaConfig, ServerTransaction.class);
        BuilderChecks.requireSet(this.testMode, Boolean.class);
        BuilderChecks.requireSet(this.networkConfig, PublisherRequestTraceMeta.class);
        BuilderChecks.requireSet(this.cacheConfig, InternalRequestTraceMeta.class);
        BuilderChecks.requireSet(this.loaderConfig, RenderTraceMeta.class);
        BuilderChecks.requireSet(this.storage, AdSessionSettings.class);
        BuilderChecks.requireSet(this.scheduler, SequenceCounter.class);
        BuilderChecks.requireSet(this.clock, ImpressionDataReader.class);
        BuilderChecks.requireSet(this.adEventListenerHub, AdEventListenerHub.class);
        // The inputs are read once into locals; the ConstantProviders below capture these values,
        // so setter calls made after build() only affect later builds.
        AdRequestParams requestSignals = this.requestSignals;
        AdFormat2 adRequest = this.adRequest;
        Integer priority = this.priority;
        AdConfiguration eventListener = this.eventListener;
        CommonConfiguration viewability = this.viewability;
        ServerTransaction mediaConfig = this.mediaConfig;
        PublisherRequestTraceMeta networkConfig = this.networkConfig;
        InternalRequestTraceMeta cacheConfig = this.cacheConfig;
        RenderTraceMeta loaderConfig = this.loaderConfig;
        AdSessionSettings storage = this.storage;
        SequenceCounter scheduler = this.scheduler;
        ImpressionDataReader clock = this.clock;
        AdEventListenerHub adEventListenerHub = this.adEventListenerHub;
        // Each build() call gets its own component and newly created providers, while providers
        // read from adContext and the static constants such as EmptyProviders.ABSENT are shared
        // between builds.
        AdComponent4 component = new AdComponent4();
        DependencyFactory defaultFactory = DefaultProviders.DEFAULT;
        component.defaultFactoryProvider = new MemoizedProvider(defaultFactory);
        component.adConfigurationInstance = ConstantProvider.of(eventListener);
        component.commonConfigurationInstance = ConstantProvider.of(viewability);
        // The three trace metas and the storage settings each get a ConstantProvider inside a
        // LazyProvider; only the first three are kept on the component, and the storage one stays
        // local because only the trace meta set uses it.
        ConstantProvider networkConfigInstance = ConstantProvider.of(networkConfig);
        component.publisherTraceMetaProvider = new LazyProvider(networkConfigInstance);
        ConstantProvider cacheConfigInstance = ConstantProvider.of(cacheConfig);
        component.internalTraceMetaProvider = new LazyProvider(cacheConfigInstance);
        ConstantProvider loaderConfigInstance = ConstantProvider.of(loaderConfig);
        component.renderTraceMetaProvider = new LazyProvider(loaderConfigInstance);
        ConstantProvider storageInstance = ConstantProvider.of(storage);
        LazyProvider storageMetaProvider = new LazyProvider(storageInstance);
        LazyProvider publisherTraceMeta = component.publisherTraceMetaProvider;
        LazyProvider internalTraceMeta = component.internalTraceMetaProvider;
        LazyProvider renderTraceMeta = component.renderTraceMetaProvider;
        // The trace meta set combines its four parts in the order network, cache, loader, storage;
        // the tracking monitor, the delegating listener and the ad loader all read this one
        // provider.
        QuadDependencyFactory traceMetaFactory = new QuadDependencyFactory(publisherTraceMeta, internalTraceMeta, renderTraceMeta, storageMetaProvider, 0);
        component.traceMetaSetProvider = new MemoizedProvider(traceMetaFactory);
        // The same ABSENT constant fills both emptyInstance and absentInstance, and it is also
        // passed to the persistent cache monitor and the dispatch factory.
        ConstantProvider absent = EmptyProviders.ABSENT;
        component.emptyInstance = absent;
        ConstantProvider adConfigurationInstance = component.adConfigurationInstance;
        ConstantProvider commonConfigurationInstance = component.commonConfigurationInstance;
        AppComponent appComponent = this.adContext;
        RequestContextFactory requestContextFactory = appComponent.requestContextFactory;
        // The request context needs both configuration constants plus the parent's
        // requestContextFactory, so it can only be built after those constants are on the
        // component; the tracking monitor is its consumer.
        component.requestContextProvider = new TripleDependencyFactory(adConfigurationInstance, commonConfigurationInstance, requestContextFactory, 3);
        component.absentInstance = absent;
        component.serverTransactionInstance = ConstantProvider.of(mediaConfig);
        component.priorityInstance = ConstantProvider.of(priority);
        DependencyFactory secondaryFactory = ProviderConstants.DEFAULT;
        component.secondaryFactoryProvider = new MemoizedProvider(secondaryFactory);
        component.sequenceCounterInstance = ConstantProvider.of(scheduler);
        // Created without a target because the tracking monitor needs it before the listener map
        // exists; setDelegate further down points it at the listener provider built from that map,
        // and the map itself contains the tracking monitor.
        component.adEventListenerDelegate = new DelegateProvider();
        // The ad format constant is kept on the component and reused by the throttler monitor,
        // lifecycle tracker, preload close listener, persistent cache monitor and signal
        // collector.
        ConstantProvider adFormatInstance = component.adFormatInstance = ConstantProvider.of(adRequest);
        SingleDependencyFactory adFormatFactory = new SingleDependencyFactory(adFormatInstance, 4);
        component.adFormatDerivedProvider = new MemoizedProvider(adFormatFactory);
        int sizeHint = ProviderSet.SIZE_HINT;
        // The set holds exactly one individual provider, the derived ad format provider, and no
        // collection providers; the presized lengths 1 and 0 match what is added.
        List individualProviders = CollectionSizing.presizedList(1);
        List collectionProviders = CollectionSizing.presizedList(0);
        individualProviders.add(component.adFormatDerivedProvider);
        component.adFormatSetProvider = new ProviderSet(individualProviders, collectionProviders);
        ConstantProvider clockInstance = ConstantProvider.of(clock);
        DependencyProvider adEventBus = appComponent.adEventBusProvider;
        DependencyProvider pingSender = appComponent.pingSenderProvider;
        DependencyProvider pingUrl = appComponent.pingUrlProvider;
        TripleDependencyFactory requestContext = component.requestContextProvider;
        ConstantProvider absentInstance = component.absentInstance;
        ConstantProvider serverTransaction = component.serverTransactionInstance;
        ConstantProvider adConfiguration = component.adConfigurationInstance;
        DependencyProvider traceMetaSet = component.traceMetaSetProvider;
        ConstantProvider priorityInstance = component.priorityInstance;
        DependencyProvider time = appComponent.timeProvider;
        DependencyProvider secondaryFactoryProvider = component.secondaryFactoryProvider;
        DependencyProvider flags = appComponent.flagsProvider;
        ConstantProvider sequenceCounter = component.sequenceCounterInstance;
        DelegateProvider listenerDelegate = component.adEventListenerDelegate;
        DependencyProvider trackingConfig = appComponent.trackingConfigProvider;
        ProviderSet adFormatSet = component.adFormatSetProvider;
        DependencyProvider backgroundScope = appComponent.backgroundScopeProvider;
        // The tracking monitor takes eighteen dependencies, and clockInstance is used nowhere
        // else. Several arguments share the type DependencyProvider, so swapping two of them would
        // still compile; the order must follow the factory's constructor.
        TrackingPingMonitorFactory trackingPingMonitorFactory = new TrackingPingMonitorFactory(adEventBus, pingSender, pingUrl, requestContext, absentInstance, serverTransaction, adConfiguration, traceMetaSet, priorityInstance, time, secondaryFactoryProvider, flags, sequenceCounter, listenerDelegate, trackingConfig, adFormatSet, backgroundScope, clockInstance);
        component.trackingPingMonitorProvider = new MemoizedProvider(trackingPingMonitorFactory);
        DelegateProvider mainScope = appComponent.mainScopeProvider;
        // The delegating listener draws on the main and background scopes, the shared trace meta
        // set and the event bus; the ad loader reads the same provider later.
        DelegatingListenerFactory delegatingListenerFactory = new DelegatingListenerFactory(mainScope, backgroundScope, traceMetaSet, adEventBus, 3);
        component.delegatingAdEventListenerProvider = new MemoizedProvider(delegatingListenerFactory);
        ConstantProvider requestSignalsInstance = ConstantProvider.of(requestSignals);
        component.requestParamsInstance = requestSignalsInstance;
        DependencyProvider requestThrottler = appComponent.requestThrottlerProvider;
        ConstantProvider adFormat = component.adFormatInstance;
        // Stored without a MemoizedProvider wrapper, unlike the other listeners here; the ad
        // format constant is cast to DependencyProvider to fit the factory's parameter.
        component.requestThrottlerMonitorProvider = new ThrottlerMonitorFactory(requestThrottler, requestSignalsInstance, (DependencyProvider) adFormat, 7);
        DependencyProvider adStatsTracker = appComponent.adStatsTrackerProvider;
        PairDependencyFactory adStatsFactory = new PairDependencyFactory(adStatsTracker, requestSignalsInstance, 9);
        component.adStatsTrackerListenerProvider = new MemoizedProvider(adStatsFactory);
        ConstantProvider appContext = appComponent.appContextInstance;
        DependencyProvider backgroundScope2 = appComponent.backgroundScopeProvider;
        // This pairing of app context and background scope is wrapped through
        // ProviderWrappers.memoize and consumed only by the prewarm listener factory.
        DependencyProvider contextScopeProvider = ProviderWrappers.memoize(new PairDependencyFactory(appContext, backgroundScope2, 8));
        ConstantProvider appContext2 = appComponent.appContextInstance;
        ConstantProvider adConfiguration2 = component.adConfigurationInstance;
        DependencyProvider playPrewarm = appComponent.playPrewarmProvider;
        DependencyProvider backgroundScope3 = appComponent.backgroundScopeProvider;
        DependencyProvider adEventBus2 = appComponent.adEventBusProvider;
        DelegateProvider persistence = appComponent.persistenceDelegate;
        DelegateProvider mainScope2 = appComponent.mainScopeProvider;
        DependencyProvider prewarmConfig = appComponent.prewarmConfigProvider;
        PlayPrewarmListenerFactory prewarmListenerFactory = new PlayPrewarmListenerFactory(appContext2, adConfiguration2, playPrewarm, backgroundScope3, adEventBus2, contextScopeProvider, persistence, mainScope2, prewarmConfig);
        component.playPrewarmListenerProvider = new MemoizedProvider(prewarmListenerFactory);
        DependencyProvider adLifecycleTracker = appComponent.adLifecycleTrackerProvider;
        ConstantProvider lifecycleAdFormat = component.adFormatInstance;
        DependencyProvider lifecycleEvents = appComponent.lifecycleEventsProvider;
        LifecycleTrackerFactory lifecycleTrackerFactory = new LifecycleTrackerFactory(adLifecycleTracker, lifecycleAdFormat, lifecycleEvents, 0);
        component.adLifecycleTrackerListenerProvider = new MemoizedProvider(lifecycleTrackerFactory);
        DependencyProvider preloadManager = appComponent.preloadManagerProvider;
        // The preload close listener reuses the second main-scope, background-scope and event-bus
        // references that were fetched for the prewarm listener.
        PreloadCloseListenerFactory preloadCloseFactory = new PreloadCloseListenerFactory(preloadManager, mainScope2, lifecycleAdFormat, backgroundScope3, adEventBus2, 2);
        component.preloadAdCloseListenerProvider = new MemoizedProvider(preloadCloseFactory);
        ConstantProvider serverTransaction2 = component.serverTransactionInstance;
        DelegateProvider persistentCache = appComponent.persistentCacheDelegate;
        DependencyProvider cacheSettings = appComponent.cacheSettingsProvider;
        ConstantProvider requestParams = component.requestParamsInstance;
        DependencyProvider appStorage = appComponent.storageProvider;
        // The persistent cache monitor needs the server transaction, the persistent cache and
        // persistence delegates, cache settings, request params, ad format, ABSENT and app
        // storage.
        PersistentCacheMonitorFactory persistentCacheFactory = new PersistentCacheMonitorFactory(serverTransaction2, persistentCache, cacheSettings, requestParams, lifecycleAdFormat, absent, appStorage, persistence);
        component.persistentCacheAdMonitorProvider = new MemoizedProvider(persistentCacheFactory);
        ConstantProvider emptyListenerMap = ProviderMapFactory.EMPTY;
        // The holder is sized for the nine entries put below. build() reads them back through
        // payload as a LinkedHashMap, which keeps insertion order, so the put order is the order
        // of the listener map. A repeated key would replace the earlier entry, and a payload of
        // another type would make the cast throw ClassCastException.
        DispatchHolder listeners = new DispatchHolder(9);
        listeners.put("TrackingPingMonitorAsAdEventListener", component.trackingPingMonitorProvider);
        listeners.put("DelegatingAdEventListener", component.delegatingAdEventListenerProvider);
        listeners.put("RequestThrottlerV2AdMonitor", component.requestThrottlerMonitorProvider);
        listeners.put("AdStatsTrackerListener", component.adStatsTrackerListenerProvider);
        // This is the only entry taken straight from the parent component instead of being wired
        // in this build.
        listeners.put("CustomTabsConnectionInitializationTask", appComponent.customTabsConnectionInitializationTask);
        listeners.put("PlayPrewarmListener", component.playPrewarmListenerProvider);
        listeners.put("AdLifecycleTrackerListener", component.adLifecycleTrackerListenerProvider);
        listeners.put("PreloadAdCloseListener", component.preloadAdCloseListenerProvider);
        listeners.put("PersistentCacheAdMonitor", component.persistentCacheAdMonitorProvider);
        LinkedHashMap listenerMap = (LinkedHashMap) listeners.payload;
        ProviderMapFactory listenerMapFactory = new ProviderMapFactory(listenerMap);
        DelegateProvider listenerDelegate2 = component.adEventListenerDelegate;
        DelegateProvider mainScope3 = appComponent.mainScopeProvider;
        ConstantProvider adConfiguration3 = component.adConfigurationInstance;
        // The listener provider combines the main scope, the whole listener map and the
        // AdConfiguration. setDelegate then makes its memoized wrapper the target of
        // adEventListenerDelegate, which closes the loop with the tracking monitor.
        TripleDependencyFactory listenerFactory = new TripleDependencyFactory(mainScope3, listenerMapFactory, adConfiguration3, 0);
        DelegateProvider.setDelegate(listenerDelegate2, new MemoizedProvider(listenerFactory));
        DelegateProvider mainScope4 = appComponent.mainScopeProvider;
        ConstantProvider emptyMap = ProviderMapFactory.EMPTY;
        // Both scoped providers start from the main scope and the empty map constant, and they
        // feed only the dispatch factory.
        ScopedMapFactory scopedMapFactory = new ScopedMapFactory(mainScope4, emptyMap, 6);
        MemoizedProvider scopedMapProvider = new MemoizedProvider(scopedMapFactory);
        ScopedMapSelector scopedMapSelector = new ScopedMapSelector(mainScope4, emptyMap, 13);
        MemoizedProvider scopedSelectorProvider = new MemoizedProvider(scopedMapSelector);
        ConstantProvider adConfiguration4 = component.adConfigurationInstance;
        DelegateProvider listenerDelegate3 = component.adEventListenerDelegate;
        // The dispatch factory receives the delegate after its target is set, together with both
        // scoped providers and ABSENT.
        ListenerDispatchFactory dispatchFactory = new ListenerDispatchFactory(mainScope4, adConfiguration4, listenerDelegate3, scopedMapProvider, scopedSelectorProvider, absent);
        component.listenerDispatchProvider = new MemoizedProvider(dispatchFactory);
        ConstantProvider hubInstance = ConstantProvider.of(adEventListenerHub);
        DelegateProvider mainScope5 = appComponent.mainScopeProvider;
        DelegateProvider listenerDelegate4 = component.adEventListenerDelegate;
        DependencyProvider listenerDispatch = component.listenerDispatchProvider;
        // The hub provider and the signal provider stay local, and the ad loader is the only one
        // that reads them.
        QuadDependencyFactory hubFactory = new QuadDependencyFactory(mainScope5, listenerDelegate4, listenerDispatch, hubInstance);
        MemoizedProvider hubProvider = new MemoizedProvider(hubFactory);
        DependencyProvider signalCollector = appComponent.signalCollectorProvider;
        ConstantProvider adConfiguration5 = component.adConfigurationInstance;
        DependencyProvider signalConfig = appComponent.signalConfigProvider;
        DependencyProvider networkState = appComponent.networkStateProvider;
        ConstantProvider adFormat3 = component.adFormatInstance;
        DependencyProvider backgroundScope4 = appComponent.backgroundScopeProvider;
        SignalCollectorFactory signalFactory = new SignalCollectorFactory(signalCollector, adConfiguration5, signalConfig, networkState, adFormat3, backgroundScope4);
        MemoizedProvider signalProvider = new MemoizedProvider(signalFactory);
        DependencyProvider defaultFactory2 = component.defaultFactoryProvider;
        ConstantProvider commonConfiguration2 = component.commonConfigurationInstance;
        DependencyProvider traceMetaSet2 = component.traceMetaSetProvider;
        ConstantProvider emptyInstance = component.emptyInstance;
        DependencyProvider delegatingListener = component.delegatingAdEventListenerProvider;
        DependencyProvider lifecycleEvents2 = appComponent.lifecycleEventsProvider;
        ConstantProvider sequenceCounter2 = component.sequenceCounterInstance;
        ConstantProvider requestParams2 = component.requestParamsInstance;
        // The ad loader is wired last because it depends on most earlier providers: both
        // configurations, the trace meta set, the delegate, the delegating listener, the hub, the
        // signals, the sequence counter and the request params.
        AdLoaderFactory adLoaderFactory = new AdLoaderFactory(defaultFactory2, adConfiguration5, commonConfiguration2, traceMetaSet2, emptyInstance, listenerDelegate4, delegatingListener, hubProvider, lifecycleEvents2, signalProvider, sequenceCounter2, requestParams2);
        component.adLoaderProvider = new MemoizedProvider(adLoaderFactory);
        DependencyProvider reporting = appComponent.reportingProvider;
        DependencyProvider executor = appComponent.executorProvider;
        new QuadSwitchFactory(reporting, adConfiguration5, backgroundScope4, executor, 5);
        return component;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setAdRequest(AdFormat2 adFormat2) {
        // getClass() dereferences the argument, so a null throws NullPointerException before the
        // field changes; every setter that takes an object has this guard. Returning this lets
        // setter calls be chained before build().
        adFormat2.getClass();
        this.adRequest = adFormat2;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setCacheConfig(InternalRequestTraceMeta internalRequestTraceMeta) {
        internalRequestTraceMeta.getClass();
        this.cacheConfig = internalRequestTraceMeta;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setClock(ImpressionDataReader impressionDataReader) {
        impressionDataReader.getClass();
        this.clock = impressionDataReader;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setEventListener(AdConfiguration adConfiguration) {
        adConfiguration.getClass();
        this.eventListener = adConfiguration;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setLoaderConfig(RenderTraceMeta renderTraceMeta) {
        renderTraceMeta.getClass();
        this.loaderConfig = renderTraceMeta;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setMediaConfig(ServerTransaction serverTransaction) {
        serverTransaction.getClass();
        this.mediaConfig = serverTransaction;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setNetworkConfig(PublisherRequestTraceMeta publisherRequestTraceMeta) {
        publisherRequestTraceMeta.getClass();
        this.networkConfig = publisherRequestTraceMeta;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setPriority(int priority) {
        // A primitive cannot be null, so no check is needed and the value is boxed; calling a
        // setter twice keeps the last value.
        this.priority = Integer.valueOf(priority);
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setRequestSignals(AdRequestParams adRequestParams) {
        adRequestParams.getClass();
        this.requestSignals = adRequestParams;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setScheduler(SequenceCounter sequenceCounter) {
        sequenceCounter.getClass();
        this.scheduler = sequenceCounter;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setStorage(AdSessionSettings adSessionSettings) {
        adSessionSettings.getClass();
        this.storage = adSessionSettings;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setTestMode(boolean testMode) {
        this.testMode = Boolean.valueOf(testMode);
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = Long.valueOf(timeoutMillis);
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setViewability(CommonConfiguration commonConfiguration) {
        commonConfiguration.getClass();
        this.viewability = commonConfiguration;
        return this;
    }
}
