/*
 * Builds the object graph for one ad request. It pulls shared providers from the parent
 * AppComponent, wraps the constructor arguments in InstanceHolder refs, and composes them into
 * several structures: a request-listener map, a list of signal collectors, a setter map, a
 * load-listener map and a chain of factories that ends in finalProvider. All wiring happens in the
 * constructor, in dependency order, because each field is handed to later factories once it is
 * assigned. Besides the constructor, getEngine is the one method; it returns what finalProvider
 * yields. Construction stops with an exception if a setter or load-listener entry is null.
 */
package dramerex;

import app.core.AdEngineSource;
import app.core.AdRequestParams;
import app.core.AppSetIdSource;
import app.core.ClockSource;
import app.core.ConfigSource;
import app.core.DefaultProviders;
import app.core.Logger2;
import app.core.MapBuilder;
import app.core.MapFactory;
import app.core.Provider2;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Each public field is a provider node built once by the constructor. Several nodes, such as
 * configCache, executorRef, contextRef and requestListenerProvider, are passed into many later
 * factories, so each must be assigned before the first factory that takes it.
 */
public final class AdSdkComponent implements AdEngineSource {

  /**
   * Kept so the parent's shared providers stay reachable; from the signal section on, the
   * constructor reads them through a local alias of this field.
   */
  public final AppComponent parent;
  public final Provider2 configCache;
  public final InstanceHolder contextRef;
  public final Provider2 clockProvider;
  public final Provider2 sessionProvider;
  public final InstanceHolder configRef;
  public final InstanceHolder executorRef;
  public final InstanceHolder loggerRef;
  public final ConfiguratorProvider adLifecycleListener;
  public final TypedProvider handlerSource;
  public final ServiceProvider3 adUnitStatsListener;
  public final ModuleProvider customTabsTask;
  public final ServiceProviderFactory4 nativeSingletonListener;
  public final IndexedProvider webViewProfileListener;
  public final ServiceProvider3 webViewPrefetchListener;
  public final InstanceHolder bannerRefreshRef;
  public final Provider2 requestListenerProvider;
  public final ProviderDelegate flagProvider;
  public final Provider2 adRequestProvider;
  public final InstanceHolder signalGateFlagRef;
  public final ModuleProvider signalGate;
  public final ComponentProvider3 sdkBinding;
  public final ServiceFactory12 timeoutProvider;
  public final RefProvider retryProvider;
  public final InstanceHolder appSetIdRef;
  public final ProviderDelegate appSetIdProvider;
  public final InstanceHolder primaryFlagRef;
  public final RefProvider requestParamsSignal;
  public final SwitchingProvider storageSignal;
  public final SwitchingProvider localeSignal;
  public final SwitchProvider listEntry;
  public final ConfiguratorProvider requestListEntry;
  public final SwitchingProvider eventBus;
  public final ServiceFactory12 screenSignal;
  public final RefProvider audioSignal;
  public final ServiceFactory12 deviceSignal;
  public final ServiceFactory12 memorySignal;
  public final ServiceFactory12 batterySignal;
  public final SwitchingProvider deviceIdSignal;
  public final ServiceFactory12 networkSignal;
  public final RefProvider clockSignal;
  public final RefProvider locationSignal;
  public final SwitchingProvider buildInfoSignal;
  public final SwitchingProvider httpSignal;
  public final RefProvider appSetSignal;
  public final RefProvider consentSignal;
  public final RefProvider privacySignal;
  public final RefProvider sessionSignal;
  public final ServiceFactory12 installSignal;
  public final RefProvider webViewSignal;
  public final RefProvider displaySignal;
  public final RefProvider diskSignal;
  public final RefProvider networkStackSignal;
  public final RefProvider configSignal;
  public final RefProvider timezoneSignal;
  public final RefProvider webViewVersionSignal;
  public final InstanceHolder defaultProviders;
  public final SwitchingProvider requestContextSignal;
  public final RefProvider sensorSignal;
  public final RefProvider languageSignal;
  public final SwitchingProvider mediationSignal;
  public final ServiceFactory12 accessibilitySignal;
  public final SwitchingProvider applicationSignal;
  public final ServiceFactory12 processSignal;
  public final RefProvider loaderSignal;
  public final WebViewFactory2 reportProvider;
  public final MapHandler cookieProvider;
  public final ModuleProvider zenithProvider;
  public final Provider2 networkRequesterProvider;
  public final Provider2 adLoadProvider;
  public final Provider2 loaderProvider;
  public final ConfiguratorProvider adLifecycleLoadListener;
  public final ServiceProvider3 adUnitStatsLoadListener;
  public final ModuleProvider debugSignalsLoadListener;
  public final ModuleProvider customTabsLoadListener;
  public final Provider2 networkLoadProvider;
  public final Provider2 loadDispatcherProvider;
  public final ProviderDelegate publisherTraceProvider;
  public final Provider2 traceProvider;
  public final Provider2 requestPipelineProvider;
  public final Provider2 finalProvider;

