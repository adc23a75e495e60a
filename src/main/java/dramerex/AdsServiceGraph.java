/*
 * Builds, in its constructor, the full provider graph for one ad-loading request and hands out the
 * finished loader through loader(). The constructor wraps each request argument (slot info,
 * request params, format, settings, flags, trace metadata, suspend task) in an InstanceFactory. It
 * then combines those with providers taken from the AppComponent into factories, most of them
 * wrapped in SingletonProvider, KeyedProvider or SwitchingProvider. Later steps read fields set by
 * earlier ones, so statement order is dependency order: listener maps, request factory, event
 * pipeline, command handlers, network requester, load flow, and finally serviceProvider, whose
 * value loader() returns.
 */
package dramerex;

import app.core.AbsentProvider;
import app.core.AdLoaderComponent;
import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import app.core.Base64Codec;
import app.core.Logger2;
import app.core.MapBuilder;
import app.core.MapFactory;
import app.core.Provider2;
import app.core.ProviderConstant;
import app.core.SuspendTask;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every field is public, final and assigned once in the constructor, so the graph cannot be
 * rewired after construction. Java also rejects reading a final field through this before it is
 * assigned, which is what holds the constructor's step order in place.
 */
public final class AdsServiceGraph implements AdLoaderComponent {
    /**
     * Stored first because the later part of the constructor reads the component through
     * this.dependencies rather than through the parameter; both refer to the same object.
     */
    public final AppComponent dependencies;
    public final Provider2 loaderProvider;
    public final InstanceFactory timeSource;
    public final Provider2 sessionProvider;
    public final Provider2 sessionStore;
    public final InstanceFactory configProvider;
    public final InstanceFactory contextProvider;
    public final InstanceFactory settingsProvider;
    public final ConfiguratorProvider settingsListener;
    public final TypedProvider eventBusProvider;
    public final ServiceProvider3 statsTrackerListener;
    public final ModuleProvider tabsInitTask;
    public final ServiceProviderFactory4 nativePreloadListener;
    public final Provider webViewOptimizerListener;
    public final ServiceProvider3 webViewPrefetchListener;
    public final InstanceFactory maxInflight;
    public final Provider2 cacheRefillListener;
    public final Provider2 listenerSet;
    public final ProviderDelegate testModeFlag;
    public final Provider2 adRequestFactory;
    public final InstanceFactory debugSignals;
    public final SwitchingProvider adLoader;
    public final ServiceFactory12 signalsRequestHandler;
    public final KeyedProvider inspectorListener;
    public final ProviderDelegate loaderOwner;
    public final InstanceFactory flagA;
    public final KeyedProvider controllerCore;
    public final SwitchingProvider tracker;
    public final SwitchingProvider dispatchTracker;
    public final SwitchProvider listenerRegistry;
    public final ConfiguratorProvider listenerAdapter;
    public final SwitchingProvider eventDispatcher;
    public final ServiceFactory12 reporterB;
    public final KeyedProvider reportA;
    public final ServiceFactory12 stateWriter;
    public final ServiceFactory12 lifecycleNotifier;
    public final ServiceFactory12 errorReporter;
    public final SwitchingProvider requestPipeline;
    public final ServiceFactory12 timeoutHandler;
    public final KeyedProvider cookieStore;
    public final KeyedProvider mediaCache;
    public final SwitchingProvider preloadGate;
    public final SwitchingProvider adEventRouter;
    public final KeyedProvider visibilityMonitor;
    public final KeyedProvider bannerTracker;
    public final KeyedProvider interstitialTracker;
    public final KeyedProvider rewardTracker;
    public final ServiceFactory12 sessionTimer;
    public final KeyedProvider sessionCloser;
    public final KeyedProvider sessionRefresher;
    public final KeyedProvider clickRouter;
    public final KeyedProvider requestRouter;
    public final KeyedProvider impressionRouter;
    public final KeyedProvider viewabilityRouter;
    public final KeyedProvider renderRouter;
    public final InstanceFactory contextHolder;
    public final InstanceFactory consentProvider;
    public final CompositeProvider reportingGate;
    public final SwitchingProvider bidTracker;
    public final KeyedProvider bidRouter;
    public final KeyedProvider bidCloser;
    public final SwitchingProvider bidRefresher;
    public final ServiceFactory12 fetchReporter;
    public final SwitchingProvider fetchTracker;
    public final ServiceFactory12 fetchCloser;
    public final KeyedProvider fetchRouter;
    public final WebViewFactory2 eventPipeline;
    public final MapHandler cookieProvider;
    public final ModuleProvider inspectorGate;
    public final Provider2 commandHandlers;
    public final Provider2 networkRequester;
    public final Provider2 connectionTask;
    public final ConfiguratorProvider adLoadListener;
    public final ServiceProvider3 adUnitStatsListener;
    public final ModuleProvider debugSignalsListener;
    public final ModuleProvider tabsConnectionListener;
    public final Provider2 cacheRefillProvider;
    public final Provider2 loadFlow;
    public final ProviderDelegate providerA;
    public final Provider2 providerB;
    public final InstanceFactory consentFlag;
    public final Provider2 bidFlow;
    public final Provider2 serviceProvider;

