/*
 * Assembles, for one ad request, a graph of providers from the constructor's arguments and the
 * app-wide providers of an AppComponent, and exposes five results through the AdServicesApi
 * methods. Every argument except appComponent is wrapped in InstanceFactory.of, and some of them
 * also in ProviderDelegate. Factories combine these holders with app providers, and many are
 * wrapped in SingletonProvider and kept in fields that later steps reuse, so the constructor runs
 * in dependency order. Listeners and message handlers are gathered into string-keyed
 * LinkedHashMaps, wrapped in LazyMapSnapshot and handed to dispatchers or installers. Two
 * dependency loops are closed by LazyProviderDelegate placeholders, which are created empty and
 * given a provider by setDelegate before the constructor returns.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.AdServicesApi;
import app.core.ArrayFormatter;
import app.core.DefaultTimeouts;
import app.core.FollowUrlsConfigurator;
import app.core.FollowUrlsInitializer;
import app.core.GmsgInstaller;
import app.core.Logger2;
import app.core.MapBuilder;
import app.core.MapFactory;
import app.core.NativeAdHolder;
import app.core.Provider2;
import app.core.ProviderConstant;
import app.core.SharedInstanceHolder;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every field is final and assigned only in the constructor, so the graph is fixed once the object
 * exists. The interface methods only call get() on providers already built here and create nothing
 * themselves.
 */
public final class AdServicesComponent implements AdServicesApi {
  /**
   * Kept as a field and also read throughout the constructor for the app-wide providers, such as
   * main thread, clock and lightweight scope, that are mixed with the per-request holders.
   */
  public final AppComponent appComponent;

  public final Provider2 adSettingsProvider;
  /**
   * Despite its name, this holds the AdConfiguration argument. It is passed to a large share of
   * the factories below, so changing what it wraps reaches most listeners.
   */
  public final InstanceFactory timeSource;
  /**
   * Holds the CommonConfiguration argument. It feeds adLoaderFactory, the post-click lifecycle,
   * both click listener combiners, the session controller, the request context, openAdFactory and
   * the cross-process configurator.
   */
  public final InstanceFactory deviceInfo;
  /**
   * These three delegates wrap the publisher request, internal request and render trace metadata
   * arguments, in that order, whatever their names say. Their only consumer is the factory behind
   * sessionProvider.
   */
  public final ProviderDelegate connectivityProvider;
  public final ProviderDelegate networkStateProvider;
  public final ProviderDelegate locationProvider;
  public final Provider2 sessionProvider;
  /**
   * Holds the AdRequestScope argument. contextProvider wraps this same holder, while
   * serviceFactory12 and the web view lifecycle factory take the holder itself.
   */
  public final InstanceFactory contextHolder;
  public final ProviderDelegate contextProvider;
  public final Provider2 webViewProvider;
  /**
   * Holds the second AdContainerView argument, and scheduledExecutorHolder holds the first. This
   * holder reaches the OMID, click listener, rewarded listener and dispatcher factories. The other
   * reaches the ping monitor and the ad viewability monitor.
   */
  public final InstanceFactory executorHolder;
  public final ProviderDelegate executorProvider;
  /**
   * Placeholder for the listener registry. It is handed to many factories before it has a
   * delegate, and the setDelegate call further down is what gives it a provider.
   */
  public final LazyProviderDelegate listenerRegistry;
  public final MapHandler listenerRegistryAdapter;
  public final Provider2 adEventListenerProvider;
  public final Provider2 fullscreenListenerProvider;
  public final Provider2 rewardedListenerProvider;
  public final Provider mraidEventProvider;
  public final ComponentProvider3 adLoaderFactory;
  public final InstanceFactory scheduledExecutorHolder;
  public final ProviderDelegate scheduledExecutorProvider;
  /**
   * Holds the ServerTransaction argument and is read by the ping monitor and the persistent cache
   * factory.
   */
  public final InstanceFactory scheduler;
  public final InstanceFactory maxRetriesHolder;
  public final Provider2 constantProvider;
  /**
   * Holds the SequenceCounter argument and is read by the ping monitor and the session controller.
   */
  public final InstanceFactory locationProviderHolder;
  /**
   * Holds the AdFormat2 argument. Besides the factories that take it directly, it is cast to
   * Provider2 for the request throttler.
   */
  public final InstanceFactory mediaHolder;
  public final Provider2 mediaProvider;
  public final ListHolder listeners;
  public final Provider2 pingMonitorProvider;
  public final Provider2 delegatingListenerProvider;
  public final InstanceFactory adRequestHolder;
  public final ComponentProvider requestThrottler;
  public final Provider2 statsListenerProvider;
  public final Provider2 playPrewarmHolder;
  public final Provider2 playPrewarmProvider;
  public final Provider2 lifecycleTrackerProvider;
  public final Provider2 preloadCloseProvider;
  public final Provider2 persistentCacheMonitorProvider;
  public final Provider2 webSessionProvider;
  public final Provider2 omidMonitorProvider;
  public final Provider2 webViewLifecycleProvider;
  public final Provider2 safeBrowsingProvider;
  public final Provider2 postClickLifecycleProvider;
  public final Provider2 postClickConfigProvider;
  public final Provider2 clickListenerProvider;
  public final Provider2 clickListenerV2Provider;
  public final Provider2 timeoutProvider;
  public final Provider2 adEventHandlerProvider;
  public final SwitchProvider3 trackingRewardedProvider;
  public final SwitchProvider3 delegatingRewardedProvider;
  public final Provider2 adEventListenersProvider;
  public final Provider2 loggerProvider;
  public final Provider2 adUrlProvider;
  public final Provider2 messageQueueProvider;
  public final ModuleProvider appEventHandler;
  public final SimpleProvider canOpenUrlsHandler;
  public final TypedProvider canOpenIntentsHandler;
  public final ServiceProviderFactory4 canOpenAppHandler;
  public final Provider2 adSizeProvider;
  public final TypedProvider clickHandler;
  public final Provider delegatingAdEventListenerHolderProvider;
  public final TypedProvider delayPageLoadedHandler;
  public final HandlerProvider httpTrackHandler;
  public final HandlerProvider locationInfoHandler;
  public final ServiceProvider3 logScionHandler;
  public final HandlerProvider mraidHandler;
  public final SwitchProvider3 mraidLoadedHandler;
  public final AdEventDispatcherFactory adEventDispatcher;
  /**
   * Holds the AdRequestExtras argument. Its only consumer is openActionFactory.
   */
  public final InstanceFactory timeoutValueHolder;
  public final TypedProvider appEventRouter;
  public final Provider clickRouter;
  public final HandlerProvider delayPageLoadedRouter;
  public final SwitchProvider3 httpTrackRouter;
  /**
   * Second placeholder, filled only after openAdFactory is built. openHandler and openAdHandler
   * wrap it before that point.
   */
  public final LazyProviderDelegate openListenerList;
  public final MapHandler openHandler;
  public final SwitchProvider3 resultHandler;
  public final RouterProvider videoHandler;
  public final RouterProvider videoMetaHandler;
  public final Provider closeHandler;
  public final Provider customCloseHandler;
  public final SimpleProvider delayPageClosedHandler;
  public final Provider2 backButtonSource;
  public final RouterProvider backButtonHandler;
  public final SwitchProvider3 persistentPairHandler;
  public final MapSwitchProvider gmsgHandlerInstaller;
  public final MapHandler openAdHandler;
  public final RouterProvider resultRouter;
  public final RouterProvider videoRouter;
  public final ServiceProvider3 videoMetaRouter;
  public final HandlerProvider logHandler;
  public final RouterProvider paidPersonalizationHandler;
  public final SwitchProvider3 resetPaidHandler;
  public final RouterProvider persistentPairRouter;
  public final HandlerProvider interstitialPropertiesHandler;
  public final Provider customCloseRouter;
  public final Provider closeRouter;
  public final SimpleProvider delayPageClosedRouter;
  public final HandlerProvider backButtonRouter;
  public final RouterProvider rewardHandler;
  public final RouterProvider delegatingAdEventListenerProvider;
  public final SwitchProvider3 adMetadataHandler;
  public final MapSwitchProvider standardGmsgHandler;
  public final Provider2 analyticsListenerProvider;
  public final Provider2 visibilityEmitterProvider;
  public final Provider2 viewabilityProvider;
  public final ServiceProvider3 viewabilityMonitorInitializer;
  public final Provider2 pauseResumeListenerProvider;
  public final Provider2 visibilityChangedListenerProvider;
  public final Provider2 webViewVisibilityEmitterProvider;
  public final ModuleProvider webViewViewabilityInitializer;
  public final MapHandler adEventEmitter;
  public final ModuleProvider mraidRequestHandler;
  public final ModuleProvider firebaseEventHandler;
  public final ModuleProvider safeBrowsingClickHandler;
  public final ConfiguratorProvider crossProcessConfigurator;
  public final Provider2 gmsgInstallerProvider;