  /**
   * Most arguments land in refs with different names: adRequestBean becomes executorRef,
   * argAdFormat becomes loggerRef, clockSource becomes bannerRefreshRef, argConfig becomes
   * configRef, argClient becomes appSetIdRef and contextWrapper becomes contextRef. argBool1,
   * argBool2, argBool3 and argBool5 feed primaryFlagRef, a local secondary flag, flagProvider and
   * signalGateFlagRef. urlWrapper, traceMeta1, traceMeta2 and configSource are wrapped later,
   * where each is first needed.
   */
  public AdSdkComponent(
      AppComponent appComponent,
      AdFormat2 contextWrapper,
      AdRequestParams adRequestBean,
      PublisherRequestTraceMeta traceMeta1,
      InternalRequestTraceMeta traceMeta2,
      AdFormat argAdFormat,
      Boolean argBool1,
      LoaderHolder urlWrapper,
      Boolean argBool2,
      Boolean argBool3,
      AdEntryStore argConfig,
      ClockSource clockSource,
      ConfigSource configSource,
      Boolean argBool5,
      AppSetIdSource argClient) {

    this.parent = appComponent;

    // configCache wraps the parent's config store and is reused by both stats trackers,
    // configSignal, the dependency provider, the request pipeline and the final loader, so it is
    // built first.
    Provider2 configStore = appComponent.configStoreProvider;
    ServiceProviderFactory4 configFactory = new ServiceProviderFactory4(configStore, 0);
    this.configCache = new SingletonProvider(configFactory);

    this.contextRef = InstanceHolder.of(contextWrapper);

    Provider2 appContext = appComponent.appContextProvider;
    // clockProvider combines the parent's app context with contextRef, and sessionProvider is
    // derived only from clockProvider, so both depend on the request's contextWrapper argument.
    SwitchingProvider appInfo = new SwitchingProvider(appContext, this.contextRef, 12);
    this.clockProvider = new SingletonProvider(appInfo);

    TypedProvider session = new TypedProvider(this.clockProvider, 21);
    this.sessionProvider = new SingletonProvider(session);

    this.configRef = InstanceHolder.of(argConfig);
    this.executorRef = InstanceHolder.of(adRequestBean);
    this.loggerRef = InstanceHolder.of(argAdFormat);
    // loggerRef feeds two listeners: this one for the request-listener map, and
    // adLifecycleLoadListener for the load-listener map, which is built with a different trailing
    // int.
    this.adLifecycleListener = new ConfiguratorProvider(this.loggerRef, 11);

    Provider2 mainHandler = appComponent.mainHandlerProvider;
    // handlerSource wraps the parent's main handler; it goes into the first stats factory and,
    // much later, into the dependency provider.
    this.handlerSource = new TypedProvider(mainHandler, 4);

    Provider2 networkStack = appComponent.networkStackProvider;
    Provider2 appContextForStats = appComponent.appContextProvider;
    // The stats factory takes configCache and handlerSource, which is why both are assigned above;
    // its singleton reaches the rest of the graph only through adUnitStatsListener.
    ComponentFactory statsFactory =
        new ComponentFactory(networkStack, appContextForStats, this.configCache, this.handlerSource, 3);
    SingletonProvider statsTracker = new SingletonProvider(statsFactory);
    this.adUnitStatsListener = new ServiceProvider3(statsTracker, 26);

    Provider2 customTabs = appComponent.customTabsProvider;
    this.customTabsTask = new ModuleProvider(customTabs, 19);

    Provider2 nativePreloader = appComponent.nativeSingletonPreloaderProvider;
    this.nativeSingletonListener = new ServiceProviderFactory4(nativePreloader, 3);

    Provider2 profileOptimizer = appComponent.webViewProfileOptimizerProvider;
    this.webViewProfileListener = new IndexedProvider(profileOptimizer, 14);

    Provider2 prefetcher = appComponent.webViewPrefetcherProvider;
    this.webViewPrefetchListener = new ServiceProvider3(prefetcher, 7);

    // bannerRefreshRef holds the clockSource argument; it is published in the listener map under
    // BannerRefreshHelper and is also passed to the dependency provider.
    this.bannerRefreshRef = InstanceHolder.of(clockSource);

    InstanceHolder emptyMapProvider = LazyMapSnapshot.EMPTY_PROVIDER;
    // The capacity 8 equals the eight putProvider calls that follow, and each string is the map
    // key its provider is stored under.
    DispatchHolder requestListeners = new DispatchHolder(8);
    requestListeners.putProvider(
        "configLoaderRefreshSignalRequestedListener", appComponent.configLoaderRefreshSignalListener);
    requestListeners.putProvider("InspectorAdLifecycleMonitorRequestListener", this.adLifecycleListener);
    requestListeners.putProvider("adUnitStatsTrackerSignalsRequestedListener", this.adUnitStatsListener);
    requestListeners.putProvider("customTabsConnectionInitializationTask", this.customTabsTask);
    requestListeners.putProvider(
        "nativeSingletonPreloaderAsInternalAdRequestEventListener", this.nativeSingletonListener);
    requestListeners.putProvider("webViewProfileOptimizerAdRequestListener", this.webViewProfileListener);
    requestListeners.putProvider("webViewPrefetchAdRequestListener", this.webViewPrefetchListener);
    requestListeners.putProvider("BannerRefreshHelper", this.bannerRefreshRef);
    // The payload is cast to LinkedHashMap, whose iteration follows insertion order, so the
    // listeners keep the order of the puts above.
    LazyMapSnapshot requestListenerMap = new LazyMapSnapshot((LinkedHashMap) requestListeners.payload);

    LazyProviderDelegate scope = appComponent.backgroundScope;
    MapProviderFactory requestListenerFactory = new MapProviderFactory(scope, requestListenerMap, 3);
    // This same provider object goes to the ad request cache, the report factory, the network
    // requester, the prewarm factory, the pipeline and the final loader.
    this.requestListenerProvider = new SingletonProvider(requestListenerFactory);

    InstanceHolder flagRef = InstanceHolder.of(argBool3);
    // flagProvider wraps argBool3 and is taken by both the cache factory and paramsSwitch.
    this.flagProvider = new ProviderDelegate(flagRef);

    LazyProviderDelegate adCache = appComponent.adCacheDelegate;
    LazyProviderDelegate cookieManager = appComponent.cookieManagerDelegate;
    Provider2 adRequestId = appComponent.adRequestIdProvider;
    Provider2 adStore = appComponent.adStoreProvider;
    Provider2 dispatcher = appComponent.dispatcherProvider;
    Provider2 handlerForCache = appComponent.mainHandlerProvider;
    // The cache factory needs requestListenerProvider and flagProvider, so it must follow them;
    // adRequestProvider is later an input of the network requester.
    PersistentCacheFactory cacheFactory =
        new PersistentCacheFactory(
            adCache, cookieManager, adRequestId, adStore, dispatcher, handlerForCache,
            this.requestListenerProvider, this.flagProvider);
    this.adRequestProvider = new SingletonProvider(cacheFactory);

    this.signalGateFlagRef = InstanceHolder.of(argBool5);
    // The argBool5 ref is used twice: here it is wrapped into signalGate for the signal list, and
    // further down it is passed unwrapped to the dependency provider.
    ConfiguratorProvider gateConfig = new ConfiguratorProvider(this.signalGateFlagRef, 20);
    SingletonProvider gate = new SingletonProvider(gateConfig);
    this.signalGate = new ModuleProvider(gate, 11);

    InstanceHolder requestParams = this.executorRef;
    RouterProvider requestRouter = new RouterProvider(requestParams, 27);
    // Re-reads the parent's dispatcher provider into the local; the signal nodes below wrap their
    // sources with this dispatcher value.
    dispatcher = appComponent.dispatcherProvider;
    // executorRef reaches sdkBinding twice, once through requestRouter and once directly;
    // sdkBinding is the one signal stored apart from the others in the list below.
    this.sdkBinding = new ComponentProvider3(requestRouter, dispatcher, requestParams, 5);

    Provider2 timeoutSource = appComponent.timeoutSignalSource;
    // The timeout and retry signals each wrap a parent source together with the dispatcher, and
    // most signals below repeat this source-plus-dispatcher pattern.
    this.timeoutProvider = new ServiceFactory12(timeoutSource, dispatcher, 14);
    Provider2 retrySource = appComponent.retrySignalSource;
    this.retryProvider = new RefProvider(retrySource, dispatcher, 15);

    this.appSetIdRef = InstanceHolder.of(argClient);
    // appSetIdProvider is shared by paramsSwitch, localeFactory and contextFactory, while the
    // unwrapped appSetIdRef goes to the dependency provider.
    this.appSetIdProvider = new ProviderDelegate(this.appSetIdRef);

    this.primaryFlagRef = InstanceHolder.of(argBool1);
    // secondaryFlagRef stays local because its only use is as an argument of paramsSwitch.
    InstanceHolder secondaryFlagRef = InstanceHolder.of(argBool2);

    dispatcher = appComponent.dispatcherProvider;
    // The eleven arguments are positional, so reordering them changes which input lands in each
    // slot. The result is wrapped once as a singleton and again as requestParamsSignal.
    SwitchingProvider2 paramsSwitch =
        new SwitchingProvider2(
            appComponent.mainHandlerProvider, this.executorRef, this.appSetIdProvider,
            appComponent.sdkVersionProvider, appComponent.applicationInstance, this.contextRef,
            this.primaryFlagRef, dispatcher, appComponent.rendererProvider, secondaryFlagRef,
            this.flagProvider);
    SingletonProvider paramsSingleton = new SingletonProvider(paramsSwitch);
    this.requestParamsSignal = new RefProvider(paramsSingleton, dispatcher, 21);

    Provider2 storage = appComponent.storageProvider;
    RouterProvider storageRouter = new RouterProvider(storage, 11);
    this.storageSignal = new SwitchingProvider(storageRouter, dispatcher, 10);

    // The same DefaultProviders.instance is kept as defaultProviders and passed to the locale,
    // request context, request supplier and prewarm factories.
    InstanceHolder defaults = DefaultProviders.instance;
    Provider2 locale = appComponent.localeProvider;
    // appSetIdProvider, defaults and contextRef are cast to Provider2 to fit this constructor's
    // parameter types.
    ModuleProviderFactory localeFactory =
        new ModuleProviderFactory(
            (Provider2) this.appSetIdProvider, (Provider2) defaults, (Provider2) this.contextRef,
            appComponent.applicationInstance, dispatcher, locale, 0);
    this.localeSignal = new SwitchingProvider(localeFactory, dispatcher, 8);

    this.listEntry = new SwitchProvider(this.contextRef, 1);
    this.requestListEntry = new ConfiguratorProvider(this.executorRef, 9);

    int listSizeHint = ListHolder.sizeHint;
    // Two one-element lists: the first holds listEntry, built from contextRef, and the second
    // holds requestListEntry, built from executorRef. ListHolder pairs them, and eventBus wraps
    // the pair with the dispatcher.
    List firstEntries = MapFactory.presizedList(1);
    List secondEntries = MapFactory.presizedList(1);
    firstEntries.add(this.listEntry);
    secondEntries.add(this.requestListEntry);

    ListHolder entryLists = new ListHolder(firstEntries, secondEntries);
    SwitchProvider entrySwitch = new SwitchProvider(entryLists, 11);
    dispatcher = appComponent.dispatcherProvider;
    this.eventBus = new SwitchingProvider(entrySwitch, dispatcher, 11);

    this.screenSignal = new ServiceFactory12(appComponent.screenSignalSource, dispatcher, 4);
    this.audioSignal = new RefProvider(appComponent.audioSignalSource, dispatcher, 10);
    this.deviceSignal = new ServiceFactory12(appComponent.deviceSignalSource, dispatcher, 5);
    this.memorySignal = new ServiceFactory12(appComponent.memorySignalSource, dispatcher, 7);
    this.batterySignal = new ServiceFactory12(appComponent.batterySignalSource, dispatcher, 9);

    ComponentFactory deviceIdFactory =
        new ComponentFactory(
            this.contextRef, appComponent.deviceInfoProvider, this.executorRef, appComponent.adIdProvider, 7);
    this.deviceIdSignal = new SwitchingProvider(deviceIdFactory, dispatcher, 14);

    this.networkSignal = new ServiceFactory12(appComponent.networkSignalSource, dispatcher, 15);

    // Unlike most signals, this source is not a parent field; it is built from the dispatcher
    // itself and wrapped with DoubleCheckLazy before going into clockSignal.
    Provider2 clockSource2 = DoubleCheckLazy.wrap(new SwitchProvider3(dispatcher, 16));
    dispatcher = appComponent.dispatcherProvider;
    this.clockSignal = new RefProvider(clockSource2, dispatcher, 2);

    this.locationSignal = new RefProvider(appComponent.locationSignalSource, dispatcher, 6);

    SwitchProvider3 buildInfoSwitch = new SwitchProvider3(appComponent.buildInfoProvider, 5);
    this.buildInfoSignal = new SwitchingProvider(dispatcher, buildInfoSwitch, 5);

    ComponentFactory2 httpFactory =
        new ComponentFactory2(appComponent.applicationInstance, appComponent.httpClientProvider, 6);
    this.httpSignal = new SwitchingProvider(httpFactory, dispatcher, 1);

    this.appSetSignal = new RefProvider(appComponent.appSetSignalSource, dispatcher, 9);
    this.consentSignal = new RefProvider(appComponent.consentSignalSource, dispatcher, 11);
    this.privacySignal = new RefProvider(appComponent.privacySignalSource, dispatcher, 14);
    this.sessionSignal = new RefProvider(appComponent.sessionSignalSource, dispatcher, 16);
    this.installSignal = new ServiceFactory12(appComponent.installSignalSource, dispatcher, 3);

    // The parent's webView provider is likewise wrapped with DoubleCheckLazy before it becomes
    // webViewSignal.
    Provider2 webViewSource = DoubleCheckLazy.wrap(new IndexedProvider(appComponent.webViewProvider, 24));
    dispatcher = appComponent.dispatcherProvider;
    this.webViewSignal = new RefProvider(webViewSource, dispatcher, 12);

    this.displaySignal = new RefProvider(appComponent.displaySignalSource, dispatcher, 29);
    this.diskSignal = new RefProvider(appComponent.diskSignalSource, dispatcher, 18);

    // NetworkClient combines the parent's network stack and build info with executorRef and
    // clockProvider, and networkStackSignal wraps its singleton.
    NetworkClient networkClient =
        new NetworkClient(
            appComponent.networkStackProvider, this.executorRef, appComponent.buildInfoProvider,
            this.clockProvider, 4);
    SingletonProvider networkClientSingleton = new SingletonProvider(networkClient);
    this.networkStackSignal = new RefProvider(networkClientSingleton, dispatcher, 19);

    // configSignal is the signal view of configCache, reached through a module wrapper and a
    // singleton.
    ModuleProvider configModule = new ModuleProvider(this.configCache, 26);
    SingletonProvider configSingleton = new SingletonProvider(configModule);
    this.configSignal = new RefProvider(configSingleton, dispatcher, 22);

    this.timezoneSignal = new RefProvider(appComponent.timezoneSignalSource, dispatcher, 25);
    this.webViewVersionSignal = new RefProvider(appComponent.webViewVersionSignalSource, dispatcher, 28);

    this.defaultProviders = defaults;

    // loaderHolderRef wraps urlWrapper and feeds both contextSwitch and loaderSignal.
    InstanceHolder loaderHolderRef = InstanceHolder.of(urlWrapper);

    AppComponent component = this.parent;
    dispatcher = component.dispatcherProvider;
    // contextSwitch gathers eleven parent and request inputs; contextFactory then joins it with
    // appSetIdProvider, defaultProviders, contextRef and executorRef to form requestContextSignal.
    SwitchingProvider2 contextSwitch =
        new SwitchingProvider2(
            dispatcher, component.applicationInstance, component.mainHandlerProvider,
            component.deviceInfoProvider, component.eventLoggerProvider, component.backoffProvider,
            component.backgroundScope, component.gmsProvider, component.clientDelegate,
            this.executorRef, loaderHolderRef);
    ProviderFactory4 contextFactory =
        new ProviderFactory4(
            dispatcher, this.appSetIdProvider, this.defaultProviders, contextSwitch, this.contextRef,
            this.executorRef);
    this.requestContextSignal = new SwitchingProvider(contextFactory, dispatcher, 9);

    this.sensorSignal = new RefProvider(component.sensorSignalSource, dispatcher, 27);
    this.languageSignal = new RefProvider(component.languageSignalSource, dispatcher, 3);

    MapHandler mediationHandler = new MapHandler(component.mediationDelegate, 12);
    this.mediationSignal = new SwitchingProvider(mediationHandler, dispatcher, 4);

    this.accessibilitySignal = new ServiceFactory12(component.accessibilitySignalSource, dispatcher, 2);

    ConfiguratorProvider applicationConfig = new ConfiguratorProvider(component.applicationInstance, 1);
    this.applicationSignal = new SwitchingProvider(applicationConfig, dispatcher, 3);

    this.processSignal = new ServiceFactory12(component.processSignalSource, dispatcher, 13);

    SwitchProvider3 loaderSwitch = new SwitchProvider3(loaderHolderRef, 2);
    SingletonProvider loaderSingleton = new SingletonProvider(loaderSwitch);
    this.loaderSignal = new RefProvider(loaderSingleton, dispatcher, 13);

    // Every signal collector of the request, gathered into one set
    int signalListSizeHint = ListHolder.sizeHint;
    // The counts 38 and 1 match what is added: thirty-eight addItem calls, from signalGate through
    // loaderSignal, and one direct add of sdkBinding to secondValue.
    DynamicValueHolder signals = new DynamicValueHolder(38, 1);
    signals.addItem(this.signalGate);
    ((List) signals.secondValue).add(this.sdkBinding);
    signals.addItem(this.timeoutProvider);
    signals.addItem(this.retryProvider);
    signals.addItem(this.requestParamsSignal);
    signals.addItem(this.storageSignal);
    signals.addItem(this.localeSignal);
    signals.addItem(this.eventBus);
    signals.addItem(this.screenSignal);
    signals.addItem(this.audioSignal);
    signals.addItem(this.deviceSignal);
    signals.addItem(this.memorySignal);
    signals.addItem(this.batterySignal);
    signals.addItem(this.deviceIdSignal);
    signals.addItem(this.networkSignal);
    signals.addItem(this.clockSignal);
    signals.addItem(this.locationSignal);
    signals.addItem(this.buildInfoSignal);
    signals.addItem(this.httpSignal);
    signals.addItem(this.appSetSignal);
    signals.addItem(this.consentSignal);
    signals.addItem(this.privacySignal);
    signals.addItem(this.sessionSignal);
    signals.addItem(this.installSignal);
    signals.addItem(this.webViewSignal);
    signals.addItem(this.displaySignal);
    signals.addItem(this.diskSignal);
    signals.addItem(this.networkStackSignal);
    signals.addItem(this.configSignal);
    signals.addItem(this.timezoneSignal);
    signals.addItem(this.webViewVersionSignal);
    signals.addItem(this.requestContextSignal);
    signals.addItem(this.sensorSignal);
    signals.addItem(this.languageSignal);
    signals.addItem(this.mediationSignal);
    signals.addItem(this.accessibilitySignal);
    signals.addItem(this.applicationSignal);
    signals.addItem(this.processSignal);
    signals.addItem(this.loaderSignal);

    // buildPayload turns the collected signals into a ListHolder. WebViewFactory2 takes it as its
    // first argument, along with the executor, the background scope, the dispatcher, executorRef
    // and the request-listener map.
    ListHolder signalList = signals.buildPayload();
    Provider2 executor = component.executorProvider;
    LazyProviderDelegate reportScope = component.backgroundScope;
    Provider2 reportDispatcher = component.dispatcherProvider;
    this.reportProvider =
        new WebViewFactory2(
            signalList, executor, reportScope, reportDispatcher, this.executorRef, this.requestListenerProvider);

    LazyProviderDelegate cookieManagerForSetter = component.cookieManagerDelegate;
    this.cookieProvider = new MapHandler(cookieManagerForSetter, 28);

    Provider2 inflightLimiter = component.inflightLimiterProvider;
    this.zenithProvider = new ModuleProvider(inflightLimiter, 8);

    InstanceHolder emptySetterMapProvider = LazyMapSnapshot.EMPTY_PROVIDER;
    // The capacity 5 equals the five setters below. Each setter is put only after a null check,
    // and a null one is reported through Logger2.reportUninitialized before the constructor
    // throws.
    LinkedHashMap setterMap = MapFactory.newLinkedHashMap(5);

    // cookieProvider and zenithProvider were just created with new, so their checks cannot fail;
    // the three setters read from the parent are the ones that can be null here.
    MapHandler setCookie = this.cookieProvider;
    if (setCookie != null) {
      setterMap.put("setCookie", setCookie);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }

    Provider2 setInspectorGesture = component.inspectorGestureSetter;
    if (setInspectorGesture != null) {
      setterMap.put("setInspectorGesture", setInspectorGesture);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }

    Provider2 setInspectorServerData = component.inspectorServerDataSetter;
    if (setInspectorServerData != null) {
      setterMap.put("setInspectorServerData", setInspectorServerData);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }

    Provider2 setTestMode = component.testModeSetter;
    if (setTestMode != null) {
      setterMap.put("setTestMode", setTestMode);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }

    ModuleProvider setZenithTotalInflightAdLimit = this.zenithProvider;
    if (setZenithTotalInflightAdLimit != null) {
      setterMap.put("setZenithTotalInflightAdLimit", setZenithTotalInflightAdLimit);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }

    // The setter map is wrapped as a snapshot, then a switch, then a singleton, and that one
    // setters object goes to both the network requester and the prewarm factory.
    LazyMapSnapshot setterSnapshot = new LazyMapSnapshot(setterMap);
    MapSwitchProvider setterSwitch = new MapSwitchProvider(setterSnapshot, 0);
    SingletonProvider setters = new SingletonProvider(setterSwitch);

    Provider2 requesterDispatcher = component.dispatcherProvider;
    LazyProviderDelegate requesterCookieManager = component.cookieManagerDelegate;
    LazyProviderDelegate flags = component.flagsDelegate;
    Provider2 interceptor = component.interceptorProvider;
    Provider2 logger = component.loggerProvider;
    LazyProviderDelegate requesterAdCache = component.adCacheDelegate;
    Provider2 keyValueStore = component.keyValueStoreProvider;
    InstanceHolder application = component.applicationInstance;

    // The request supplier draws only on parent providers plus defaultProviders, and its singleton
    // is one of the network requester's inputs.
    ValueSupplier requestSupplier =
        new ValueSupplier(
            requesterDispatcher, requesterCookieManager, flags, interceptor, this.defaultProviders, logger,
            requesterAdCache, keyValueStore, application);
    SingletonProvider requestSupplierSingleton = new SingletonProvider(requestSupplier);

    Provider2 jobScheduler = component.jobSchedulerProvider;
    Provider2 keepAlive = component.keepAliveProvider;
    Provider2 requesterConfigStore = component.configStoreProvider;
    Provider2 diskCache = component.diskCacheProvider;
    LazyProviderDelegate requesterScope = component.backgroundScope;
    // This factory needs adRequestProvider, reportProvider, setters and requestSupplierSingleton,
    // which is why they are built above. networkRequesterProvider then feeds prewarm, the loader,
    // the load-listener map and the final loader.
    AdEventDispatcherFactory requesterFactory =
        new AdEventDispatcherFactory(
            requesterAdCache, this.adRequestProvider, this.reportProvider, this.executorRef, this.contextRef,
            this.requestListenerProvider, setters, requestSupplierSingleton, jobScheduler, keepAlive,
            requesterDispatcher, requesterConfigStore, flags, diskCache, requesterScope);
    this.networkRequesterProvider = new SingletonProvider(requesterFactory);

    LazyProviderDelegate preload = component.preloadDelegate;
    Provider2 prewarmConfig = component.prewarmConfigProvider;
    // The prewarm factory depends on networkRequesterProvider, so it must come after it;
    // adLoadProvider in turn feeds loaderFactory.
    PrewarmFactory prewarmFactory =
        new PrewarmFactory(
            this.executorRef, this.requestListenerProvider, setters, preload, prewarmConfig, this.contextRef,
            this.networkRequesterProvider, flags, this.defaultProviders);
    this.adLoadProvider = new SingletonProvider(prewarmFactory);

    // Reassigns the alias to the same parent object, so the reads below are unaffected.
    component = this.parent;
    LazyProviderDelegate loaderPreload = component.preloadDelegate;
    LoaderProvider loaderFactory =
        new LoaderProvider(
            this.executorRef, this.contextRef, this.networkRequesterProvider, this.adLoadProvider, loaderPreload);
    this.loaderProvider = new SingletonProvider(loaderFactory);

    this.adLifecycleLoadListener = new ConfiguratorProvider(this.loggerRef, 10);

    // A second stats tracker, separate from the one near the top, is built from configCache,
    // executorRef, the network stack and the main handler for use in the load-listener map.
    Provider2 loadNetworkStack = component.networkStackProvider;
    Provider2 loadHandler = component.mainHandlerProvider;
    ServiceFactory8 statsLoadFactory =
        new ServiceFactory8(this.configCache, this.executorRef, loadNetworkStack, loadHandler, 0);
    SingletonProvider statsLoadTracker = new SingletonProvider(statsLoadFactory);
    this.adUnitStatsLoadListener = new ServiceProvider3(statsLoadTracker, 18);

    Provider2 debugSignals = component.debugSignalsProvider;
    this.debugSignalsLoadListener = new ModuleProvider(debugSignals, 24);

    Provider2 loadCustomTabs = component.customTabsProvider;
    this.customTabsLoadListener = new ModuleProvider(loadCustomTabs, 12);

    InstanceHolder emptyLoadMapProvider = LazyMapSnapshot.EMPTY_PROVIDER;

    // The capacity 5 matches four guarded puts plus the network requester entry that putAndBuild
    // adds; LinkedHashMap keeps their insertion order.
    LinkedHashMap loadListenerMap = MapFactory.newLinkedHashMap(5);

    ConfiguratorProvider loadListener = this.adLifecycleLoadListener;
    if (loadListener != null) {
      loadListenerMap.put("InspectorAdLifecycleMonitorLoadListener", loadListener);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }

    ServiceProvider3 adLoadStatsTrackerTask = this.adUnitStatsLoadListener;
    if (adLoadStatsTrackerTask != null) {
      loadListenerMap.put("adUnitStatsTrackerAdLoadListener", adLoadStatsTrackerTask);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }

    ModuleProvider debugSignalsAdLoadListener = this.debugSignalsLoadListener;
    if (debugSignalsAdLoadListener != null) {
      loadListenerMap.put("debugSignalsAdLoadListener", debugSignalsAdLoadListener);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }

    ModuleProvider customTabsConnectionInitializationTaskInternalAdLoadListener = this.customTabsLoadListener;
    if (customTabsConnectionInitializationTaskInternalAdLoadListener != null) {
      loadListenerMap.put("customTabsConnectionInitializationTaskInternalAdLoadListener",
          customTabsConnectionInitializationTaskInternalAdLoadListener);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }

    // Everything that follows is nested in this check, so the remaining final fields are set only
    // on the non-null path. The else branch has to end by throwing, because Java requires every
    // final field to be assigned when a constructor completes normally.
    Provider2 networkRequesterLoadListener = this.networkRequesterProvider;
    if (networkRequesterLoadListener != null) {
      LazyMapSnapshot loadListeners =
          MapBuilder.putAndBuild(
              loadListenerMap,
              "NetworkTransactionRequesterLoadListener",
              networkRequesterLoadListener,
              loadListenerMap);

      // loadScope is the parent's background scope and is reused as the first argument of
      // loadDispatcherFactory.
      LazyProviderDelegate loadScope = component.backgroundScope;
      MapProviderFactory loadListenerFactory = new MapProviderFactory(loadScope, loadListeners, 1);
      this.networkLoadProvider = new SingletonProvider(loadListenerFactory);

      Provider2 dispatchHandler = component.mainHandlerProvider;
      ValueSupplier sessionSupplier = component.sessionSupplier;
      Provider2 lifecycle = component.lifecycleProvider;

      // The load dispatcher joins the load-listener provider with configRef and sessionProvider,
      // and it is handed to VariantFactory below.
      ProviderFactory2 loadDispatcherFactory =
          new ProviderFactory2(
              loadScope, dispatchHandler, sessionSupplier, lifecycle, this.networkLoadProvider, this.configRef,
              this.sessionProvider);
      this.loadDispatcherProvider = new SingletonProvider(loadDispatcherFactory);

      InstanceHolder publisherTraceRef = InstanceHolder.of(traceMeta1);
      this.publisherTraceProvider = new ProviderDelegate(publisherTraceRef);

      InstanceHolder internalTraceRef = InstanceHolder.of(traceMeta2);
      ProviderDelegate internalTraceProvider = new ProviderDelegate(internalTraceRef);
      // traceProvider pairs the publisher trace from traceMeta1 with the internal trace from
      // traceMeta2; the dependency provider, the pipeline and the final loader each take it.
      RefProvider traceRef = new RefProvider(this.publisherTraceProvider, internalTraceProvider, 4);
      this.traceProvider = new SingletonProvider(traceRef);

      InstanceHolder configSourceRef = InstanceHolder.of(configSource);
      ServiceFactory serviceFactory = component.serviceFactory;
      Provider2 overlay = component.overlayProvider;
      // The dependency provider takes fourteen inputs, mostly per-request refs: traceProvider,
      // executorRef, appSetIdRef, configSourceRef, primaryFlagRef, signalGateFlagRef,
      // bannerRefreshRef, loggerRef and configRef.
      DependencyProvider dependencies =
          new DependencyProvider(
              serviceFactory, this.traceProvider, this.executorRef, this.appSetIdRef, configSourceRef,
              this.primaryFlagRef, this.handlerSource, this.sessionProvider, this.configCache,
              this.signalGateFlagRef, this.bannerRefreshRef, overlay, this.loggerRef, this.configRef);

      SingletonProvider dependencySingleton = new SingletonProvider(dependencies);

      LazyProviderDelegate variantScope = component.backgroundScope;
      LazyProviderDelegate crashReporter = component.crashReporterDelegate;
      Provider2 variantJobScheduler = component.jobSchedulerProvider;
      Provider2 variantHandler = component.mainHandlerProvider;
      // VariantFactory combines the load dispatcher and the dependency singleton with the parent's
      // scope, crash reporter, job scheduler and handler, and its result goes into the pipeline.
      VariantFactory variants =
          new VariantFactory(
              variantScope, crashReporter, variantJobScheduler, variantHandler, this.loadDispatcherProvider,
              dependencySingleton, 2);

      Provider2 pipelineDispatcher = component.dispatcherProvider;
      // The pipeline is assembled from configCache, sessionProvider, configRef, loaderProvider,
      // variants, traceProvider, the request-listener map, the dispatcher and networkLoadProvider.
      ValueSupplier pipeline =
          new ValueSupplier(
              this.configCache, this.sessionProvider, this.configRef, this.loaderProvider, variants,
              this.traceProvider, this.requestListenerProvider, pipelineDispatcher, this.networkLoadProvider, 1);
      this.requestPipelineProvider = new SingletonProvider(pipeline);

      // The final loader is built from configCache, sessionProvider, traceProvider,
      // requestListenerProvider, networkRequesterProvider and the dispatcher, and it is what
      // getEngine returns.
      AdLoaderFactory adLoaderFactory =
          new AdLoaderFactory(
              this.configCache, this.sessionProvider, this.traceProvider, this.requestListenerProvider,
              this.networkRequesterProvider, pipelineDispatcher, 2);
      this.finalProvider = new SingletonProvider(adLoaderFactory);
    } else {
      Logger2.reportUninitialized("provider");
      throw null;
    }
  }

  /**
   * Returns whatever finalProvider yields, cast to TimedAdLoader; if that factory produces another
   * type, the cast throws ClassCastException.
   */
  @Override
  public final TimedAdLoader getEngine() {
    return (TimedAdLoader) finalProvider.get();
  }
}
