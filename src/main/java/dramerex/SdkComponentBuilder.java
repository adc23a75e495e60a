/*
 * Builder that gathers fourteen per-request values through setters, each returning the builder for
 * chaining. In build it checks them and wires them, together with providers taken from the shared
 * AppComponent, into a graph of factories. Fixed values are wrapped in InstanceProvider, and most
 * built objects are wrapped in SingletonProvider. Nine listeners and monitors are collected under
 * string keys into an ordered map. An event dispatcher built over that map is fed back into the
 * ping monitor through a lazy delegate, so the order of steps in build matters.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.BuilderChecks;
import core.BuilderModule;
import core.CollectionHelper;
import app.core.ModuleBuilderBase;
import core.NativeEventProvider;
import app.core.NativeEventProviderHolder;
import app.core.Provider2;
import core.TimeProvider;

import java.util.LinkedHashMap;
import java.util.List;

public final class SdkComponentBuilder implements ModuleBuilderBase {
    /**
     * Shared parent component; build only reads its providers and never assigns to its fields.
     */
    public final AppComponent appComponent;
    public AdRequestParams appSetIdInfo;
    /**
     * The numeric and flag values are stored boxed, so null means the matching setter was never
     * called.
     */
    public Long timeoutMillis;
    public AdSlotInfo requestConfig;
    public Integer retryCount;
    public AdFormatConfig adLoadListener;
    public CommonConfiguration adSizeProvider;
    public ServerTransaction sessionTracker;
    public Boolean enableFlag;
    public PublisherRequestTraceMeta bannerConfig;
    public InternalRequestTraceMeta assetProvider;
    public RenderTraceMeta eventReporter;
    public AdSessionSettings cacheStore;
    public SequenceCounter networkClient;
    public ImpressionDataReader placementProvider;

    public SdkComponentBuilder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public final Object build() {
        // Each of the fourteen fields is handed to BuilderChecks.requireSet with its expected
        // class before any provider is created, so the checks see the values exactly as the
        // setters left them.
        BuilderChecks.requireSet(this.appSetIdInfo, AdRequestParams.class);
        BuilderChecks.requireSet(this.timeoutMillis, Long.class);
        BuilderChecks.requireSet(this.requestConfig, AdSlotInfo.class);
        BuilderChecks.requireSet(this.retryCount, Integer.class);
        BuilderChecks.requireSet(this.adLoadListener, AdFormatConfig.class);
        BuilderChecks.requireSet(this.adSizeProvider, CommonConfiguration.class);
        BuilderChecks.requireSet(this.sessionTracker, ServerTransaction.class);
        BuilderChecks.requireSet(this.enableFlag, Boolean.class);
        BuilderChecks.requireSet(this.bannerConfig, PublisherRequestTraceMeta.class);
        BuilderChecks.requireSet(this.assetProvider, InternalRequestTraceMeta.class);
        BuilderChecks.requireSet(this.eventReporter, RenderTraceMeta.class);
        BuilderChecks.requireSet(this.cacheStore, AdSessionSettings.class);
        BuilderChecks.requireSet(this.networkClient, SequenceCounter.class);
        BuilderChecks.requireSet(this.placementProvider, ImpressionDataReader.class);
        BuilderChecks.requireSet(null, BuilderModule.class);
        BuilderChecks.requireSet(null, NativeAdAssets.class);
        AdRequestParams adRequestParams = this.appSetIdInfo;
        AdSlotInfo adSlotInfo = this.requestConfig;
        Integer num = this.retryCount;
        AdFormatConfig adFormatConfig = this.adLoadListener;
        CommonConfiguration commonConfiguration = this.adSizeProvider;
        ServerTransaction serverTransaction = this.sessionTracker;
        PublisherRequestTraceMeta publisherRequestTraceMeta = this.bannerConfig;
        InternalRequestTraceMeta internalRequestTraceMeta = this.assetProvider;
        RenderTraceMeta renderTraceMeta = this.eventReporter;
        AdSessionSettings adSessionSettings = this.cacheStore;
        SequenceCounter sequenceCounter = this.networkClient;
        ImpressionDataReader impressionDataReader = this.placementProvider;
        // The same listener InstanceProvider object is reused by the config provider, the ping
        // monitor, the prewarm factory and the event dispatcher.
        InstanceProvider adLoadListenerInstance = InstanceProvider.of(adFormatConfig);
        InstanceProvider adSizeInstance = InstanceProvider.of(commonConfiguration);
        // Each of the four trace values gets an InstanceProvider wrapped in a ProviderDelegate,
        // and ComponentFactory with index 0 combines them. The resulting traceProvider is one
        // SingletonProvider object, passed to both the ping monitor and the delegating listener.
        InstanceProvider bannerConfigInstance = InstanceProvider.of(publisherRequestTraceMeta);
        ProviderDelegate bannerConfigDelegate = new ProviderDelegate(bannerConfigInstance);
        InstanceProvider assetInstance = InstanceProvider.of(internalRequestTraceMeta);
        ProviderDelegate assetDelegate = new ProviderDelegate(assetInstance);
        InstanceProvider eventReporterInstance = InstanceProvider.of(renderTraceMeta);
        ProviderDelegate eventReporterDelegate = new ProviderDelegate(eventReporterInstance);
        InstanceProvider cacheStoreInstance = InstanceProvider.of(adSessionSettings);
        ProviderDelegate cacheStoreDelegate = new ProviderDelegate(cacheStoreInstance);
        ComponentFactory traceFactory = new ComponentFactory(bannerConfigDelegate, assetDelegate, eventReporterDelegate, cacheStoreDelegate, 0);
        SingletonProvider traceProvider = new SingletonProvider(traceFactory);
        // TimeProvider.factory is read from a static field rather than created per build. It
        // reaches the time constant, the ping monitor and the persistent cache monitor.
        InstanceProvider timeInstance = TimeProvider.factory;
        AppComponent appComponent = this.appComponent;
        ValueSupplier valueSupplier = appComponent.valueSupplier;
        // The config provider combines the listener, the size provider and the component's
        // valueSupplier. It is not wrapped in a singleton and goes only to the ping monitor.
        ComponentProvider3 configProvider = new ComponentProvider3(adLoadListenerInstance, adSizeInstance, valueSupplier, 3);
        InstanceProvider sessionTrackerInstance = InstanceProvider.of(serverTransaction);
        InstanceProvider retryCountInstance = InstanceProvider.of(num);
        // The native event provider from NativeEventProviderHolder gets a new SingletonProvider
        // wrapper on every build call.
        NativeEventProvider nativeEventProvider = NativeEventProviderHolder.provider;
        SingletonProvider nativeEventSingleton = new SingletonProvider(nativeEventProvider);
        InstanceProvider networkClientInstance = InstanceProvider.of(sequenceCounter);
        // Receives its target at the end, once the listener map is built.
        LazyProviderDelegate adEventDelegate = new LazyProviderDelegate();
        InstanceProvider requestConfigInstance = InstanceProvider.of(adSlotInfo);
        // The request config is wrapped in a configurator behind a singleton. That singleton and
        // the time constant form the two one-element lists of listHolder, which the ping monitor
        // receives.
        ConfiguratorProvider configuratorProvider = new ConfiguratorProvider(requestConfigInstance, 4);
        SingletonProvider configuratorSingleton = new SingletonProvider(configuratorProvider);
        ProviderConstant providerConstant = new ProviderConstant(timeInstance, 18);
        int listCount = ListHolder.count;
        List list = CollectionHelper.newList(1);
        List list2 = CollectionHelper.newList(1);
        list.add(configuratorSingleton);
        list2.add(providerConstant);
        ListHolder listHolder = new ListHolder(list, list2);
        InstanceProvider placementInstance = InstanceProvider.of(impressionDataReader);
        Provider2 adConfigProvider = appComponent.adConfigProvider;
        Provider2 pingClientProvider = appComponent.pingClientProvider;
        Provider2 pingStoreProvider = appComponent.pingStoreProvider;
        Provider2 requestIdProvider = appComponent.requestIdProvider;
        Provider2 trackingSettingsProvider = appComponent.trackingSettingsProvider;
        Provider2 pingExecutorProvider = appComponent.pingExecutorProvider;
        Provider2 scopeProvider = appComponent.scopeProvider;
        // The factory gets adEventDelegate while the delegate still has no target. The dispatcher
        // it will point to is built from a map that already contains this ping monitor, so a
        // direct reference could not be passed here.
        PingMonitorFactory pingMonitorFactory = new PingMonitorFactory(adConfigProvider, pingClientProvider, pingStoreProvider, configProvider, timeInstance, sessionTrackerInstance, adLoadListenerInstance, traceProvider, retryCountInstance, requestIdProvider, nativeEventSingleton, trackingSettingsProvider, networkClientInstance, adEventDelegate, pingExecutorProvider, listHolder, scopeProvider, placementInstance);
        SingletonProvider pingMonitorProvider = new SingletonProvider(pingMonitorFactory);
        LazyProviderDelegate clockProvider = appComponent.clockProvider;
        // The delegating listener draws on the clock, scope, trace and ad config providers.
        DelegatingFactory delegatingFactory = new DelegatingFactory(clockProvider, scopeProvider, traceProvider, adConfigProvider, 3);
        SingletonProvider delegatingProvider = new SingletonProvider(delegatingFactory);
        // The request params go into a single InstanceProvider, shared by the throttler, ad stats
        // and persistent cache entries.
        InstanceProvider requestParamsInstance = InstanceProvider.of(adRequestParams);
        Provider2 throttlerProvider = appComponent.throttlerProvider;
        // Unlike the other entries built here for the map, the throttler monitor is not wrapped in
        // SingletonProvider. The CustomTabs entry is taken straight from appComponent.
        ComponentProvider throttlerMonitor = new ComponentProvider(throttlerProvider, requestParamsInstance, (Provider2) requestConfigInstance, 7);
        Provider2 adStatsProvider = appComponent.adStatsProvider;
        ComponentFactory2 adStatsFactory = new ComponentFactory2(adStatsProvider, requestParamsInstance, 9);
        SingletonProvider adStatsListener = new SingletonProvider(adStatsFactory);
        // The prewarm context provider goes through DoubleCheckLazy.wrap instead of
        // SingletonProvider before being handed to PrewarmFactory.
        Provider2 prewarmContextProvider = DoubleCheckLazy.wrap(new ComponentFactory2(appComponent.contextProvider, appComponent.scopeProvider, 8));
        PrewarmFactory prewarmFactory = new PrewarmFactory(appComponent.contextProvider, adLoadListenerInstance, appComponent.prewarmConfigProvider, appComponent.scopeProvider, appComponent.adConfigProvider, prewarmContextProvider, appComponent.flagsProvider, appComponent.clockProvider, appComponent.prewarmStoreProvider);
        SingletonProvider prewarmListener = new SingletonProvider(prewarmFactory);
        LifecycleFactory lifecycleFactory = new LifecycleFactory(appComponent.lifecycleTrackerProvider, requestConfigInstance, appComponent.lifecycleStoreProvider, 0);
        SingletonProvider lifecycleListener = new SingletonProvider(lifecycleFactory);
        SdkFactory sdkFactory = new SdkFactory(appComponent.preloadManagerProvider, appComponent.clockProvider, requestConfigInstance, appComponent.scopeProvider, appComponent.adConfigProvider, 2);
        SingletonProvider preloadCloseListener = new SingletonProvider(sdkFactory);
        PersistentCacheFactory persistentCacheFactory = new PersistentCacheFactory(sessionTrackerInstance, appComponent.persistentCacheProvider, appComponent.cacheStoreProvider, requestParamsInstance, requestConfigInstance, timeInstance, appComponent.dispatcherProvider, appComponent.flagsProvider);
        SingletonProvider persistentCacheMonitor = new SingletonProvider(persistentCacheFactory);
        InstanceProvider emptyProvider = LazyMapSnapshot.EMPTY_PROVIDER;
        // Nine entries go in under fixed string keys. The cast below requires the map to be a
        // LinkedHashMap, which keeps these nine in the order they are put.
        DispatchHolder dispatchHolder = new DispatchHolder(9);
        dispatchHolder.put("TrackingPingMonitorAsAdEventListener", pingMonitorProvider);
        dispatchHolder.put("DelegatingAdEventListener", delegatingProvider);
        dispatchHolder.put("RequestThrottlerV2AdMonitor", throttlerMonitor);
        dispatchHolder.put("AdStatsTrackerListener", adStatsListener);
        dispatchHolder.put("CustomTabsConnectionInitializationTask", appComponent.customTabsTaskProvider);
        dispatchHolder.put("PlayPrewarmListener", prewarmListener);
        dispatchHolder.put("AdLifecycleTrackerListener", lifecycleListener);
        dispatchHolder.put("PreloadAdCloseListener", preloadCloseListener);
        dispatchHolder.put("PersistentCacheAdMonitor", persistentCacheMonitor);
        LazyMapSnapshot lazyMapSnapshot = new LazyMapSnapshot((LinkedHashMap) dispatchHolder.map);
        ComponentProvider3 eventDispatcher = new ComponentProvider3(appComponent.clockProvider, lazyMapSnapshot, adLoadListenerInstance, 0);
        // Pointing the lazy delegate at the dispatcher must come after both the map and the
        // dispatcher exist. This closes the loop started when the ping monitor was given
        // adEventDelegate.
        LazyProviderDelegate.setDelegate(adEventDelegate, new SingletonProvider(eventDispatcher));
        InstanceProvider.of(null);
        throw new NullPointerException();
    }

    @Override
    public final Object setRetryCount(int retryCount) {
        // The int is boxed into Integer, so the field stops being null; a second call simply
        // overwrites the earlier value.
        this.retryCount = retryCount;
        return this;
    }

    @Override
    public final Object setTimeoutMillis(long timeoutMillis) {
        // The long is boxed into Long, which build then checks was set.
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    @Override
    public final Object setSessionTracker(ServerTransaction serverTransaction) {
        // getClass makes a null argument throw NullPointerException at once instead of being
        // stored. Every reference-typed setter below does the same; the int, long and boolean
        // setters cannot receive null.
        serverTransaction.getClass();
        this.sessionTracker = serverTransaction;
        return this;
    }

    @Override
    public final Object setNetworkClient(SequenceCounter sequenceCounter) {
        sequenceCounter.getClass();
        this.networkClient = sequenceCounter;
        return this;
    }

    @Override
    public final Object setAssetProvider(InternalRequestTraceMeta internalRequestTraceMeta) {
        internalRequestTraceMeta.getClass();
        this.assetProvider = internalRequestTraceMeta;
        return this;
    }

    @Override
    public final Object setAdSizeProvider(CommonConfiguration commonConfiguration) {
        commonConfiguration.getClass();
        this.adSizeProvider = commonConfiguration;
        return this;
    }

    @Override
    public final Object setPlacementProvider(ImpressionDataReader impressionDataReader) {
        impressionDataReader.getClass();
        this.placementProvider = impressionDataReader;
        return this;
    }

    @Override
    public final Object setRequestConfig(AdSlotInfo adSlotInfo) {
        adSlotInfo.getClass();
        this.requestConfig = adSlotInfo;
        return this;
    }

    @Override
    public final Object setCacheStore(AdSessionSettings adSessionSettings) {
        adSessionSettings.getClass();
        this.cacheStore = adSessionSettings;
        return this;
    }

    @Override
    public final Object setEventReporter(RenderTraceMeta renderTraceMeta) {
        renderTraceMeta.getClass();
        this.eventReporter = renderTraceMeta;
        return this;
    }

    @Override
    public final Object setBannerConfig(PublisherRequestTraceMeta publisherRequestTraceMeta) {
        publisherRequestTraceMeta.getClass();
        this.bannerConfig = publisherRequestTraceMeta;
        return this;
    }

    @Override
    public final Object setAdLoadListener(AdFormatConfig adFormatConfig) {
        adFormatConfig.getClass();
        this.adLoadListener = adFormatConfig;
        return this;
    }

    @Override
    public final Object setAppSetIdInfo(AdRequestParams adRequestParams) {
        adRequestParams.getClass();
        // The stored AdRequestParams is what build wraps into the request params provider shared
        // by three map entries.
        this.appSetIdInfo = adRequestParams;
        return this;
    }

    @Override
    public final Object setEnableFlag(boolean enableFlag) {
        // The flag is boxed like the other primitives, so requireSet in build sees a non-null
        // Boolean after this call.
        this.enableFlag = enableFlag;
        return this;
    }
}