  /**
   * Both AdContainerView parameters have the same type, so swapped arguments still compile but
   * send each view to the other view's consumers. The last parameter, adRequestParams2, is an
   * AdRequestExtras.
   */
  public AdServicesComponent(
      AppComponent appComponent,
      AdRequestParams adRequestParams,
      AdFormat2 adFormat,
      Integer maxRetries,
      AdConfiguration adConfiguration,
      CommonConfiguration commonConfiguration,
      ServerTransaction serverTransaction,
      PublisherRequestTraceMeta publisherRequestTraceMeta,
      InternalRequestTraceMeta internalRequestTraceMeta,
      RenderTraceMeta renderTraceMeta,
      AdSessionSettings adSessionSettings,
      SequenceCounter sequenceCounter,
      ImpressionDataReader impressionDataReader,
      AdRequestScope adRequestScope,
      AdContainerView adContainerView,
      AdContainerView adContainerView2,
      AdRequestExtras adRequestParams2) {
    this.appComponent = appComponent;

    // Wraps the shared ArrayFormatter instance. Its only consumer is the session controller
    // factory.
    this.adSettingsProvider = new SingletonProvider(ArrayFormatter.INSTANCE);
    this.timeSource = InstanceFactory.of(adConfiguration);
    this.deviceInfo = InstanceFactory.of(commonConfiguration);

    // The publisher, internal and render trace metadata values are each put in a holder and then a
    // delegate, so the session factory receives providers rather than the values themselves.
    InstanceFactory publisherRequestTraceMetaHolder =
        InstanceFactory.of(publisherRequestTraceMeta);
    this.connectivityProvider = new ProviderDelegate(publisherRequestTraceMetaHolder);

    InstanceFactory internalRequestTraceMetaHolder =
        InstanceFactory.of(internalRequestTraceMeta);
    this.networkStateProvider = new ProviderDelegate(internalRequestTraceMetaHolder);

    InstanceFactory renderTraceMetaHolder = InstanceFactory.of(renderTraceMeta);
    this.locationProvider = new ProviderDelegate(renderTraceMetaHolder);

    InstanceFactory adSessionSettingsHolder = InstanceFactory.of(adSessionSettings);

    ProviderDelegate sessionSettingsProvider = new ProviderDelegate(adSessionSettingsHolder);
    // The fourth delegate, over the session settings, stays a local variable, so this factory is
    // the only one that sees AdSessionSettings.
    ComponentFactory componentFactory =
        new ComponentFactory(
            connectivityProvider,
            networkStateProvider,
            locationProvider,
            sessionSettingsProvider,
            0);
    // This one provider object goes to the ping monitor, the delegating listener, both click
    // listeners, the session controller, the ad URL builder, the MRAID config and the open
    // actions. All of them read the session through the same object.
    this.sessionProvider = new SingletonProvider(componentFactory);

    this.contextHolder = InstanceFactory.of(adRequestScope);

    this.contextProvider = new ProviderDelegate(contextHolder);
    // Combines the app web view factory, the request scope and the main thread. The resulting
    // webViewProvider feeds rewardedListenerProvider and is also registered later as
    // "MraidViewabilityEventListener".
    LifecycleFactory lifecycleFactory =
        new LifecycleFactory(
            appComponent.webViewFactoryProvider,
            this.contextProvider,
            appComponent.mainThreadProvider,
            6);
    this.webViewProvider = new SingletonProvider(lifecycleFactory);

    this.executorHolder = InstanceFactory.of(adContainerView2);

    this.executorProvider = new ProviderDelegate(executorHolder);

    // Every consumer built between here and the setDelegate call holds this same object. That is
    // how a factory can take the registry as input while also being one of the registry's own
    // listeners.
    this.listenerRegistry = new LazyProviderDelegate();

    // Puts the registry into the fullscreen MRAID listener map below. That map leads through
    // fullscreenListenerProvider, rewardedListenerProvider and mraidEventProvider back into the
    // registry's own listener map, one of the loops this placeholder resolves.
    this.listenerRegistryAdapter = new MapHandler(listenerRegistry, 4);
    // Built from the request scope holder and the main thread, and registered as
    // "FirstPartyFullscreenMraidEventListener" next to the registry adapter.
    ServiceFactory12 serviceFactory12 =
        new ServiceFactory12(contextHolder, appComponent.mainThreadProvider, 8);
    this.adEventListenerProvider = new SingletonProvider(serviceFactory12);

    InstanceFactory factory = LazyMapSnapshot.EMPTY_PROVIDER;

    // Sized for two entries. "AdEventListener" is put directly. The second key and its provider
    // are passed to MapBuilder.withEntry together with this same map, which appears twice in that
    // call.
    LinkedHashMap linkedHashMap = MapFactory.newLinkedHashMap(2);

    MapHandler mapHandler = this.listenerRegistryAdapter;
    // throw null raises a NullPointerException, so construction stops here even if Logger2.fail
    // returns. The same guard precedes each field-backed provider placed into a hand-built map
    // below.
    if (mapHandler == null) {
      Logger2.fail("provider");
      throw null;
    }
    String string = "AdEventListener";
    linkedHashMap.put(string, mapHandler);

    Provider2 fullscreenMraidListener = this.adEventListenerProvider;
    if (fullscreenMraidListener == null) {
      Logger2.fail("provider");
      throw null;
    }

    String string2 = "FirstPartyFullscreenMraidEventListener";
    LazyMapSnapshot fullscreenListenerMap =
        MapBuilder.withEntry(linkedHashMap, string2, fullscreenMraidListener, linkedHashMap);
    // Dispatcher over the two-entry map, driven by the app's background context provider. It
    // becomes fullscreenListenerProvider, one input of rewardedListenerProvider.
    MapListenerFactory mapListenerFactory =
        new MapListenerFactory(
            appComponent.backgroundContextProvider,
            fullscreenListenerMap,
            2);
    this.fullscreenListenerProvider = new SingletonProvider(mapListenerFactory);

    // Combines the web view, the second container view, the coroutine scope and the fullscreen
    // dispatcher. Besides mraidEventProvider, the MRAID handler and openAdFactory also take
    // rewardedListenerProvider.
    DependencyProviderHolder dependencyProviderHolder =
        new DependencyProviderHolder(
            appComponent.webViewFactoryProvider,
            appComponent.mainThreadProvider,
            appComponent.backgroundContextProvider,
            webViewProvider,
            executorProvider,
            appComponent.coroutineScopeProvider,
            fullscreenListenerProvider);
    this.rewardedListenerProvider = new SingletonProvider(dependencyProviderHolder);

    ServiceProviderFactory4 serviceProviderFactory4 =
        new ServiceProviderFactory4(rewardedListenerProvider, 4);
    SingletonProvider singletonProvider = new SingletonProvider(serviceProviderFactory4);

    // Wrapped twice: a SingletonProvider around a ServiceProviderFactory4 over
    // rewardedListenerProvider, then a Provider. The outer object is what the registry lists as
    // "MraidAdEventListener".
    this.mraidEventProvider = new Provider(singletonProvider, 3);
    AdRequestParamsHolder adRequestParamsHolder = appComponent.adRequestParamsHolder;

    // Combines AdConfiguration, CommonConfiguration and the app's request parameter holder. The
    // ping monitor and adSizeFactory share it.
    this.adLoaderFactory =
        new ComponentProvider3(timeSource, deviceInfo, adRequestParamsHolder, 3);

    this.scheduledExecutorHolder = InstanceFactory.of(adContainerView);

    this.scheduledExecutorProvider =
        new ProviderDelegate(scheduledExecutorHolder);

    this.scheduler = InstanceFactory.of(serverTransaction);

    this.maxRetriesHolder = InstanceFactory.of(maxRetries);
    this.constantProvider = new SingletonProvider(ProviderConstant.INSTANCE);
    this.locationProviderHolder = InstanceFactory.of(sequenceCounter);

    this.mediaHolder = InstanceFactory.of(adFormat);

    // mediaProvider is the only element of the one-element list. The second list is created with
    // size zero and nothing is added to it. Both lists go into the ListHolder passed to the ping
    // monitor.
    ConfiguratorProvider configuratorProvider = new ConfiguratorProvider(mediaHolder, 4);
    this.mediaProvider = new SingletonProvider(configuratorProvider);

    int defaultSize = ListHolder.DEFAULT_SIZE;
    List list = MapFactory.presizedList(1);
    List collectionProviders = MapFactory.presizedList(0);
    list.add(this.mediaProvider);
    this.listeners = new ListHolder(list, collectionProviders);
    InstanceFactory impressionDataReaderHolder = InstanceFactory.of(impressionDataReader);

    // Takes eighteen inputs, among them listenerRegistry before it has a delegate. The result is
    // registered as "TrackingPingMonitorAsAdEventListener" and, through trackingRewardedProvider,
    // as a rewarded listener, so it is both a consumer and a member of the registry.
    PingMonitorFactory pingMonitorFactory =
        new PingMonitorFactory(
            appComponent.clockProvider,
            appComponent.pingSenderProvider,
            appComponent.networkProvider,
            this.adLoaderFactory,
            scheduledExecutorProvider,
            scheduler,
            timeSource,
            sessionProvider,
            maxRetriesHolder,
            appComponent.handlerProvider,
            this.constantProvider,
            appComponent.flagValueProvider,
            this.locationProviderHolder,
            listenerRegistry,
            appComponent.trackingUrlProvider,
            listeners,
            appComponent.lightweightScopeProvider,
            impressionDataReaderHolder);
    this.pingMonitorProvider = new SingletonProvider(pingMonitorFactory);

    // delegatingListenerProvider has three roles below: an ad event listener in the registry, a
    // rewarded listener through SwitchProvider3, and a metadata listener through a RouterProvider.
    // It is also a direct input of the session controller.
    DelegatingFactory delegatingFactory =
        new DelegatingFactory(
            appComponent.backgroundContextProvider,
            appComponent.lightweightScopeProvider,
            this.sessionProvider,
            appComponent.clockProvider,
            3);
    this.delegatingListenerProvider = new SingletonProvider(delegatingFactory);

    // Holds AdRequestParams. It feeds the throttler, stats, persistent cache, ad URL, session
    // controller and Firebase analytics factories.
    this.adRequestHolder = InstanceFactory.of(adRequestParams);
    // The cast of mediaHolder to Provider2 is checked at run time, so a ClassCastException is
    // thrown here unless that InstanceFactory object is also a Provider2.
    this.requestThrottler =
        new ComponentProvider(
            appComponent.throttlerProvider, adRequestHolder, (Provider2) mediaHolder, 7);

    ComponentFactory2 statsFactory =
        new ComponentFactory2(appComponent.adStatsProvider, adRequestHolder, 9);
    this.statsListenerProvider = new SingletonProvider(statsFactory);

    // Built through SingletonProviders.of rather than new SingletonProvider. Both
    // PlayPrewarmFactory and openAdFactory take this holder.
    this.playPrewarmHolder =
        SingletonProviders.of(
            new ComponentFactory2(
                appComponent.contextFactory, appComponent.lightweightScopeProvider, 8));

    PlayPrewarmFactory playPrewarmFactory =
        new PlayPrewarmFactory(
            appComponent.contextFactory,
            timeSource,
            appComponent.playServicesProvider,
            appComponent.lightweightScopeProvider,
            appComponent.clockProvider,
            this.playPrewarmHolder,
            appComponent.configurationProvider,
            appComponent.backgroundContextProvider,
            appComponent.coroutineScopeProvider);
    this.playPrewarmProvider = new SingletonProvider(playPrewarmFactory);

    // LifecycleFactory is reused here with the app's lifecycle tracker, the ad format and the
    // lifecycle config, a different argument list and final integer from the web view case above.
    LifecycleFactory lifecycleTrackerFactory =
        new LifecycleFactory(
            appComponent.adLifecycleTrackerProvider,
            mediaHolder,
            appComponent.lifecycleConfigProvider,
            0);
    this.lifecycleTrackerProvider = new SingletonProvider(lifecycleTrackerFactory);

    EmitContinuation2Factory preloadCloseFactory =
        new EmitContinuation2Factory(
            appComponent.preloadManagerProvider,
            appComponent.backgroundContextProvider,
            mediaHolder,
            appComponent.lightweightScopeProvider,
            appComponent.clockProvider,
            2);
    this.preloadCloseProvider = new SingletonProvider(preloadCloseFactory);

    // This single instance goes to both the persistent cache factory and the logger factory.
    InstanceFactory sharedInstance = SharedInstanceHolder.INSTANCE;

    PersistentCacheFactory cacheFactory =
        new PersistentCacheFactory(
            scheduler,
            appComponent.persistentCacheProvider,
            appComponent.cacheStoreProvider,
            adRequestHolder,
            mediaHolder,
            sharedInstance,
            appComponent.serializerProvider,
            appComponent.configurationProvider);
    this.persistentCacheMonitorProvider = new SingletonProvider(cacheFactory);

    // Although built from a NetworkClient, this result is what getAdStatsHandler casts to
    // WebSessionManager, and OmidFactory takes it as input. That is why this block comes before
    // the OMID one.
    NetworkClient networkFactory =
        new NetworkClient(
            appComponent.webSessionStoreProvider,
            timeSource,
            appComponent.lightweightScopeProvider,
            appComponent.webSettingsProvider,
            5);
    this.webSessionProvider = new SingletonProvider(networkFactory);

    // omidMonitorProvider has six consumers: the web view lifecycle monitor, the registry entry
    // "OmidMonitorAsAdEventListener", both click listener factories, the ad event dispatcher and
    // the open action factory.
    OmidFactory omidFactory =
        new OmidFactory(
            appComponent.webSettingsProvider,
            appComponent.mainThreadProvider,
            timeSource,
            appComponent.webSessionStoreProvider,
            this.executorHolder,
            this.webSessionProvider,
            appComponent.lightweightScopeProvider);
    this.omidMonitorProvider = new SingletonProvider(omidFactory);

    ComponentFactory2 webViewLifecycleFactory =
        new ComponentFactory2(
            contextHolder,
            omidMonitorProvider,
            14);
    this.webViewLifecycleProvider = new SingletonProvider(webViewLifecycleFactory);

    // safeBrowsingProvider is shared by the registry, the session controller, the MRAID handler,
    // openAdFactory and the "SafeBrowsingClickListener" installer.
    SafeBrowsingFactory safeBrowsingFactory =
        new SafeBrowsingFactory(
            appComponent.safeBrowsingClientProvider,
            timeSource,
            appComponent.safeBrowsingConfigProvider,
            appComponent.urlCheckerProvider,
            mediaHolder,
            appComponent.lightweightScopeProvider);
    this.safeBrowsingProvider = new SingletonProvider(safeBrowsingFactory);

    InstanceFactory emptyAdEventListeners = LazyMapSnapshot.EMPTY_PROVIDER;

    // Thirteen listener entries, matching the builder's constructor argument. One of them,
    // CustomTabsConnectionInitializationTask, comes straight from the app component rather than
    // from this constructor.
    ProviderMapBuilder listenerMapBuilder = new ProviderMapBuilder(13);
    listenerMapBuilder.put("MraidAdEventListener", mraidEventProvider);
    listenerMapBuilder.put("TrackingPingMonitorAsAdEventListener", pingMonitorProvider);
    listenerMapBuilder.put("DelegatingAdEventListener", delegatingListenerProvider);
    listenerMapBuilder.put("RequestThrottlerV2AdMonitor", requestThrottler);
    listenerMapBuilder.put("AdStatsTrackerListener", statsListenerProvider);
    listenerMapBuilder.put(
        "CustomTabsConnectionInitializationTask",
        appComponent.customTabsInitializationTaskProvider);
    listenerMapBuilder.put("PlayPrewarmListener", this.playPrewarmProvider);
    listenerMapBuilder.put("AdLifecycleTrackerListener", this.lifecycleTrackerProvider);
    listenerMapBuilder.put("PreloadAdCloseListener", this.preloadCloseProvider);
    listenerMapBuilder.put("PersistentCacheAdMonitor", this.persistentCacheMonitorProvider);
    listenerMapBuilder.put("WebViewLifecycleMonitor", this.webViewLifecycleProvider);
    listenerMapBuilder.put("SafeBrowsingLifecycleMonitor", this.safeBrowsingProvider);
    listenerMapBuilder.put("OmidMonitorAsAdEventListener", this.omidMonitorProvider);
    // The builder's map field is cast to LinkedHashMap, so a ClassCastException is thrown here if
    // it holds another Map type. The gmsg, standard and installer maps below use the same cast.
    LazyMapSnapshot lazyMapSnapshot = new LazyMapSnapshot((LinkedHashMap) listenerMapBuilder.map);

    // Registry factory over the background context, the listener snapshot and AdConfiguration.
    // Once it is wrapped and set, every factory given listenerRegistry resolves through it,
    // including several that appear in the snapshot itself.
    ComponentProvider3 listenerRegistryFactory =
        new ComponentProvider3(
            appComponent.backgroundContextProvider, lazyMapSnapshot, timeSource, 0);
    // The registry is created empty first because some of its listeners depend on it.
    LazyProviderDelegate.setDelegate(
        this.listenerRegistry, new SingletonProvider(listenerRegistryFactory));

    // Built from AdConfiguration, the handler, CommonConfiguration, the background context and the
    // clock. It is used both as the single "PostClickLifecycleMonitor" entry and directly by
    // openAdFactory.
    PostClickLifecycleFactory postClickLifecycleFactory =
        new PostClickLifecycleFactory(
            this.timeSource,
            appComponent.handlerProvider,
            this.deviceInfo,
            appComponent.backgroundContextProvider,
            appComponent.clockProvider);
    this.postClickLifecycleProvider = new SingletonProvider(postClickLifecycleFactory);

    LinkedHashMap postClickMap = MapFactory.newLinkedHashMap(1);
    Provider2 postClickLifecycle = this.postClickLifecycleProvider;
    if (postClickLifecycle == null) {
      Logger2.fail("provider");
      throw null;
    }
    LazyMapSnapshot postClickListeners =
        MapBuilder.withEntry(
            postClickMap, "PostClickLifecycleMonitor", postClickLifecycle, postClickMap);

    // AppOpenAdFactory is the emitter class for this map and for four later ones, each built with
    // the main thread and a different final integer. This emitter stays local and reaches only the
    // two click listener factories.
    AppOpenAdFactory open =
        new AppOpenAdFactory(appComponent.mainThreadProvider, postClickListeners, 5);

    SingletonProvider postClickEmitterProvider = new SingletonProvider(open);

    // Wraps MapFactory.DEFAULT_CONFIG. It is read by both click listener factories, the ad event
    // dispatcher, the open action factory and the back-button source.
    this.postClickConfigProvider = new SingletonProvider(MapFactory.DEFAULT_CONFIG);

    // The two click listener factories take the same eighteen inputs in the same order and differ
    // only in the final integer, 1 here and 0 below. An input added to one and not the other makes
    // them diverge.
    ClickListenerV2Factory clickListenerFactory =
        new ClickListenerV2Factory(
            appComponent.contextFactory,
            appComponent.mainThreadProvider,
            appComponent.webSettingsProvider,
            appComponent.backgroundContextProvider,
            appComponent.lightweightScopeProvider,
            appComponent.configurationProvider,
            appComponent.networkProvider,
            appComponent.safeBrowsingClientProvider,
            this.listenerRegistry,
            postClickEmitterProvider,
            this.executorHolder,
            appComponent.clockProvider,
            this.sessionProvider,
            this.mediaHolder,
            this.timeSource,
            this.omidMonitorProvider,
            appComponent.safeBrowsingConfigProvider,
            this.postClickConfigProvider,
            1);
    this.clickListenerProvider = new SingletonProvider(clickListenerFactory);

    ClickListenerV2Factory creator =
        new ClickListenerV2Factory(
            appComponent.contextFactory,
            appComponent.mainThreadProvider,
            appComponent.webSettingsProvider,
            appComponent.backgroundContextProvider,
            appComponent.lightweightScopeProvider,
            appComponent.configurationProvider,
            appComponent.networkProvider,
            appComponent.safeBrowsingClientProvider,
            this.listenerRegistry,
            postClickEmitterProvider,
            this.executorHolder,
            appComponent.clockProvider,
            this.sessionProvider,
            this.mediaHolder,
            this.timeSource,
            this.omidMonitorProvider,
            appComponent.safeBrowsingConfigProvider,
            this.postClickConfigProvider,
            0);
    this.clickListenerV2Provider = new SingletonProvider(creator);

    // Combines CommonConfiguration with both click listener providers. The interstitial properties
    // path builds the same three-way combination again with a different final integer.
    ComponentProvider clickListenerSelector =
        new ComponentProvider(this.deviceInfo, this.clickListenerProvider, this.clickListenerV2Provider, 6);
    this.timeoutProvider = new SingletonProvider(DefaultTimeouts.INSTANCE);

    // Fourteen inputs, including the click listener combiner and the registry placeholder.
    // getWebViewFactory returns the result, cast to SessionController.
    SessionControllerFactory sessionControllerFactory =
        new SessionControllerFactory(
            this.adSettingsProvider,
            this.timeSource,
            this.deviceInfo,
            this.sessionProvider,
            this.contextProvider,
            this.listenerRegistry,
            this.delegatingListenerProvider,
            clickListenerSelector,
            this.constantProvider,
            this.timeoutProvider,
            appComponent.lifecycleConfigProvider,
            this.safeBrowsingProvider,
            this.locationProviderHolder,
            this.adRequestHolder);
    this.adEventHandlerProvider = new SingletonProvider(sessionControllerFactory);

    // The ping monitor and the delegating listener are reused as rewarded listeners through
    // SwitchProvider3 wrappers with different integers, so the same providers appear in both the
    // registry and the rewarded map.
    this.trackingRewardedProvider = new SwitchProvider3(this.pingMonitorProvider, 28);
    this.delegatingRewardedProvider = new SwitchProvider3(this.delegatingListenerProvider, 0);

    LinkedHashMap rewardedMap = MapFactory.newLinkedHashMap(2);
    SwitchProvider3 trackingRewarded = this.trackingRewardedProvider;
    if (trackingRewarded == null) {
      Logger2.fail("provider");
      throw null;
    }
    rewardedMap.put("trackingPingMonitorAsRewardedEventListener", trackingRewarded);
    SwitchProvider3 delegatingRewarded = this.delegatingRewardedProvider;
    if (delegatingRewarded == null) {
      Logger2.fail("provider");
      throw null;
    }
    rewardedMap.put("provideDelegatingAdEventListenerAsRewardedEventListener", delegatingRewarded);
    // Rewarded listener snapshot with two entries, read only by the dispatcher below.
    // adEventListenersProvider then feeds the logger and the "/reward" handler.
    LazyMapSnapshot rewardedListeners = new LazyMapSnapshot(rewardedMap);

    RewardedEventDispatcherFactory rewardedDispatcherFactory =
        new RewardedEventDispatcherFactory(
            appComponent.backgroundContextProvider, rewardedListeners, 6);
    this.adEventListenersProvider = new SingletonProvider(rewardedDispatcherFactory);

    InstanceFactory emptyListenerMap = LazyMapSnapshot.EMPTY_PROVIDER;
    // Receives LazyMapSnapshot.EMPTY_PROVIDER where other dispatchers receive a map built here.
    // Its provider stays local and goes only to the logger.
    AdEventHandlerFactory adEventHandlerFactory =
        new AdEventHandlerFactory(appComponent.backgroundContextProvider, emptyListenerMap, 13);
    SingletonProvider eventHandlerProvider = new SingletonProvider(adEventHandlerFactory);

    // Combines the registry, the rewarded dispatcher, that local handler and
    // SharedInstanceHolder.INSTANCE. getLoggerProvider returns the result cast to AdLogger.
    AdLoggerFactory adLoggerFactory =
        new AdLoggerFactory(
            appComponent.backgroundContextProvider,
            this.timeSource,
            this.listenerRegistry,
            this.adEventListenersProvider,
            eventHandlerProvider,
            sharedInstance);
    this.loggerProvider = new SingletonProvider(adLoggerFactory);

    // DependencyProviderHolder is reused here over the context, URL builder, request params,
    // AdConfiguration and session. getAdUrlProvider returns its result.
    DependencyProviderHolder adUrlFactory =
        new DependencyProviderHolder(
            appComponent.contextFactory,
            appComponent.backgroundContextProvider,
            appComponent.adUrlBuilderProvider,
            appComponent.lightweightScopeProvider,
            this.adRequestHolder,
            this.timeSource,
            this.sessionProvider);
    this.adUrlProvider = new SingletonProvider(adUrlFactory);

    // messageQueueProvider backs "/appEvent" in both handler maps, through ModuleProvider in the
    // standard set and TypedProvider in the inner set.
    MapHandler messageQueueFactory = new MapHandler(this.listenerRegistry, 13);
    this.messageQueueProvider = new SingletonProvider(messageQueueFactory);
    this.appEventHandler = new ModuleProvider(this.messageQueueProvider, 27);
    // These SimpleProvider handlers take only an integer and no provider, so "/canOpenURLs" and
    // both "/delayPageClosed" entries depend on nothing built in this constructor.
    this.canOpenUrlsHandler = new SimpleProvider(0);
    this.canOpenIntentsHandler = new TypedProvider(appComponent.intentCheckerProvider, 1);
    this.canOpenAppHandler = new ServiceProviderFactory4(appComponent.appCheckerProvider, 1);

    // adSizeProvider backs "/click" in both handler maps: clickHandler in the standard set and
    // clickRouter in the inner set.
    AdSizeFactory adSizeFactory =
        new AdSizeFactory(
            appComponent.networkProvider,
            this.listenerRegistry,
            this.adLoaderFactory,
            appComponent.flagValueProvider,
            this.timeSource,
            0);
    this.adSizeProvider = new SingletonProvider(adSizeFactory);
    this.clickHandler = new TypedProvider(this.adSizeProvider, 15);
    // Wraps the app's content height handler and is registered under "/contentHeight".
    this.delegatingAdEventListenerHolderProvider =
        new Provider(appComponent.contentHeightHandlerProvider, 6);
    this.delayPageLoadedHandler =
        new TypedProvider(appComponent.delayPageLoadedHandlerProvider, 26);
    this.httpTrackHandler = new HandlerProvider(appComponent.httpTrackHandlerProvider, 1);
    this.locationInfoHandler = new HandlerProvider(appComponent.locationInfoHandlerProvider, 9);

    // Scion logging combines the app analytics logger with AdConfiguration. Only "/logScionEvent"
    // reaches it.
    ComponentFactory2 scionLoggerFactory =
        new ComponentFactory2(appComponent.analyticsLoggerProvider, this.timeSource, 7);
    SingletonProvider scionLoggerProvider = new SingletonProvider(scionLoggerFactory);
    this.logScionHandler = new ServiceProvider3(scionLoggerProvider, 12);

    // The "/mraid" handler combines a web view service, the rewarded listener, the app MRAID
    // handler, the config factory and a Provider over the fullscreen dispatcher in one
    // DependencyProviderHolder. The config factory is passed without a SingletonProvider wrapper.
    ServiceFactory12 mraidWebViewFactory =
        new ServiceFactory12(
            appComponent.webViewFactoryProvider, appComponent.mainThreadProvider, 11);
    MraidConfigFactory mraidConfigFactory =
        new MraidConfigFactory(
            appComponent.mraidConfigProvider,
            appComponent.webViewFactoryProvider,
            appComponent.mainThreadProvider,
            appComponent.backgroundContextProvider,
            appComponent.urlCheckerProvider,
            appComponent.coroutineScopeProvider,
            appComponent.clockProvider,
            this.sessionProvider);
    Provider fullscreenMraidProvider = new Provider(this.fullscreenListenerProvider, 28);
    DependencyProviderHolder mraidHandlerFactory =
        new DependencyProviderHolder(
            mraidWebViewFactory,
            this.rewardedListenerProvider,
            appComponent.mraidHandlerProvider,
            mraidConfigFactory,
            fullscreenMraidProvider,
            appComponent.coroutineScopeProvider,
            this.safeBrowsingProvider);
    SingletonProvider mraidProvider = new SingletonProvider(mraidHandlerFactory);
    this.mraidHandler = new HandlerProvider(mraidProvider, 29);

    // Six app providers feed the "/mraidLoaded" handler. None of the per-request holders are among
    // them.
    MraidLoadedFactory mraidLoadedFactory =
        new MraidLoadedFactory(
            appComponent.contextFactory,
            appComponent.coroutineScopeProvider,
            appComponent.webViewFactoryProvider,
            appComponent.safeBrowsingClientProvider,
            appComponent.mainThreadProvider,
            appComponent.mraidConfigProvider,
            2);
    SingletonProvider mraidLoadedProvider = new SingletonProvider(mraidLoadedFactory);
    this.mraidLoadedHandler = new SwitchProvider3(mraidLoadedProvider, 8);

    // Unlike the factories around it, the dispatcher is stored without a SingletonProvider
    // wrapper. Its only consumer is openAdFactory.
    this.adEventDispatcher =
        new AdEventDispatcherFactory(
            appComponent.contextFactory,
            appComponent.mainThreadProvider,
            appComponent.webSettingsProvider,
            appComponent.backgroundContextProvider,
            appComponent.lightweightScopeProvider,
            appComponent.configurationProvider,
            appComponent.safeBrowsingClientProvider,
            this.executorProvider,
            this.mediaHolder,
            this.timeSource,
            appComponent.coroutineScopeProvider,
            this.listenerRegistry,
            this.omidMonitorProvider,
            appComponent.safeBrowsingConfigProvider,
            this.postClickConfigProvider);
    this.timeoutValueHolder = InstanceFactory.of(adRequestParams2);
    // The inner handler set starts here. Several app handlers appear here and in the standard set
    // under the same path, each time through a different wrapper or integer. For example, "/video"
    // uses RouterProvider with 6 here and 24 in the standard set.
    this.appEventRouter = new TypedProvider(this.messageQueueProvider, 23);
    this.clickRouter = new Provider(this.adSizeProvider, 1);
    this.delayPageLoadedRouter =
        new HandlerProvider(appComponent.delayPageLoadedHandlerProvider, 16);
    this.httpTrackRouter = new SwitchProvider3(appComponent.httpTrackHandlerProvider, 4);
    this.openListenerList = new LazyProviderDelegate();
    // Wraps the open placeholder before openAdFactory exists. Because of this, the inner "/open"
    // entry can sit in a map that openAdFactory itself depends on.
    this.openHandler = new MapHandler(this.openListenerList, 8);
    this.resultHandler = new SwitchProvider3(appComponent.resultHandlerProvider, 17);
    this.videoHandler = new RouterProvider(appComponent.videoHandlerProvider, 6);
    this.videoMetaHandler = new RouterProvider(appComponent.videoMetaHandlerProvider, 14);
    this.closeHandler = new Provider(appComponent.closeHandlerProvider, 15);
    this.customCloseHandler = new Provider(appComponent.customCloseHandlerProvider, 26);
    this.delayPageClosedHandler = new SimpleProvider(2);
    // The back-button source comes from postClickConfigProvider and is shared by backButtonHandler
    // in the inner set and backButtonRouter in the standard set.
    TypedProvider backButtonFactory = new TypedProvider(this.postClickConfigProvider, 8);
    this.backButtonSource = new SingletonProvider(backButtonFactory);
    this.backButtonHandler = new RouterProvider(this.backButtonSource, 22);
    this.persistentPairHandler = new SwitchProvider3(appComponent.persistentPairStoreProvider, 26);

    InstanceFactory emptyGmsgHandlers = LazyMapSnapshot.EMPTY_PROVIDER;
    // Thirteen inner paths, matching the builder argument. None of them reads the registry
    // placeholder.
    ProviderMapBuilder gmsgMapBuilder = new ProviderMapBuilder(13);
    gmsgMapBuilder.put("/appEvent", this.appEventRouter);
    gmsgMapBuilder.put("/click", this.clickRouter);
    gmsgMapBuilder.put("/delayPageLoaded", this.delayPageLoadedRouter);
    gmsgMapBuilder.put("/httpTrack", this.httpTrackRouter);
    gmsgMapBuilder.put("/open", this.openHandler);
    gmsgMapBuilder.put("/result", this.resultHandler);
    gmsgMapBuilder.put("/video", this.videoHandler);
    gmsgMapBuilder.put("/videoMeta", this.videoMetaHandler);
    gmsgMapBuilder.put("/close", this.closeHandler);
    gmsgMapBuilder.put("/customClose", this.customCloseHandler);
    gmsgMapBuilder.put("/delayPageClosed", this.delayPageClosedHandler);
    gmsgMapBuilder.put("/backButton", this.backButtonHandler);
    gmsgMapBuilder.put("/setPersistentPair", this.persistentPairHandler);
    LazyMapSnapshot gmsgHandlers = new LazyMapSnapshot((LinkedHashMap) gmsgMapBuilder.map);
    // This installer serves the open-action path, not the one returned by getGmsgInstaller. It
    // goes into the three-entry initializer map.
    this.gmsgHandlerInstaller = new MapSwitchProvider(gmsgHandlers, 10);

    // Three initializers. "SetFollowUrls" here maps to FollowUrlsInitializer, while the later
    // installer map uses FollowUrlsConfigurator under the same key.
    LinkedHashMap initializerMap = MapFactory.newLinkedHashMap(3);
    MapSwitchProvider handlerInstaller = this.gmsgHandlerInstaller;
    if (handlerInstaller == null) {
      Logger2.fail("provider");
      throw null;
    }
    initializerMap.put("GmsgHandlerInstaller", handlerInstaller);
    initializerMap.put("SetFollowUrls", FollowUrlsInitializer.INSTANCE);
    initializerMap.put("SetExpanded", MapFactory.EXPANDED_SETTER);
    LazyMapSnapshot initializers = new LazyMapSnapshot(initializerMap);
    MapSwitchProvider initializerProvider = new MapSwitchProvider(initializers, 16);

    // Nineteen inputs, including initializerProvider, whose chain reaches openHandler and
    // therefore the openListenerList placeholder. This factory is itself an input of
    // openAdFactory, which closes the loop.
    OpenActionFactory openActionFactory =
        new OpenActionFactory(
            appComponent.contextFactory,
            appComponent.mainThreadProvider,
            appComponent.webSettingsProvider,
            appComponent.backgroundContextProvider,
            appComponent.lightweightScopeProvider,
            appComponent.configurationProvider,
            appComponent.safeBrowsingClientProvider,
            this.mediaHolder,
            this.timeSource,
            appComponent.coroutineScopeProvider,
            this.listenerRegistry,
            this.omidMonitorProvider,
            appComponent.safeBrowsingConfigProvider,
            this.timeoutValueHolder,
            this.sessionProvider,
            appComponent.openHandlerProvider,
            initializerProvider,
            this.postClickConfigProvider,
            appComponent.clockProvider);
    // Local request context built from AdConfiguration, CommonConfiguration, the cross-process
    // provider and the request ID provider. Only openAdFactory uses it.
    AdRequestContextFactory requestContextFactory =
        new AdRequestContextFactory(
            this.timeSource,
            this.deviceInfo,
            appComponent.crossProcessProvider,
            appComponent.requestIdProvider,
            appComponent.lightweightScopeProvider);
    // Same OpenActionFactory class with a different input list. openActionFactory,
    // adEventDispatcher and requestContextFactory are passed as factories without
    // SingletonProvider wrappers.
    OpenActionFactory openAdFactory =
        new OpenActionFactory(
            appComponent.contextFactory,
            appComponent.lightweightScopeProvider,
            appComponent.safeBrowsingConfigProvider,
            appComponent.networkProvider,
            this.listenerRegistry,
            appComponent.coroutineScopeProvider,
            this.adEventDispatcher,
            openActionFactory,
            this.rewardedListenerProvider,
            this.mediaHolder,
            appComponent.clickHandlerProvider,
            appComponent.flagValueProvider,
            this.timeSource,
            this.safeBrowsingProvider,
            requestContextFactory,
            this.postClickLifecycleProvider,
            this.playPrewarmHolder,
            appComponent.configurationProvider,
            this.deviceInfo);
    // The open handler list is created empty first because the gmsg handlers it feeds depend on it.
    LazyProviderDelegate.setDelegate(this.openListenerList, new SingletonProvider(openAdFactory));
    // openAdHandler and openHandler wrap the same placeholder, so "/open" in both handler maps
    // resolves through openAdFactory.
    this.openAdHandler = new MapHandler(this.openListenerList, 10);
    this.resultRouter = new RouterProvider(appComponent.resultHandlerProvider, 3);
    this.videoRouter = new RouterProvider(appComponent.videoHandlerProvider, 24);
    this.videoMetaRouter = new ServiceProvider3(appComponent.videoMetaHandlerProvider, 2);
    this.logHandler = new HandlerProvider(appComponent.logHandlerProvider, 20);
    this.paidPersonalizationHandler = new RouterProvider(appComponent.paidSettingsProvider, 9);
    this.resetPaidHandler = new SwitchProvider3(appComponent.paidResetterProvider, 21);
    this.persistentPairRouter = new RouterProvider(appComponent.persistentPairStoreProvider, 17);

    // Interstitial properties reach the click listeners through this second combiner and a
    // SingletonProvider. Only "/setInterstitialProperties" uses it.
    ComponentProvider interstitialClickSelector =
        new ComponentProvider(this.deviceInfo, this.clickListenerProvider, this.clickListenerV2Provider, 9);
    InterstitialPropertiesFactory interstitialPropertiesFactory =
        new InterstitialPropertiesFactory(interstitialClickSelector, 3);
    SingletonProvider interstitialPropertiesProvider =
        new SingletonProvider(interstitialPropertiesFactory);
    this.interstitialPropertiesHandler = new HandlerProvider(interstitialPropertiesProvider, 7);
    this.customCloseRouter = new Provider(appComponent.customCloseHandlerProvider, 17);
    this.closeRouter = new Provider(appComponent.closeHandlerProvider, 2);
    this.delayPageClosedRouter = new SimpleProvider(1);
    this.backButtonRouter = new HandlerProvider(this.backButtonSource, 18);

    // The reward handler is built from the rewarded dispatcher and AdConfiguration, so "/reward"
    // reaches the ping monitor and the delegating listener through that dispatcher.
    ComponentFactory2 rewardFactory =
        new ComponentFactory2(this.adEventListenersProvider, this.timeSource, 15);
    SingletonProvider rewardProvider = new SingletonProvider(rewardFactory);
    this.rewardHandler = new RouterProvider(rewardProvider, 7);
    this.delegatingAdEventListenerProvider =
        new RouterProvider(this.delegatingListenerProvider, 15);

    // The "/adMetadata" chain runs from the delegating listener router, as the single map entry,
    // to a MapListenerFactory emitter, then to ServiceFactory12 together with timeoutProvider, and
    // finally to a SwitchProvider3.
    InstanceFactory emptyMetadataListeners = LazyMapSnapshot.EMPTY_PROVIDER;
    LinkedHashMap metadataMap = MapFactory.newLinkedHashMap(1);
    RouterProvider metadataListener = this.delegatingAdEventListenerProvider;
    if (metadataListener == null) {
      Logger2.fail("provider");
      throw null;
    }
    metadataMap.put(
        "provideDelegatingAdEventListenerAsAdMetadataChangedListener", metadataListener);
    LazyMapSnapshot metadataListeners = new LazyMapSnapshot(metadataMap);
    MapListenerFactory metadataEmitterFactory =
        new MapListenerFactory(appComponent.backgroundContextProvider, metadataListeners, 0);
    SingletonProvider metadataEmitterProvider = new SingletonProvider(metadataEmitterFactory);
    ServiceFactory12 adMetadataFactory =
        new ServiceFactory12(this.timeoutProvider, metadataEmitterProvider, 0);
    SingletonProvider adMetadataProvider = new SingletonProvider(adMetadataFactory);
    this.adMetadataHandler = new SwitchProvider3(adMetadataProvider, 27);

    // Twenty-seven standard paths, matching the builder argument. getGmsgInstaller reaches them
    // through standardGmsgHandler in the installer map.
    ProviderMapBuilder standardMapBuilder = new ProviderMapBuilder(27);
    standardMapBuilder.put("/appEvent", this.appEventHandler);
    standardMapBuilder.put("/canOpenURLs", this.canOpenUrlsHandler);
    standardMapBuilder.put("/canOpenIntents", this.canOpenIntentsHandler);
    standardMapBuilder.put("/canOpenApp", this.canOpenAppHandler);
    standardMapBuilder.put("/click", this.clickHandler);
    standardMapBuilder.put("/contentHeight", this.delegatingAdEventListenerHolderProvider);
    standardMapBuilder.put("/delayPageLoaded", this.delayPageLoadedHandler);
    standardMapBuilder.put("/httpTrack", this.httpTrackHandler);
    standardMapBuilder.put("/getLocationInfo", this.locationInfoHandler);
    standardMapBuilder.put("/logScionEvent", this.logScionHandler);
    standardMapBuilder.put("/mraid", this.mraidHandler);
    standardMapBuilder.put("/mraidLoaded", this.mraidLoadedHandler);
    standardMapBuilder.put("/open", this.openAdHandler);
    standardMapBuilder.put("/result", this.resultRouter);
    standardMapBuilder.put("/video", this.videoRouter);
    standardMapBuilder.put("/videoMeta", this.videoMetaRouter);
    standardMapBuilder.put("/log", this.logHandler);
    standardMapBuilder.put("/setPAIDPersonalizationEnabled", this.paidPersonalizationHandler);
    standardMapBuilder.put("/resetPAID", this.resetPaidHandler);
    standardMapBuilder.put("/setPersistentPair", this.persistentPairRouter);
    standardMapBuilder.put("/setInterstitialProperties", this.interstitialPropertiesHandler);
    standardMapBuilder.put("/customClose", this.customCloseRouter);
    standardMapBuilder.put("/close", this.closeRouter);
    standardMapBuilder.put("/delayPageClosed", this.delayPageClosedRouter);
    standardMapBuilder.put("/backButton", this.backButtonRouter);
    standardMapBuilder.put("/reward", this.rewardHandler);
    standardMapBuilder.put("/adMetadata", this.adMetadataHandler);
    LazyMapSnapshot standardHandlers = new LazyMapSnapshot((LinkedHashMap) standardMapBuilder.map);
    this.standardGmsgHandler = new MapSwitchProvider(standardHandlers, 4);

    // Combines request params, the analytics logger, AdConfiguration and the background context.
    // The result is the single "FirebaseAnalyticsAdEventListener" entry of the visibility emitter.
    FirebaseAnalyticsListenerFactory analyticsListenerFactory =
        new FirebaseAnalyticsListenerFactory(
            this.adRequestHolder,
            appComponent.analyticsLoggerProvider,
            this.timeSource,
            appComponent.backgroundContextProvider);
    this.analyticsListenerProvider = new SingletonProvider(analyticsListenerFactory);

    LinkedHashMap visibilityMap = MapFactory.newLinkedHashMap(1);
    Provider2 analyticsListener = this.analyticsListenerProvider;
    if (analyticsListener == null) {
      Logger2.fail("provider");
      throw null;
    }
    LazyMapSnapshot visibilityListeners =
        MapBuilder.withEntry(
            visibilityMap, "FirebaseAnalyticsAdEventListener", analyticsListener, visibilityMap);
    AppOpenAdFactory visibilityEmitterFactory =
        new AppOpenAdFactory(appComponent.mainThreadProvider, visibilityListeners, 2);
    this.visibilityEmitterProvider = new SingletonProvider(visibilityEmitterFactory);

    // Another MapHandler over the registry placeholder, registered as "AdViewabilityMonitor"
    // beside the visibility emitter.
    MapHandler viewabilityFactory = new MapHandler(this.listenerRegistry, 0);
    this.viewabilityProvider = new SingletonProvider(viewabilityFactory);

    LinkedHashMap viewabilityMap = MapFactory.newLinkedHashMap(2);
    Provider2 visibilityEmitter = this.visibilityEmitterProvider;
    if (visibilityEmitter == null) {
      Logger2.fail("provider");
      throw null;
    }
    viewabilityMap.put("AdVisibilityChangedEventEmitter", visibilityEmitter);
    Provider2 viewability = this.viewabilityProvider;
    if (viewability == null) {
      Logger2.fail("provider");
      throw null;
    }
    LazyMapSnapshot viewabilityListeners =
        MapBuilder.withEntry(viewabilityMap, "AdViewabilityMonitor", viewability, viewabilityMap);
    AppOpenAdFactory viewabilityEmitterFactory =
        new AppOpenAdFactory(appComponent.mainThreadProvider, viewabilityListeners, 0);
    SingletonProvider viewabilityEmitterProvider = new SingletonProvider(viewabilityEmitterFactory);

    // The ad viewability monitor takes scheduledExecutorHolder, the first container view. The web
    // view monitor below passes contextProvider in the same position, and their other inputs match
    // apart from the emitter.
    ViewabilityMonitorFactory adViewabilityMonitorFactory =
        new ViewabilityMonitorFactory(
            appComponent.contextFactory,
            appComponent.mainThreadProvider,
            viewabilityEmitterProvider,
            appComponent.viewabilityTrackerProvider,
            this.scheduledExecutorHolder,
            appComponent.handlerProvider,
            appComponent.lightweightScopeProvider,
            this.mediaHolder,
            appComponent.coroutineScopeProvider,
            this.timeSource);
    SingletonProvider adViewabilityMonitorProvider =
        new SingletonProvider(adViewabilityMonitorFactory);
    this.viewabilityMonitorInitializer = new ServiceProvider3(adViewabilityMonitorProvider, 29);

    // The pause/resume and visibility listeners both take contextProvider and the main thread.
    // They make up the two entries of the web view visibility emitter.
    WebViewPauseResumeFactory pauseResumeFactory =
        new WebViewPauseResumeFactory(
            this.contextProvider,
            appComponent.mainThreadProvider,
            appComponent.lightweightScopeProvider);
    this.pauseResumeListenerProvider = new SingletonProvider(pauseResumeFactory);

    WebViewVisibilityFactory visibilityChangedFactory =
        new WebViewVisibilityFactory(appComponent.mainThreadProvider, this.contextProvider, 1);
    this.visibilityChangedListenerProvider = new SingletonProvider(visibilityChangedFactory);

    LinkedHashMap webViewListenerMap = MapFactory.newLinkedHashMap(2);
    Provider2 pauseResumeListener = this.pauseResumeListenerProvider;
    if (pauseResumeListener == null) {
      Logger2.fail("provider");
      throw null;
    }
    webViewListenerMap.put("WebViewPauseResumeListener", pauseResumeListener);
    Provider2 visibilityChangedListener = this.visibilityChangedListenerProvider;
    if (visibilityChangedListener == null) {
      Logger2.fail("provider");
      throw null;
    }
    LazyMapSnapshot webViewListeners =
        MapBuilder.withEntry(
            webViewListenerMap,
            "WebViewVisibilityChangedAfmaEventListener",
            visibilityChangedListener,
            webViewListenerMap);
    AppOpenAdFactory webViewEmitterFactory =
        new AppOpenAdFactory(appComponent.mainThreadProvider, webViewListeners, 4);
    this.webViewVisibilityEmitterProvider = new SingletonProvider(webViewEmitterFactory);

    InstanceFactory emptyViewabilityListeners = LazyMapSnapshot.EMPTY_PROVIDER;
    LinkedHashMap webViewViewabilityMap = MapFactory.newLinkedHashMap(2);
    Provider2 webViewVisibilityEmitter = this.webViewVisibilityEmitterProvider;
    if (webViewVisibilityEmitter == null) {
      Logger2.fail("provider");
      throw null;
    }
    webViewViewabilityMap.put("WebViewVisibilityChangedEventEmitter", webViewVisibilityEmitter);
    // The webViewProvider built near the start is reused here as the
    // "MraidViewabilityEventListener" entry.
    Provider2 mraidViewabilityListener = this.webViewProvider;
    if (mraidViewabilityListener == null) {
      Logger2.fail("provider");
      throw null;
    }
    LazyMapSnapshot webViewViewabilityListeners =
        MapBuilder.withEntry(
            webViewViewabilityMap,
            "MraidViewabilityEventListener",
            mraidViewabilityListener,
            webViewViewabilityMap);
    AppOpenAdFactory webViewViewabilityEmitterFactory =
        new AppOpenAdFactory(appComponent.mainThreadProvider, webViewViewabilityListeners, 1);
    SingletonProvider webViewViewabilityEmitterProvider =
        new SingletonProvider(webViewViewabilityEmitterFactory);

    ViewabilityMonitorFactory webViewViewabilityMonitorFactory =
        new ViewabilityMonitorFactory(
            appComponent.contextFactory,
            appComponent.mainThreadProvider,
            webViewViewabilityEmitterProvider,
            appComponent.viewabilityTrackerProvider,
            this.contextProvider,
            appComponent.handlerProvider,
            appComponent.lightweightScopeProvider,
            this.mediaHolder,
            appComponent.coroutineScopeProvider,
            this.timeSource);
    SingletonProvider webViewViewabilityMonitorProvider =
        new SingletonProvider(webViewViewabilityMonitorFactory);
    this.webViewViewabilityInitializer = new ModuleProvider(webViewViewabilityMonitorProvider, 21);
    // A further MapHandler over the registry, this time with 25, registered as "AdEventEmitter".
    this.adEventEmitter = new MapHandler(this.listenerRegistry, 25);
    this.mraidRequestHandler = new ModuleProvider(appComponent.mraidRequestHandlerProvider, 7);

    FirebaseEventHandlerFactory firebaseEventHandlerFactory =
        new FirebaseEventHandlerFactory(
            appComponent.analyticsLoggerProvider,
            appComponent.backgroundContextProvider,
            appComponent.safeBrowsingConfigProvider,
            appComponent.lightweightScopeProvider,
            this.timeSource,
            appComponent.urlCheckerProvider);
    SingletonProvider firebaseEventProvider = new SingletonProvider(firebaseEventHandlerFactory);
    this.firebaseEventHandler = new ModuleProvider(firebaseEventProvider, 28);
    this.safeBrowsingClickHandler = new ModuleProvider(this.safeBrowsingProvider, 15);
    // Built directly from CommonConfiguration and registered as "CrossProcessAdConfigurator".
    this.crossProcessConfigurator = new ConfiguratorProvider(this.deviceInfo, 8);

    // Nine installers, matching the builder argument. "GmsgHandlerInstaller" here is
    // standardGmsgHandler, not the inner gmsgHandlerInstaller used under the same key in the
    // initializer map.
    ProviderMapBuilder installerMapBuilder = new ProviderMapBuilder(9);
    installerMapBuilder.put("GmsgHandlerInstaller", this.standardGmsgHandler);
    installerMapBuilder.put("AdViewabilityMonitorInitializer", this.viewabilityMonitorInitializer);
    installerMapBuilder.put(
        "WebViewViewabilityMonitorInitializer", this.webViewViewabilityInitializer);
    installerMapBuilder.put("AdEventEmitter", this.adEventEmitter);
    installerMapBuilder.put("MraidRequestHandler", this.mraidRequestHandler);
    installerMapBuilder.put("WebviewFirebaseAnalyticsEventHandler", this.firebaseEventHandler);
    installerMapBuilder.put("SafeBrowsingClickListener", this.safeBrowsingClickHandler);
    installerMapBuilder.put("SetFollowUrls", FollowUrlsConfigurator.INSTANCE);
    installerMapBuilder.put("CrossProcessAdConfigurator", this.crossProcessConfigurator);
    LazyMapSnapshot installers = new LazyMapSnapshot((LinkedHashMap) installerMapBuilder.map);
    MapSwitchProvider installerProvider = new MapSwitchProvider(installers, 3);
    // getGmsgInstaller reads this provider. It is the last field assigned, so the whole installer
    // chain exists before the constructor returns.
    this.gmsgInstallerProvider = new SingletonProvider(installerProvider);
  }