    /**
     * The constructor either finishes the whole graph or throws from one of the missing-provider
     * branches, so a caller never receives a partly wired instance. Several parameters share a
     * name with a field; inside the body the bare name means the raw argument.
     */
    public AdsServiceGraph(
            AppComponent dependencies,
            AdSlotInfo adSlotInfo,
            AdRequestParams adRequestParams,
            PublisherRequestTraceMeta publisherRequestTraceMeta,
            InternalRequestTraceMeta internalRequestTraceMeta,
            AdFormat adFormat,
            Boolean flagValue,
            LoaderHolder loaderHolder,
            Boolean controllerFlag,
            Boolean testModeFlag,
            AdEntryStore adEntryStore,
            Integer maxInflight,
            AdLoaderSettings adLoaderSettings,
            Boolean consentFlagValue,
            SuspendTask suspendTask
    ) {
        this.dependencies = dependencies;

        Provider2 loaderSource = dependencies.loaderSource;
        ServiceProviderFactory4 loaderFactory = new ServiceProviderFactory4(loaderSource, 0);
        // This one loaderProvider feeds the stats tracker, impression router, load stats, format,
        // request and batch loader factories, bidFlow and serviceProvider, so all of them draw on
        // the same SingletonProvider over dependencies.loaderSource.
        this.loaderProvider = new SingletonProvider(loaderFactory);

        // timeSource holds the AdSlotInfo argument. It must be set before sessionProvider, which
        // combines it with dependencies.sessionSource, and it later reaches the controller,
        // pipeline, bid tracker, prewarm and loader factories.
        this.timeSource = InstanceFactory.of(adSlotInfo);

        Provider2 sessionSource = dependencies.sessionSource;
        SwitchingProvider sessionSwitch = new SwitchingProvider(sessionSource, this.timeSource, 12);
        this.sessionProvider = new SingletonProvider(sessionSwitch);

        TypedProvider sessionTyped = new TypedProvider(this.sessionProvider, 21);
        // sessionStore is layered on sessionProvider, so both rest on one session source.
        // sessionStore goes on to loadFlow, the format, request and batch loaders, bidFlow and
        // serviceProvider.
        this.sessionStore = new SingletonProvider(sessionTyped);

        // configProvider holds the AdEntryStore, contextProvider the AdRequestParams and
        // settingsProvider the AdFormat. contextProvider is the most shared of these and reaches
        // the pipeline, controller, bid tracker, reporting gate, event pipeline and the format and
        // request loader factories.
        this.configProvider = InstanceFactory.of(adEntryStore);
        this.contextProvider = InstanceFactory.of(adRequestParams);
        this.settingsProvider = InstanceFactory.of(adFormat);

        this.settingsListener = new ConfiguratorProvider(this.settingsProvider, 11);

        // Factories given eventBusProvider receive this TypedProvider wrapper, while the request
        // factory, controller, reporting gate, load stats, load flow and load executor take
        // dependencies.eventBus directly, so the two groups hold different providers.
        this.eventBusProvider = new TypedProvider(dependencies.eventBus, 4);

        Provider2 requester = dependencies.requester;
        // requestSession is the same provider as sessionSource; the stats factory takes it
        // unwrapped, not the sessionProvider built from it.
        Provider2 requestSession = dependencies.sessionSource;

        ComponentFactory statsFactory = new ComponentFactory(
                requester, requestSession, this.loaderProvider, this.eventBusProvider, 3
        );
        SingletonProvider statsComponent = new SingletonProvider(statsFactory);

        this.statsTrackerListener = new ServiceProvider3(statsComponent, 26);
        this.tabsInitTask = new ModuleProvider(dependencies.customTabs, 19);
        this.nativePreloadListener = new ServiceProviderFactory4(dependencies.nativePreloader, 3);
        this.webViewOptimizerListener = new Provider(dependencies.webViewProfileOptimizer, 14);
        this.webViewPrefetchListener = new ServiceProvider3(dependencies.webViewPrefetch, 7);

        // Here maxInflight is the Integer parameter, not the field. The wrapped value goes to the
        // cache refill factory, adLoader, the request and batch loaders and, through
        // inflightDelegate, to PrewarmFactory.
        this.maxInflight = InstanceFactory.of(maxInflight);

        Provider2 persistentCache = dependencies.persistentCache;
        ScopedProvider cacheRefillSource = dependencies.cacheRefillSource;
        ScopedProvider sdkFlags = dependencies.sdkFlags;
        Provider2 cacheSettings = dependencies.cacheSettings;

        ProviderFactory2 cacheRefillFactory = new ProviderFactory2(
                persistentCache, cacheRefillSource, this.contextProvider, this.timeSource, this.maxInflight, sdkFlags, cacheSettings
        );
        // This cacheRefillListener instance is registered in both the request-listener map and the
        // load-listener map, so both maps point at one provider.
        this.cacheRefillListener = new SingletonProvider(cacheRefillFactory);

        InstanceFactory requestEmptyProvider = LazyMapSnapshot.EMPTY_PROVIDER;
        // Listeners notified when an ad request is made, by name.
        DispatchHolder requestListeners = new DispatchHolder(8);
        // Eight putProvider calls fill a holder created with 8. Only the first value comes
        // straight from dependencies; the other seven are fields built earlier, so each must be
        // assigned before this point or compilation fails.
        requestListeners.putProvider("configLoaderRefreshSignalRequestedListener", dependencies.configLoaderRefreshListener);
        requestListeners.putProvider("InspectorAdLifecycleMonitorRequestListener", this.settingsListener);
        requestListeners.putProvider("adUnitStatsTrackerSignalsRequestedListener", this.statsTrackerListener);
        requestListeners.putProvider("customTabsConnectionInitializationTask", this.tabsInitTask);
        requestListeners.putProvider("nativeSingletonPreloaderAsInternalAdRequestEventListener", this.nativePreloadListener);
        requestListeners.putProvider("webViewProfileOptimizerAdRequestListener", this.webViewOptimizerListener);
        requestListeners.putProvider("webViewPrefetchAdRequestListener", this.webViewPrefetchListener);
        requestListeners.putProvider("persistentCacheRefillRequestListener", this.cacheRefillListener);

        // The payload is cast to LinkedHashMap, which keeps the insertion order of the calls
        // above. A payload of any other type would throw ClassCastException here.
        LazyMapSnapshot requestListenerMap = new LazyMapSnapshot((LinkedHashMap) requestListeners.payload);
        ScopedProvider scope = dependencies.scope;
        MapProviderFactory listenerSetFactory = new MapProviderFactory(scope, requestListenerMap, 3);
        // listenerSet is reused by adRequestFactory, eventPipeline, PrewarmFactory, the network
        // requester, bidFlow and serviceProvider, so every entry in the request-listener map
        // reaches all of them.
        this.listenerSet = new SingletonProvider(listenerSetFactory);

        // The bare name testModeFlag is the Boolean parameter here. The field must be read as
        // this.testModeFlag, as the request and controller factories do.
        InstanceFactory testModeInstance = InstanceFactory.of(testModeFlag);
        this.testModeFlag = new ProviderDelegate(testModeInstance);

        ScopedProvider requestSettings = dependencies.requestSettings;
        ScopedProvider cookieManager = dependencies.cookieManager;
        Provider2 adRequestBuilder = dependencies.adRequestBuilder;
        Provider2 requestConfig = dependencies.requestConfig;
        Provider2 executor = dependencies.executor;
        Provider2 eventBus = dependencies.eventBus;

        PersistentCacheFactory requestFactory = new PersistentCacheFactory(
                requestSettings, cookieManager, adRequestBuilder, requestConfig, executor, eventBus, this.listenerSet, this.testModeFlag
        );
        // Within this constructor, adRequestFactory's only consumer is the network requester
        // factory.
        this.adRequestFactory = new SingletonProvider(requestFactory);

        // debugSignals holds the AdLoaderSettings argument. It feeds the adLoader factory and the
        // three loader factories directly, and it sits behind two separate delegates, loaderOwner
        // and settingsDelegate.
        this.debugSignals = InstanceFactory.of(adLoaderSettings);

        ScopedProvider loaderScope = dependencies.scope;
        // loaderExecutor, controllerExecutor, listenerExecutor, transportExecutor and
        // component.executor are all dependencies.executor under other names, so every provider
        // here that takes an executor gets the same one.
        Provider2 loaderExecutor = dependencies.executor;
        Provider2 loaderConfig = dependencies.loaderConfig;
        Provider2 loaderStats = dependencies.loaderStats;

        ComponentFactory4 adLoaderFactory = new ComponentFactory4(
                loaderScope, this.debugSignals, loaderExecutor, loaderConfig, this.contextProvider, loaderStats, this.maxInflight
        );
        // Each keyed, switching or service provider built from here through fetchRouter becomes
        // one entry in the list gathered for the event pipeline.
        this.adLoader = new SwitchingProvider(adLoaderFactory, loaderExecutor, 7);

        Provider2 signalsRequestSource = dependencies.signalsRequestSource;
        this.signalsRequestHandler = new ServiceFactory12(signalsRequestSource, loaderExecutor, 14);

        Provider2 inspectorSource = dependencies.inspectorSource;
        this.inspectorListener = new KeyedProvider(inspectorSource, loaderExecutor, 15);

        this.loaderOwner = new ProviderDelegate(this.debugSignals);

        this.flagA = InstanceFactory.of(flagValue);
        // controllerFlagInstance goes only to the controller factory, while flagA also reaches the
        // three loader factories.
        InstanceFactory controllerFlagInstance = InstanceFactory.of(controllerFlag);

        Provider2 controllerEventBus = dependencies.eventBus;
        Provider2 controllerConfig = dependencies.controllerConfig;
        InstanceFactory application = dependencies.application;
        Provider2 controllerExecutor = dependencies.executor;
        Provider2 controllerStore = dependencies.controllerStore;

        CompositeProvider controllerFactory = new CompositeProvider(
                controllerEventBus, this.contextProvider, this.loaderOwner, controllerConfig, application,
                this.timeSource, this.flagA, controllerExecutor, controllerStore, controllerFlagInstance, this.testModeFlag
        );
        SingletonProvider controllerSingleton = new SingletonProvider(controllerFactory);
        // The controller's eleven-input factory is wrapped in a SingletonProvider first, and that
        // singleton is then keyed with the shared executor.
        this.controllerCore = new KeyedProvider(controllerSingleton, controllerExecutor, 21);

        RouterProvider trackerRouter = new RouterProvider(dependencies.trackerSource, 11);
        this.tracker = new SwitchingProvider(trackerRouter, controllerExecutor, 10);

        // This AbsentProvider instance goes to the dispatch factory and later becomes
        // contextHolder, which the bid factory receives.
        InstanceFactory absentProvider = AbsentProvider.INSTANCE;
        ModuleProviderFactory dispatchFactory = new ModuleProviderFactory(
                this.loaderOwner, absentProvider,
                this.timeSource, application,
                controllerExecutor, dependencies.dispatchTrackerSource, 0
        );
        this.dispatchTracker = new SwitchingProvider(dispatchFactory, controllerExecutor, 8);

        this.listenerRegistry = new SwitchProvider(this.timeSource, 1);
        this.listenerAdapter = new ConfiguratorProvider(this.contextProvider, 9);

        int dispatchListSize = ListHolder.DEFAULT_SIZE;
        List registryList = MapFactory.newList(1);
        List adapterList = MapFactory.newList(1);
        registryList.add(this.listenerRegistry);
        adapterList.add(this.listenerAdapter);
        // listenerRegistry (over slot info) and listenerAdapter (over request params) each sit in
        // a one-element list. ListHolder pairs the two lists, and the resulting switch runs on the
        // shared executor as eventDispatcher.
        ListHolder dispatchLists = new ListHolder(registryList, adapterList);
        SwitchProvider dispatchSwitch = new SwitchProvider(dispatchLists, 11);
        Provider2 listenerExecutor = dependencies.executor;
        this.eventDispatcher = new SwitchingProvider(dispatchSwitch, listenerExecutor, 11);

        Provider2 reporterSource = dependencies.reporterSource;
        this.reporterB = new ServiceFactory12(reporterSource, listenerExecutor, 4);

        Provider2 reportSource = dependencies.reportSource;
        this.reportA = new KeyedProvider(reportSource, listenerExecutor, 10);

        Provider2 stateWriterSource = dependencies.stateWriterSource;
        this.stateWriter = new ServiceFactory12(stateWriterSource, listenerExecutor, 5);

        Provider2 lifecycleSource = dependencies.lifecycleSource;
        this.lifecycleNotifier = new ServiceFactory12(lifecycleSource, listenerExecutor, 7);

        Provider2 errorSource = dependencies.errorSource;
        this.errorReporter = new ServiceFactory12(errorSource, listenerExecutor, 9);

        Provider2 pipelineConfig = dependencies.pipelineConfig;
        Provider2 pipelineSource = dependencies.pipelineSource;

        ComponentFactory pipelineFactory = new ComponentFactory(
                this.timeSource, pipelineConfig, this.contextProvider, pipelineSource, 7
        );
        this.requestPipeline = new SwitchingProvider(
                pipelineFactory, listenerExecutor, 14
        );

        Provider2 timeoutSource = dependencies.timeoutSource;
        this.timeoutHandler = new ServiceFactory12(timeoutSource, listenerExecutor, 15);

        this.cookieStore = new KeyedProvider(
                DoubleCheckLazy.wrap(
                        new SwitchProvider3(dependencies.executor, 16)
                ), dependencies.executor, 2
        );

        Provider2 mediaCacheSource = dependencies.mediaCacheSource;
        this.mediaCache = new KeyedProvider(mediaCacheSource, dependencies.executor, 6);

        Provider2 preloadSource = dependencies.preloadSource;
        SwitchProvider3 preloadSwitch = new SwitchProvider3(preloadSource, 5);
        this.preloadGate = new SwitchingProvider(dependencies.executor, preloadSwitch, 5);

        InstanceFactory eventApplication = dependencies.application;
        Provider2 adEventSource = dependencies.adEventSource;
        ComponentFactory2 adEventFactory = new ComponentFactory2(eventApplication, adEventSource, 6);
        this.adEventRouter = new SwitchingProvider(adEventFactory, dependencies.executor, 1);

        Provider2 visibilitySource = dependencies.visibilitySource;
        this.visibilityMonitor = new KeyedProvider(visibilitySource, dependencies.executor, 9);

        Provider2 bannerSource = dependencies.bannerSource;
        this.bannerTracker = new KeyedProvider(bannerSource, dependencies.executor, 11);

        Provider2 interstitialSource = dependencies.interstitialSource;
        this.interstitialTracker = new KeyedProvider(interstitialSource, dependencies.executor, 14);

        Provider2 rewardSource = dependencies.rewardSource;
        this.rewardTracker = new KeyedProvider(rewardSource, dependencies.executor, 16);

        Provider2 sessionTimerSource = dependencies.sessionTimerSource;
        this.sessionTimer = new ServiceFactory12(sessionTimerSource, dependencies.executor, 3);

        Provider2 sessionCloserSource = dependencies.sessionCloserSource;
        this.sessionCloser = new KeyedProvider(
                DoubleCheckLazy.wrap(new Provider(sessionCloserSource, 24)),
                dependencies.executor, 12);

        Provider2 sessionRefreshSource = dependencies.sessionRefreshSource;
        this.sessionRefresher = new KeyedProvider(sessionRefreshSource, dependencies.executor, 29);

        Provider2 clickSource = dependencies.clickSource;
        this.clickRouter = new KeyedProvider(clickSource, dependencies.executor, 18);

        // The network client takes sessionProvider rather than sessionStore, and
        // dependencies.preloadSource, the same source behind preloadGate.
        NetworkClient requestClient = new NetworkClient(
                dependencies.requester,
                this.contextProvider, dependencies.preloadSource, this.sessionProvider, 4
        );
        SingletonProvider requestClientSingleton = new SingletonProvider(requestClient);
        this.requestRouter = new KeyedProvider(requestClientSingleton, dependencies.executor, 19);

        ModuleProvider impressionModule = new ModuleProvider(this.loaderProvider, 26);
        SingletonProvider impressionSingleton = new SingletonProvider(impressionModule);
        this.impressionRouter = new KeyedProvider(impressionSingleton, dependencies.executor, 22);

        Provider2 viewabilitySource = dependencies.viewabilitySource;
        this.viewabilityRouter = new KeyedProvider(viewabilitySource, dependencies.executor, 25);

        Provider2 renderSource = dependencies.renderSource;
        this.renderRouter = new KeyedProvider(renderSource, dependencies.executor, 28);

        // contextHolder is the same AbsentProvider instance that was handed to the dispatch
        // factory.
        this.contextHolder = absentProvider;
        // consentProvider wraps the LoaderHolder argument and reaches only reportingGate and
        // fetchRouter.
        this.consentProvider = InstanceFactory.of(loaderHolder);

        // Within this constructor, reportingGate's only consumer is the bid factory.
        this.reportingGate = new CompositeProvider(
                dependencies.executor, dependencies.application,
                dependencies.eventBus, dependencies.pipelineConfig,
                dependencies.reportingConfig, dependencies.reportingStore,
                dependencies.scope, dependencies.reportingSettings,
                dependencies.reportingScope, this.contextProvider,
                this.consentProvider
        );

        // From here the code reads this.dependencies, the same object as the parameter because it
        // was stored first.
        ServiceFactory8 bidFactory = new ServiceFactory8(
                this.dependencies.executor,
                this.loaderOwner, this.contextHolder, this.reportingGate, this.timeSource, this.contextProvider
        );
        this.bidTracker = new SwitchingProvider(bidFactory, this.dependencies.executor, 9);

        Provider2 bidRouterSource = this.dependencies.bidRouterSource;
        this.bidRouter = new KeyedProvider(bidRouterSource, this.dependencies.executor, 27);
        Provider2 bidCloserSource = this.dependencies.bidCloserSource;
        this.bidCloser = new KeyedProvider(bidCloserSource, this.dependencies.executor, 3);

        MapHandler bidRefreshHandler = new MapHandler(this.dependencies.bidRefreshSource, 12);
        this.bidRefresher = new SwitchingProvider(bidRefreshHandler, this.dependencies.executor, 4);

        Provider2 fetchReporterSource = this.dependencies.fetchReporterSource;
        this.fetchReporter = new ServiceFactory12(fetchReporterSource, this.dependencies.executor, 2);

        ConfiguratorProvider fetchConfigurator = new ConfiguratorProvider(this.dependencies.application, 1);
        this.fetchTracker = new SwitchingProvider(fetchConfigurator, this.dependencies.executor, 3);

        Provider2 fetchCloserSource = this.dependencies.fetchCloserSource;
        this.fetchCloser = new ServiceFactory12(fetchCloserSource, this.dependencies.executor, 13);

        SwitchProvider3 fetchSwitch = new SwitchProvider3(this.consentProvider, 2);
        SingletonProvider fetchSingleton = new SingletonProvider(fetchSwitch);
        this.fetchRouter = new KeyedProvider(fetchSingleton, this.dependencies.executor, 13);


        int listenerListSize = ListHolder.DEFAULT_SIZE;
        // 38 equals the number of add calls that follow.
        IdBuilder listenerBuilder = new IdBuilder(38, 0);
        listenerBuilder.add(this.adLoader);
        listenerBuilder.add(this.signalsRequestHandler);
        listenerBuilder.add(this.inspectorListener);
        listenerBuilder.add(this.controllerCore);
        listenerBuilder.add(this.tracker);
        listenerBuilder.add(this.dispatchTracker);
        listenerBuilder.add(this.eventDispatcher);
        listenerBuilder.add(this.reporterB);
        listenerBuilder.add(this.reportA);
        listenerBuilder.add(this.stateWriter);

        listenerBuilder.add(this.lifecycleNotifier);
        listenerBuilder.add(this.errorReporter);
        listenerBuilder.add(this.requestPipeline);
        listenerBuilder.add(this.timeoutHandler);
        listenerBuilder.add(this.cookieStore);
        listenerBuilder.add(this.mediaCache);
        listenerBuilder.add(this.preloadGate);

        listenerBuilder.add(this.adEventRouter);
        listenerBuilder.add(this.visibilityMonitor);
        listenerBuilder.add(this.bannerTracker);
        listenerBuilder.add(this.interstitialTracker);
        listenerBuilder.add(this.rewardTracker);

        listenerBuilder.add(this.sessionTimer);
        listenerBuilder.add(this.sessionCloser);
        listenerBuilder.add(this.sessionRefresher);
        listenerBuilder.add(this.clickRouter);
        listenerBuilder.add(this.requestRouter);
        listenerBuilder.add(this.impressionRouter);

        listenerBuilder.add(this.viewabilityRouter);
        listenerBuilder.add(this.renderRouter);
        listenerBuilder.add(this.bidTracker);
        listenerBuilder.add(this.bidRouter);
        listenerBuilder.add(this.bidCloser);

        listenerBuilder.add(this.bidRefresher);
        listenerBuilder.add(this.fetchReporter);
        listenerBuilder.add(this.fetchTracker);
        listenerBuilder.add(this.fetchCloser);
        listenerBuilder.add(this.fetchRouter);
        ListHolder listenerList = listenerBuilder.build();

        // The event pipeline combines the 38-entry list with listenerSet and contextProvider, and
        // its only consumer here is the network requester factory.
        this.eventPipeline = new WebViewFactory2(
                listenerList,
                this.dependencies.eventPipelineSource,
                this.dependencies.scope,
                this.dependencies.executor,
                this.contextProvider,
                this.listenerSet
        );

        // cookieProvider and inspectorGate are built just before the command table because they
        // are two of its five entries.
        this.cookieProvider = new MapHandler(this.dependencies.cookieManager, 28);
        this.inspectorGate = new ModuleProvider(this.dependencies.inflightLimitSource, 8);

        InstanceFactory commandEmptyProvider = LazyMapSnapshot.EMPTY_PROVIDER;
        // Command handlers, by command name.
        LinkedHashMap commandMap = MapFactory.newMap(5);
        MapHandler cookieHandler = this.cookieProvider;
        // Each handler is checked only after the previous one was put, so a null at any depth ends
        // construction.
        if (cookieHandler != null) {
            commandMap.put("setCookie", cookieHandler);
            Provider2 inspectorGestureHandler = this.dependencies.inspectorGestureHandler;
            if (inspectorGestureHandler != null) {
                commandMap.put("setInspectorGesture", inspectorGestureHandler);
                Provider2 inspectorServerDataHandler = this.dependencies.inspectorServerDataHandler;
                if (inspectorServerDataHandler != null) {
                    commandMap.put("setInspectorServerData", inspectorServerDataHandler);
                    Provider2 testModeHandler = this.dependencies.testModeHandler;
                    if (testModeHandler != null) {
                        commandMap.put("setTestMode", testModeHandler);
                        ModuleProvider inflightLimitHandler = this.inspectorGate;
                        if (inflightLimitHandler != null) {
                            commandMap.put("setZenithTotalInflightAdLimit", inflightLimitHandler);

                            LazyMapSnapshot commandSnapshot = new LazyMapSnapshot(commandMap);
                            MapSwitchProvider commandSwitch = new MapSwitchProvider(commandSnapshot, 0);
                            // commandHandlers is consumed by both the network requester factory
                            // and PrewarmFactory.
                            this.commandHandlers = new SingletonProvider(commandSwitch);
                        } else {
                            // If throwMissing returns, throw null raises a NullPointerException,
                            // so every else-branch in this chain ends the constructor.
                            Logger2.throwMissing("provider");
                            throw null;
                        }
                    } else {
                        Logger2.throwMissing("provider");
                        throw null;
                    }
                } else {
                    Logger2.throwMissing("provider");
                    throw null;
                }
            } else {
                Logger2.throwMissing("provider");
                throw null;
            }
        } else {
            Logger2.throwMissing("provider");
            throw null;
        }

        // settingsDelegate is a separate ProviderDelegate over the same debugSignals as
        // loaderOwner, and only the transport supplier receives it.
        ProviderDelegate settingsDelegate = new ProviderDelegate(this.debugSignals);
        Provider2 transportExecutor = this.dependencies.executor;
        ScopedProvider transportCookieManager = this.dependencies.cookieManager;
        ScopedProvider transportFlags = this.dependencies.sdkFlags;
        Provider2 requestTransport = this.dependencies.requestTransport;
        Provider2 requestQueue = this.dependencies.requestQueue;
        ScopedProvider transportSettings = this.dependencies.requestSettings;
        Provider2 requestEncoder = this.dependencies.requestEncoder;
        ValueSupplier transportSupplier = new ValueSupplier(
                transportExecutor, transportCookieManager, transportFlags,
                requestTransport,
                settingsDelegate, requestQueue, transportSettings,
                requestEncoder,
                this.dependencies.application
        );
        // The transport singleton is used only by the requester factory.
        SingletonProvider transportSingleton = new SingletonProvider(transportSupplier);

        Provider2 transactionLogger = this.dependencies.transactionLogger;
        Provider2 transactionConfig = this.dependencies.transactionConfig;
        Provider2 transactionLoader = this.dependencies.loaderSource;
        Provider2 transactionStore = this.dependencies.transactionStore;
        ScopedProvider transactionScope = this.dependencies.scope;
        AdEventDispatcherFactory requesterFactory = new AdEventDispatcherFactory(
                transportSettings, this.adRequestFactory, this.eventPipeline, this.contextProvider,
                this.timeSource, this.listenerSet, this.commandHandlers, transportSingleton,
                transactionLogger, transactionConfig, transportExecutor, transactionLoader, transportFlags,
                transactionStore, transactionScope
        );
        // networkRequester reaches connectionTask twice, directly and inside PrewarmFactory. It
        // also appears in the load-listener map and in serviceProvider.
        this.networkRequester = new SingletonProvider(requesterFactory);

        // Used only by PrewarmFactory.
        ProviderDelegate inflightDelegate = new ProviderDelegate(this.maxInflight);

        ScopedProvider prewarmRefillSource = this.dependencies.cacheRefillSource;
        Provider2 prewarmSource = this.dependencies.prewarmSource;
        ScopedProvider prewarmFlags = this.dependencies.sdkFlags;
        // The DeferredProvider gets networkRequester and prewarmRefillSource both directly and
        // through the prewarm singleton it wraps. Its only consumer is bidFlow.
        this.connectionTask = new SingletonProvider(
                new DeferredProvider(
                        this.contextProvider,
                        this.timeSource,
                        this.networkRequester,
                        new SingletonProvider(
                                new PrewarmFactory(
                                        this.contextProvider, this.listenerSet, this.commandHandlers, prewarmRefillSource, prewarmSource, this.timeSource,
                                        this.networkRequester,
                                        prewarmFlags, inflightDelegate
                                )
                        ),
                        prewarmRefillSource
                )
        );

        // This is a second ConfiguratorProvider over the same AdFormat provider as
        // settingsListener, but a separate instance: this one goes into the load-listener map and
        // settingsListener into the request-listener map.
        this.adLoadListener = new ConfiguratorProvider(this.settingsProvider, 10);


        AppComponent component = this.dependencies;
        LoadStatsFactory loadStatsFactory = new LoadStatsFactory(
                this.loaderProvider, this.contextProvider, component.requester, component.eventBus, 0);
        SingletonProvider loadStatsSingleton = new SingletonProvider(loadStatsFactory);
        this.adUnitStatsListener = new ServiceProvider3(loadStatsSingleton, 18);

        this.debugSignalsListener = new ModuleProvider(component.debugSignalsSource, 24);

        // This is built over the same customTabs source as tabsInitTask, but as a separate
        // ModuleProvider for the load-listener map.
        this.tabsConnectionListener = new ModuleProvider(component.customTabs, 12);

        InstanceFactory loadEmptyProvider = LazyMapSnapshot.EMPTY_PROVIDER;
        // Listeners notified when an ad is loaded, by name.
        LinkedHashMap loadListenerMap = MapFactory.newMap(6);

        // Each of the six load listeners is null-checked and put in turn, and any missing one ends
        // construction as in the command chain.
        ConfiguratorProvider lifecycleMonitorListener = this.adLoadListener;
        if (lifecycleMonitorListener != null) {
            loadListenerMap.put("InspectorAdLifecycleMonitorLoadListener", lifecycleMonitorListener);
        } else {
            Logger2.throwMissing("provider"); throw null;
        }

        ServiceProvider3 statsListener = this.adUnitStatsListener;
        if (statsListener != null) {
            loadListenerMap.put("adUnitStatsTrackerAdLoadListener", statsListener);
        } else {
            Logger2.throwMissing("provider");
            throw null;
        }

        ModuleProvider signalsListener = this.debugSignalsListener;
        if (signalsListener != null) {
            loadListenerMap.put("debugSignalsAdLoadListener", signalsListener);
        } else {
            Logger2.throwMissing("provider");
            throw null;
        }

        ModuleProvider tabsListener = this.tabsConnectionListener;
        if (tabsListener != null) {
            loadListenerMap.put("customTabsConnectionInitializationTaskInternalAdLoadListener", tabsListener);
        } else {
            Logger2.throwMissing("provider");
            throw null;
        }

        Provider2 requesterListener = this.networkRequester;
        if (requesterListener != null) {
            loadListenerMap.put("NetworkTransactionRequesterLoadListener", requesterListener);
        } else {
            Logger2.throwMissing("provider");
            throw null;
        }

        Provider2 refillListener = this.cacheRefillListener;
        if (refillListener != null) {
            // The sixth entry is added through MapBuilder.putAndBuild, which returns a
            // LazyMapSnapshot; loadListenerMap is passed both as the target and as the last
            // argument.
            LazyMapSnapshot loadListenerSnapshot = MapBuilder.putAndBuild(
                    loadListenerMap,
                    "persistentCacheRefillListener",
                    refillListener,
                    loadListenerMap
            );
            MapProviderFactory loadListenerFactory = new MapProviderFactory(component.scope, loadListenerSnapshot, 1);
            // cacheRefillProvider holds the singleton over the six-entry load-listener map and
            // feeds loadFlow and bidFlow.
            this.cacheRefillProvider = new SingletonProvider(loadListenerFactory);
        } else {
            Logger2.throwMissing("provider"); throw null;
        }

        ValueSupplier loadRequestFactory = component.loadRequestFactory;
        Provider2 loadConfig = component.loadConfig;
        ProviderFactory2 loadFlowFactory = new ProviderFactory2(
                component.scope, component.eventBus, loadRequestFactory, loadConfig,
                this.cacheRefillProvider,
                this.configProvider,
                this.sessionStore
        );
        this.loadFlow = new SingletonProvider(loadFlowFactory);

        this.providerA = new ProviderDelegate(InstanceFactory.of(publisherRequestTraceMeta));
        KeyedProvider traceProvider = new KeyedProvider(
                this.providerA, new ProviderDelegate(InstanceFactory.of(internalRequestTraceMeta)), 4);
        // providerB joins the publisher and internal trace metadata, and reaches the three loader
        // factories, bidFlow and serviceProvider.
        this.providerB = new SingletonProvider(traceProvider);

        this.consentFlag = InstanceFactory.of(consentFlagValue);

        // This one suspendTaskInstance is shared by the format, request and batch loader
        // factories; loaderConstant goes only to the format loader.
        InstanceFactory suspendTaskInstance = InstanceFactory.of(suspendTask);
        ProviderConstant loaderConstant = Base64Codec.INSTANCE;

        FormatLoaderFactory formatLoaderFactory = new FormatLoaderFactory(
                component.formatLoaderFactory, this.providerB, this.contextProvider, this.debugSignals,
                loaderConstant, this.flagA, this.eventBusProvider, this.sessionStore,
                this.loaderProvider, this.consentFlag, suspendTaskInstance,
                component.formatLoaderSource, this.settingsProvider, this.configProvider
        );
        SingletonProvider formatLoaderSingleton = new SingletonProvider(formatLoaderFactory);

        FactoryProvider loaderCallbackFactory = component.loaderCallbackFactory;
        // This single loaderCallbackSwitch is passed to both the request builder and the batch
        // factory.
        SwitchProvider loaderCallbackSwitch = new SwitchProvider(loaderCallbackFactory, 13);

        FactoryProvider requestLoaderFactory = component.requestLoaderFactory;
        RequestBuilderProvider requestBuilder = new RequestBuilderProvider(
                requestLoaderFactory, this.providerB, this.contextProvider,
                this.debugSignals, this.eventBusProvider, this.sessionStore,
                this.loaderProvider,
                this.timeSource,
                this.maxInflight, this.flagA, this.settingsProvider,
                this.consentFlag, suspendTaskInstance,
                loaderCallbackSwitch,
                this.configProvider
        );
        SingletonProvider requestBuilderSingleton = new SingletonProvider(requestBuilder);

        FactoryProvider batchLoaderFactory = component.batchLoaderFactory;
        BatchLoaderFactory batchFactory = new BatchLoaderFactory(
                formatLoaderSingleton, requestBuilderSingleton, batchLoaderFactory, this.providerB,
                this.contextProvider, this.debugSignals, this.eventBusProvider, this.sessionStore,
                this.loaderProvider, this.timeSource, this.maxInflight, this.flagA,
                this.settingsProvider, this.consentFlag, suspendTaskInstance, loaderCallbackSwitch,
                this.configProvider
        );
        // The batch factory is the only consumer of the format-loader and request-builder
        // singletons.
        SingletonProvider batchSingleton = new SingletonProvider(batchFactory);

        // The load executor is not wrapped in a singleton; it is passed as is to the bidFlow
        // supplier.
        LoadExecutorFactory loadExecutorFactory = new LoadExecutorFactory(
                component.scope, component.loadScope, component.transactionLogger, component.eventBus,
                this.loadFlow, batchSingleton, 2
        );

        ValueSupplier bidFlowSupplier = new ValueSupplier(
                this.loaderProvider, this.sessionStore, this.configProvider, this.connectionTask,
                loadExecutorFactory, this.providerB, this.listenerSet, component.executor,
                this.cacheRefillProvider, 1
        );
        this.bidFlow = new SingletonProvider(bidFlowSupplier);

        ServiceFactory9 serviceFactory = new ServiceFactory9(
                this.loaderProvider, this.sessionStore, this.providerB, this.listenerSet,
                this.networkRequester, component.executor, 2);
        // serviceProvider is the last field assigned, and loader() reads it.
        this.serviceProvider = new SingletonProvider(serviceFactory);
    }

    @Override
    public final TimedAdLoader loader() {
        // This calls get on each call and casts the result. A value of another type throws
        // ClassCastException, and null passes the cast and is returned.
        return (TimedAdLoader) this.serviceProvider.get();
    }
}
