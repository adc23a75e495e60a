/*
 * Assembles one ad component graph from fifteen builder fields plus app-wide providers held by an
 * AppComponent. Setters store each value and return the builder for chaining. Object setters
 * reject null by calling getClass(). build() passes every field to BuilderChecks, wraps the values
 * in InstanceFactory objects and chains them into providers stored on a new AdComponentImpl. Later
 * assignments read providers set earlier, and the ad event listener provider is created empty and
 * filled in after the providers that take it as an argument. build() leaves the fields untouched,
 * so calling it again yields a second, separate graph from the same values.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.ArrayFormatter;
import app.core.BuilderChecks;
import core.ConstantProviders;
import app.core.MapFactory;
import app.core.ModuleBuilderBase;
import app.core.NativeEventProviderHolder;
import app.core.Provider2;
import core.ShowTaskHolder;

import java.util.LinkedHashMap;
import java.util.List;

public final class AdComponentBuilder2 implements ModuleBuilderBase {
    /**
     * Boxed, like enabled and maxAds, so a value that was never set stays null and reaches the
     * checks in build() as null.
     */
    public Long timeoutMillis;
    public Boolean enabled;
    public Integer maxAds;
    public AdRequestParams requestConfig;
    public AdFormatConfig adContext;
    public TaskHolder adCache;
    /**
     * Holds an ImpressionDataReader. build() wraps it as schedulerInstance, which goes to both
     * PingMonitorFactory and DependencyProvider.
     */
    public ImpressionDataReader scheduler;
    public ServerTransaction adSession;
    /**
     * No setter exists for this field in this builder. AppOpenAdLoader.createAd assigns it
     * directly with an AdShowTask.
     */
    public ShowTaskHolder listener;
    public SequenceCounter metrics;
    /**
     * Holds an InternalRequestTraceMeta. It becomes loggerProvider, one of the three trace-meta
     * inputs to traceMetaProvider.
     */
    public InternalRequestTraceMeta logger;
    public PublisherRequestTraceMeta networkClient;
    public AdFormat2 adUnitSource;
    /**
     * Holds AdSessionSettings. build() uses it in one place only: as the fourth argument of the
     * ComponentFactory behind traceMetaProvider.
     */
    public AdSessionSettings clock;
    public RenderTraceMeta storage;
    /**
     * App-wide graph. build() reads its providers and delegates, so every component built by this
     * builder shares the same app-level providers.
     */
    public final AppComponent appComponent;

    public AdComponentBuilder2(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object build() {
        // Each of the fifteen settable fields goes through checkBuilderRequirement with its
        // expected type before any wiring starts.
        BuilderChecks.checkBuilderRequirement(this.requestConfig, AdRequestParams.class);
        BuilderChecks.checkBuilderRequirement(this.timeoutMillis, Long.class);
        BuilderChecks.checkBuilderRequirement(this.adUnitSource, AdFormat2.class);
        BuilderChecks.checkBuilderRequirement(this.maxAds, Integer.class);
        BuilderChecks.checkBuilderRequirement(this.adContext, AdFormatConfig.class);
        BuilderChecks.checkBuilderRequirement(this.adCache, TaskHolder.class);
        BuilderChecks.checkBuilderRequirement(this.adSession, ServerTransaction.class);
        BuilderChecks.checkBuilderRequirement(this.enabled, Boolean.class);
        BuilderChecks.checkBuilderRequirement(this.networkClient, PublisherRequestTraceMeta.class);
        BuilderChecks.checkBuilderRequirement(this.logger, InternalRequestTraceMeta.class);
        BuilderChecks.checkBuilderRequirement(this.storage, RenderTraceMeta.class);
        BuilderChecks.checkBuilderRequirement(this.clock, AdSessionSettings.class);
        BuilderChecks.checkBuilderRequirement(this.metrics, SequenceCounter.class);
        BuilderChecks.checkBuilderRequirement(this.scheduler, ImpressionDataReader.class);
        BuilderChecks.checkBuilderRequirement(this.listener, ShowTaskHolder.class);
        // Fields are copied to locals once, so the graph below is built from the values as they
        // stood when the checks ran.
        AdRequestParams adRequestParams = this.requestConfig;
        AdFormat2 adFormat2 = this.adUnitSource;
        Integer num = this.maxAds;
        AdFormatConfig adFormatConfig = this.adContext;
        TaskHolder taskHolder = this.adCache;
        ServerTransaction serverTransaction = this.adSession;
        PublisherRequestTraceMeta publisherRequestTraceMeta = this.networkClient;
        InternalRequestTraceMeta internalRequestTraceMeta = this.logger;
        RenderTraceMeta renderTraceMeta = this.storage;
        AdSessionSettings adSessionSettings = this.clock;
        SequenceCounter sequenceCounter = this.metrics;
        ImpressionDataReader impressionDataReader = this.scheduler;
        ShowTaskHolder showTaskHolder = this.listener;
        AdComponentImpl adComponentImpl = new AdComponentImpl();
        adComponentImpl.formatterProvider = new SingletonProvider(ArrayFormatter.INSTANCE);
        // Ad-scoped values are wrapped with InstanceFactory.create so later factories receive them
        // in the same form as the app-wide providers.
        adComponentImpl.adContextInstance = InstanceFactory.create(adFormatConfig);
        adComponentImpl.adCacheInstance = InstanceFactory.create(taskHolder);
        adComponentImpl.networkClientProvider = new ProviderDelegate(InstanceFactory.create(publisherRequestTraceMeta));
        adComponentImpl.loggerProvider = new ProviderDelegate(InstanceFactory.create(internalRequestTraceMeta));
        adComponentImpl.storageProvider = new ProviderDelegate(InstanceFactory.create(renderTraceMeta));
        // Combines the three ProviderDelegates assigned just above with the AdSessionSettings from
        // the clock field. Those three assignments must run first, or this call would read null
        // fields from adComponentImpl.
        adComponentImpl.traceMetaProvider = new SingletonProvider(new ComponentFactory(adComponentImpl.networkClientProvider, adComponentImpl.loggerProvider, adComponentImpl.storageProvider, new ProviderDelegate(InstanceFactory.create(adSessionSettings)), 0));
        // defaultInstance and sharedDefaultInstance both point at ConstantProviders.DEFAULT. They
        // are kept as separate fields because different consumers read each one.
        adComponentImpl.defaultInstance = ConstantProviders.DEFAULT;
        adComponentImpl.componentProvider = new ComponentProvider3(adComponentImpl.adContextInstance, adComponentImpl.adCacheInstance, this.appComponent.componentSettings, 3);
        adComponentImpl.sharedDefaultInstance = ConstantProviders.DEFAULT;
        adComponentImpl.adSessionInstance = InstanceFactory.create(serverTransaction);
        adComponentImpl.maxAdsInstance = InstanceFactory.create(num);
        adComponentImpl.nativeEventProvider = new SingletonProvider(NativeEventProviderHolder.INSTANCE);
        adComponentImpl.metricsInstance = InstanceFactory.create(sequenceCounter);
        // Created empty because a cycle exists. The ping monitor, service provider and dependency
        // provider all take this delegate. The value it finally supplies is built from the
        // listener map, which contains the ping monitor itself. Its target is set only by
        // setDelegate near the end of build().
        LazyProviderDelegate lazyProviderDelegate = new LazyProviderDelegate();
        adComponentImpl.adEventListenerProvider = lazyProviderDelegate;
        adComponentImpl.adUnitSourceInstance = InstanceFactory.create(adFormat2);
        adComponentImpl.configuratorProvider = new SingletonProvider(new ConfiguratorProvider(adComponentImpl.adUnitSourceInstance, 4));
        // The configurator set is a ListHolder. Its first list receives the single configurator
        // provider and its second list stays empty.
        List list = MapFactory.newList(1);
        List list1 = MapFactory.newList(0);
        list.add(adComponentImpl.configuratorProvider);
        adComponentImpl.configuratorSet = new ListHolder(list, list1);
        adComponentImpl.schedulerInstance = InstanceFactory.create(impressionDataReader);
        AppComponent appComponent = this.appComponent;
        // Receives the still-empty adEventListenerProvider along with app-wide ping providers and
        // ad-scoped values. It is registered below under "TrackingPingMonitorAsAdEventListener".
        adComponentImpl.trackingPingMonitorProvider = new SingletonProvider(new PingMonitorFactory(appComponent.trackingDependencyProvider, appComponent.pingDependencyProvider, appComponent.pingSettingsProvider, adComponentImpl.componentProvider, adComponentImpl.sharedDefaultInstance, adComponentImpl.adSessionInstance, adComponentImpl.adContextInstance, adComponentImpl.traceMetaProvider, adComponentImpl.maxAdsInstance, appComponent.pingConfigProvider, adComponentImpl.nativeEventProvider, appComponent.pingFlagsProvider, adComponentImpl.metricsInstance, adComponentImpl.adEventListenerProvider, appComponent.pingReporterProvider, adComponentImpl.configuratorSet, appComponent.adRequestScopeProvider, adComponentImpl.schedulerInstance));
        AppComponent appComponent2 = this.appComponent;
        adComponentImpl.delegatingAdEventListenerProvider = new SingletonProvider(new DelegatingFactory(appComponent2.coreDelegate, appComponent2.adRequestScopeProvider, adComponentImpl.traceMetaProvider, appComponent2.trackingDependencyProvider, 3));
        adComponentImpl.requestConfigInstance = InstanceFactory.create(adRequestParams);
        AppComponent appComponent3 = this.appComponent;
        // Unlike most listener providers here, the throttler's ComponentProvider is stored without
        // a SingletonProvider wrapper.
        adComponentImpl.requestThrottlerProvider = new ComponentProvider(appComponent3.throttlerProvider, adComponentImpl.requestConfigInstance, adComponentImpl.adUnitSourceInstance, 7);
        AppComponent appComponent4 = this.appComponent;
        // ComponentFactory2 with index 9 builds an AppPresenterImpl from the app context holder
        // and the request params. This is the provider registered as "AdStatsTrackerListener".
        adComponentImpl.adStatsTrackerProvider = new SingletonProvider(new ComponentFactory2(appComponent4.appContextHolderProvider, adComponentImpl.requestConfigInstance, 9));
        InstanceFactory instanceFactory = this.appComponent.contextInstance;
        AppComponent appComponent5 = this.appComponent;
        Provider2 trackingDependency = appComponent5.trackingDependencyProvider;
        LazyProviderDelegate sharedStoreDelegate = appComponent5.sharedStoreDelegate;
        LazyProviderDelegate coreDelegate = appComponent5.coreDelegate;
        Provider2 prewarmDependency = appComponent5.prewarmDependencyProvider;
        // The DoubleCheckLazy argument wraps ComponentFactory2 index 8, which builds an
        // AdRequestRunnerImpl from the app context and the ad request scope. The other arguments
        // are app-wide providers plus the ad context.
        PrewarmFactory prewarmFactory = new PrewarmFactory(instanceFactory, adComponentImpl.adContextInstance, appComponent5.prewarmProvider, appComponent5.adRequestScopeProvider, trackingDependency, DoubleCheckLazy.provider(new ComponentFactory2(this.appComponent.contextInstance, this.appComponent.adRequestScopeProvider, 8)), sharedStoreDelegate, coreDelegate, prewarmDependency);
        adComponentImpl.playPrewarmListenerProvider = new SingletonProvider(
                prewarmFactory);
        AppComponent appComponent7 = this.appComponent;
        adComponentImpl.adLifecycleTrackerProvider = new SingletonProvider(new LifecycleFactory(appComponent7.lifecycleProvider, adComponentImpl.adUnitSourceInstance, appComponent7.lifecycleStateProvider, 0));
        AppComponent appComponent8 = this.appComponent;
        adComponentImpl.preloadAdCloseListenerProvider = new SingletonProvider(
                new SdkFactory(appComponent8.preloadProvider, appComponent8.coreDelegate, adComponentImpl.adUnitSourceInstance, appComponent8.adRequestScopeProvider, appComponent8.trackingDependencyProvider, 2));
        AppComponent appComponent9 = this.appComponent;
        adComponentImpl.persistentCacheAdMonitorProvider = new SingletonProvider(
                new PersistentCacheFactory(adComponentImpl.adSessionInstance, appComponent9.persistentCacheDelegate, appComponent9.persistentCacheProvider, adComponentImpl.requestConfigInstance, adComponentImpl.adUnitSourceInstance, adComponentImpl.sharedDefaultInstance, appComponent9.cacheStorageProvider, appComponent9.sharedStoreDelegate));
        // Created with 9, matching the nine entries put below. One of them,
        // "CustomTabsConnectionInitializationTask", comes straight from AppComponent rather than
        // from this graph.
        DispatchHolder listeners = new DispatchHolder(9);
        listeners.put("TrackingPingMonitorAsAdEventListener", adComponentImpl.trackingPingMonitorProvider);
        listeners.put("DelegatingAdEventListener", adComponentImpl.delegatingAdEventListenerProvider);
        listeners.put("RequestThrottlerV2AdMonitor", adComponentImpl.requestThrottlerProvider);
        listeners.put("AdStatsTrackerListener", adComponentImpl.adStatsTrackerProvider);
        listeners.put("CustomTabsConnectionInitializationTask", this.appComponent.customTabsConnectionInitializationTaskProvider);
        listeners.put("PlayPrewarmListener", adComponentImpl.playPrewarmListenerProvider);
        listeners.put("AdLifecycleTrackerListener", adComponentImpl.adLifecycleTrackerProvider);
        listeners.put("PreloadAdCloseListener", adComponentImpl.preloadAdCloseListenerProvider);
        listeners.put("PersistentCacheAdMonitor", adComponentImpl.persistentCacheAdMonitorProvider);
        // The map is a LinkedHashMap, so it iterates in the put order above. Reordering the puts
        // changes the order consumers see.
        LinkedHashMap listenerMap = (LinkedHashMap) listeners.map;
        LazyProviderDelegate lazyProviderDelegate2 = adComponentImpl.adEventListenerProvider;
        AppComponent appComponent10 = this.appComponent;
        // Closes the cycle. The empty delegate now points to a provider built from coreDelegate,
        // the listener map wrapped in LazyMapSnapshot, and the ad context. It comes after the
        // puts, so the map already holds all nine entries when it is wrapped.
        LazyProviderDelegate.setDelegate(lazyProviderDelegate2,
                new SingletonProvider(new ComponentProvider3(appComponent10.coreDelegate, new LazyMapSnapshot(listenerMap), adComponentImpl.adContextInstance, 0)));
        // Unlike the delegate above, this provider and the SwitchingProvider passed to
        // ServiceProvider2 use LazyMapSnapshot.DEFAULT instead of the listener map.
        Provider2 adEventListenersProvider = new SingletonProvider(
                new AdEventListenersFactory(appComponent10.coreDelegate, LazyMapSnapshot.DEFAULT, 6));
        AppComponent appComponent11 = this.appComponent;
        adComponentImpl.serviceProvider = new SingletonProvider(new ServiceProvider2(appComponent11.coreDelegate, adComponentImpl.adContextInstance, adComponentImpl.adEventListenerProvider, adEventListenersProvider,
                new SingletonProvider(new SwitchingProvider(
                        appComponent11.coreDelegate, LazyMapSnapshot.DEFAULT, 13)),
                ConstantProviders.DEFAULT));
        AppComponent appComponent12 = this.appComponent;
        // The listener field, which AppOpenAdLoader sets to an AdShowTask, enters the graph only
        // here, through the ComponentFactory that feeds DependencyProvider.
        InstanceFactory instanceFactory2 = InstanceFactory.create(showTaskHolder);
        // Gathers the formatter, ad context, cache, trace meta, both ad event listener providers,
        // the show-task factory and lifecycle state. It also takes a safe-browsing factory built
        // inline, metrics, request params, the shared default and the scheduler.
        adComponentImpl.dependencyProvider = new SingletonProvider(new DependencyProvider(adComponentImpl.formatterProvider, adComponentImpl.adContextInstance,
                adComponentImpl.adCacheInstance, adComponentImpl.traceMetaProvider, adComponentImpl.defaultInstance,
                adComponentImpl.adEventListenerProvider, adComponentImpl.delegatingAdEventListenerProvider,
                new SingletonProvider(
                        new ComponentFactory(appComponent12.coreDelegate, adComponentImpl.adEventListenerProvider, adComponentImpl.serviceProvider, instanceFactory2)),
                appComponent12.lifecycleStateProvider,
                new SingletonProvider(new SafeBrowsingFactory(
                        appComponent12.safeBrowsingDependencyProvider, adComponentImpl.adContextInstance, appComponent12.safeBrowsingSettingsProvider, appComponent12.safeBrowsingFlagsProvider, adComponentImpl.adUnitSourceInstance,
                        appComponent12.adRequestScopeProvider)),
                adComponentImpl.metricsInstance, adComponentImpl.requestConfigInstance, adComponentImpl.sharedDefaultInstance, adComponentImpl.schedulerInstance));
        AppComponent appComponent13 = this.appComponent;
        new NetworkClient(appComponent13.networkProvider, adComponentImpl.adContextInstance, appComponent13.adRequestScopeProvider, appComponent13.networkSettingsProvider, 5);
        // Returned as Object per the ModuleBuilderBase signature. The builder keeps no reference
        // to it.
        return adComponentImpl;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setMaxAds(int i) {
        // The int argument is autoboxed into the Integer field, so this setter cannot leave maxAds
        // null.
        this.maxAds = i;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setTimeoutMillis(long j) {
        // The long is autoboxed, so after this call the timeout passes its null check in build().
        this.timeoutMillis = j;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setAdSession(ServerTransaction adSession) {
        // getClass() throws NullPointerException on null, so a missing session fails here rather
        // than at build().
        adSession.getClass();
        this.adSession = adSession;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setMetrics(SequenceCounter metrics) {
        // Same null rejection as the other object setters: a null counter throws before the field
        // changes.
        metrics.getClass();
        this.metrics = metrics;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setLogger(InternalRequestTraceMeta logger) {
        logger.getClass();
        this.logger = logger;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setAdCache(TaskHolder adCache) {
        // A null argument throws before assignment, so the field keeps its previous value.
        adCache.getClass();
        this.adCache = adCache;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setScheduler(ImpressionDataReader scheduler) {
        scheduler.getClass();
        this.scheduler = scheduler;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setAdUnitSource(AdFormat2 adUnitSource) {
        // The accepted AdFormat2 later becomes adUnitSourceInstance, which feeds the throttler,
        // lifecycle, preload, persistent cache and safe-browsing factories.
        adUnitSource.getClass();
        this.adUnitSource = adUnitSource;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setClock(AdSessionSettings clock) {
        // Despite the setter name, this stores AdSessionSettings. build() uses it only for
        // traceMetaProvider.
        clock.getClass();
        this.clock = clock;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setStorage(RenderTraceMeta storage) {
        storage.getClass();
        this.storage = storage;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setNetworkClient(PublisherRequestTraceMeta networkClient) {
        networkClient.getClass();
        this.networkClient = networkClient;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setAdContext(AdFormatConfig adContext) {
        adContext.getClass();
        this.adContext = adContext;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setRequestConfig(AdRequestParams requestConfig) {
        // The request params feed requestConfigInstance, which is used by the throttler, the stats
        // tracker, the persistent cache factory and DependencyProvider.
        requestConfig.getClass();
        this.requestConfig = requestConfig;
        return this;
    }

    @Override // app.core.ModuleBuilderBase
    public final Object setEnabled(boolean z) {
        // Boxed from a primitive, so enabled can only be null if this setter was never called.
        this.enabled = z;
        return this;
    }
}