  /**
   * Returns the object built by SessionControllerFactory, cast to SessionController. A
   * ClassCastException follows if the provider yields another type.
   */
  @Override
  public final NativeAdHolder getWebViewFactory() {
    return (SessionController) adEventHandlerProvider.get();
  }

  /**
   * Returns the object from the DependencyProviderHolder over the URL builder, request params and
   * session.
   */
  @Override
  public final AdUrlProvider getAdUrlProvider() {
    return (AdUrlProvider) adUrlProvider.get();
  }

  /**
   * Returns the installer over the nine-entry map whose first entry is the standard gmsg handler
   * set.
   */
  @Override
  public final GmsgInstaller getGmsgInstaller() {
    return (GmsgInstaller) gmsgInstallerProvider.get();
  }

  /**
   * Returns the object from the NetworkClient-backed webSessionProvider, cast to
   * WebSessionManager, the same provider OmidFactory consumes.
   */
  @Override
  public final WebSessionManager getAdStatsHandler() {
    return (WebSessionManager) webSessionProvider.get();
  }

  /**
   * Returns the AdLoggerFactory result that combines the registry, the rewarded dispatcher and the
   * local event handler.
   */
  @Override
  public final AdLogger getLoggerProvider() {
    return (AdLogger) loggerProvider.get();
  }
}
