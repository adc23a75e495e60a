/*
 * Builds, for one ad request, a graph of providers for ad event listeners, the gmsg path handlers
 * of an outer ad web view and an inner web view, and the visibility and viewability monitors. The
 * constructor first wraps each request value in an InstanceFactory. It then stacks factories on
 * top of those and on providers read from the application component, most of them wrapped in
 * SingletonProvider. Two LazyProviderDelegate fields start empty and get a target through
 * setDelegate later, so that objects built early can reach ones built after them. Named providers
 * are gathered into insertion-ordered maps that feed emitter and installer factories, and
 * nativeAdHolder and viewableHolder read from the finished graph.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.Checks;
import app.core.ConstantProvider;
import app.core.DefaultInstances;
import app.core.FollowUrlsProviders;
import app.core.MapProviders;
import app.core.NativeAdHolder;
import dramerex.Provider;
import app.core.ProviderCollections;
import app.core.ProviderConstant;
import app.core.RequestHolder;
import app.core.ServiceComponent;
import app.core.TrackingConstants;

import java.util.LinkedHashMap;
import java.util.List;

/* Wires the providers of one ad request: event listeners, gmsg handlers and viewability monitors. */
public final class AdServiceComponent2 implements ServiceComponent {
  /**
   * Source of every provider this component does not build itself, read as fields such as
   * dispatcherDelegate, loggerProvider, featureFlagsProvider and coroutineScopeProvider.
   */
  public final AdSDKApplication2 application;
  /**
   * Holds the sessionContainerView argument. timerProvider delegates to it, and the native ad
   * holder and the ad viewability monitor read it directly.
   */
  public final InstanceFactory sessionProvider;
  /**
   * Singleton over the ProviderConstant.INSTANCE constant; the native ad holder factory is its
   * only consumer here.
   */
  public final Provider defaultConfigProvider;
  /**
   * Despite the name, this holds the AdConfiguration argument. Many factories below take it, so a
   * change to that type reaches most listeners and handlers.
   */
  public final InstanceFactory timeSourceProvider;
  /**
   * Holds the CommonConfiguration argument.
   */
  public final InstanceFactory connectivityProvider;
  /**
   * httpFactoryProvider, webviewProvider and cookieProvider wrap the publisher, internal and
   * render trace metas, in that order. Whatever their names suggest, these are the three values
   * the gateway factory receives.
   */
  public final ProviderDelegate httpFactoryProvider;
  public final ProviderDelegate webviewProvider;
  public final ProviderDelegate cookieProvider;
  public final Provider gatewayProvider;
  /**
   * Holds the AdRequestScope. contextHolderProvider wraps it and is the scope given to the MRAID
   * viewability tracker, the native ad holder, the pause/resume and visibility listeners, and the
   * web view viewability monitor.
   */
  public final InstanceFactory contextProvider;
  public final ProviderDelegate contextHolderProvider;
  public final Provider mraidViewabilityListenerProvider;
  public final InstanceFactory adContainerViewProvider;
  public final ProviderDelegate adContainerViewDelegate;
  /**
   * Created with no target. Listeners that refer back to the hub are built against it first, and
   * the constructor points it at the listener hub only once all of them exist.
   */
  public final LazyProviderDelegate listenerRegistry;
  public final MapHandler listenerRegistrar;
  public final InstanceFactory requestHolderProvider;
  public final Provider bannerListenerProvider;
  public final Provider bannerMraidProvider;
  public final Provider mraidListenerProvider;
  public final GmsgHandlerProvider mraidEmitter;
  public final ComponentProvider3 componentProvider3;
  public final ProviderDelegate timerProvider;
  /**
   * Holds the ServerTransaction argument.
   */
  public final InstanceFactory clockProvider;
  public final InstanceFactory sizeProvider;
  public final Provider emptyProvider;
  public final InstanceFactory adRequestProvider;
  public final InstanceFactory adFormatProvider;
  public final Provider adFormatListProvider;
  /**
   * Carries one individual provider, the ad format list, and an empty collection list. Only the
   * ping monitor factory reads it.
   */
  public final ListHolder listRegistry;
  public final Provider trackingMonitorProvider;
  public final Provider delegatingListenerProvider;
  /**
   * Holds the AdRequestParams argument; the throttler, stats tracker, persistent cache, native ad
   * holder, view setup and analytics listener all take it.
   */
  public final InstanceFactory adUnitProvider;
  public final ComponentProvider throttlerProvider;
  public final Provider statsTrackerProvider;
  public final Provider prewarmDependencyProvider;
  public final Provider playPrewarmListenerProvider;
  public final Provider lifecycleTrackerProvider;
  public final Provider preloadCloseProvider;
  public final Provider persistentCacheProvider;
  public final Provider omidSessionFactoryProvider;
  public final Provider omidMonitorProvider;
  public final Provider webViewLifecycleProvider;
  public final Provider safeBrowsingProvider;
  public final Provider nativeAdHolderProvider;
  public final Provider viewableHolderProvider;
  public final Provider viewSetupProvider;
  public final Provider appEventSourceProvider;
  public final InitializerProvider appEventHandler;
  public final StatelessHandlerProvider canOpenUrlsHandler;
  public final ActionHandlerProvider canOpenIntentsHandler;
  public final HandlerFactory canOpenAppHandler;
  public final Provider adSlotProvider;
  public final ActionHandlerProvider clickHandler;
  public final GmsgHandlerProvider contentHeightHandler;
  public final ActionHandlerProvider delayPageLoadedHandler;
  public final GmsgFactory httpTrackHandler;
  public final GmsgFactory locationInfoHandler;
  public final EventHandlerProvider scionEventHandler;
  public final WebViewStateFactory mraidStateProvider;
  public final MraidControllerFactory mraidControllerProvider;
  public final GmsgFactory mraidHandler;
  public final SimpleHandlerProvider mraidLoadedHandler;
  public final Provider backNavigationStateProvider;
  public final AdWebViewFactory adWebViewProvider;
  public final InstanceFactory renderOptionsProvider;
  public final ActionHandlerProvider innerAppEventHandler;
  public final GmsgHandlerProvider innerClickHandler;
  public final GmsgFactory innerDelayPageLoadedHandler;
  public final SimpleHandlerProvider innerHttpTrackHandler;
  /**
   * Stays empty until the outer web view factory exists. Both the inner and outer /open handlers
   * resolve through it.
   */
  public final LazyProviderDelegate innerWebViewDelegate;
  public final MapHandler innerOpenHandler;
  public final SimpleHandlerProvider innerResultHandler;
  public final GmsgRouteProvider innerVideoHandler;
  public final GmsgRouteProvider innerVideoMetaHandler;
  public final GmsgHandlerProvider innerCloseHandler;
  public final GmsgHandlerProvider innerCustomCloseHandler;
  public final StatelessHandlerProvider innerDelayPageClosedHandler;
  public final GmsgRouteProvider innerBackButtonHandler;
  public final SimpleHandlerProvider innerPersistentPairHandler;
  public final InstallerProvider innerGmsgHandlerInstaller;
  public final MapHandler openHandler;
  public final GmsgRouteProvider resultHandler;
  public final GmsgRouteProvider videoHandler;
  public final EventHandlerProvider videoMetaHandler;
  public final GmsgFactory logHandler;
  public final GmsgRouteProvider paidPersonalizationHandler;
  public final SimpleHandlerProvider resetPaidHandler;
  public final GmsgRouteProvider persistentPairHandler;
  public final EventHandlerProvider refreshHandler;
  /**
   * Installs the 21 path handlers of the ad web view; the binder map at the end of the constructor
   * registers it under GmsgHandlerInstaller.
   */
  public final InstallerProvider gmsgHandlerInstaller;
  public final Provider firebaseAnalyticsProvider;
  public final Provider bannerVisibilityListenerProvider;
  public final Provider visibilityEmitterProvider;
  public final Provider viewabilityMonitorProvider;
  public final Provider viewabilityMonitorSource;
  public final EventHandlerProvider viewabilityInitializer;
  public final Provider pauseResumeProvider;
  public final Provider webViewVisibilityListenerProvider;
  public final Provider webViewVisibilityEmitterProvider;
  public final InitializerProvider webViewViewabilityInitializer;
  public final MapHandler adEventEmitter;
  public final InitializerProvider mraidRequestHandler;
  public final InitializerProvider firebaseEventHandler;
  public final InitializerProvider safeBrowsingClickListener;
  public final ScopedProvider refreshListenerBinder;
  /**
   * Last thing the constructor builds: a singleton installer over the eight named binders for the
   * ad web view.
   */
  public final Provider webViewHandlerInstallerProvider;

  /**
   * Builds the graph in dependency order: each local or field is created before anything that
   * takes it, except for the two lazy delegates, whose targets are set afterwards. The request
   * values arrive as plain arguments and are read only through the InstanceFactory wrappers made
   * from them.
   */
  public AdServiceComponent2(
      AdSDKApplication2 application,
      AdRequestParams adRequestParams,
      AdFormat adFormat,
      Integer size,
      AdConfiguration adConfiguration,
      CommonConfiguration commonConfiguration,
      ServerTransaction serverTransaction,
      PublisherRequestTraceMeta publisherRequestTraceMeta,
      InternalRequestTraceMeta internalRequestTraceMeta,
      RenderTraceMeta renderTraceMeta,
      AdSessionSettings adSessionSettings,
      AdRequest adRequest,
      MessageRouter messageRouter,
      AdContainerView sessionContainerView,
      RequestHolder requestHolder,
      AdRequestScope adRequestScope,
      AdContainerView adContainerView,
      AdRenderOptions renderOptions) {
    this.application = application;
    // Request values are turned into providers first, because every factory below takes its inputs
    // as providers rather than as values.
    sessionProvider = InstanceFactory.of(sessionContainerView);
    ConstantProvider defaultConfig = ProviderConstant.INSTANCE;
    this.defaultConfigProvider = new SingletonProvider(defaultConfig);
    this.timeSourceProvider = InstanceFactory.of(adConfiguration);
    this.connectivityProvider = InstanceFactory.of(commonConfiguration);
    InstanceFactory publisherTraceInstance = InstanceFactory.of(publisherRequestTraceMeta);
    this.httpFactoryProvider = new ProviderDelegate(publisherTraceInstance);
    InstanceFactory internalTraceInstance = InstanceFactory.of(internalRequestTraceMeta);
    this.webviewProvider = new ProviderDelegate(internalTraceInstance);
    InstanceFactory renderTraceInstance = InstanceFactory.of(renderTraceMeta);
    this.cookieProvider = new ProviderDelegate(renderTraceInstance);
    InstanceFactory sessionSettingsInstance = InstanceFactory.of(adSessionSettings);
    // The session settings are needed only by the gateway factory, so this delegate stays a local.
    ProviderDelegate sessionSettingsDelegate = new ProviderDelegate(sessionSettingsInstance);
    // The gateway combines the three trace metas with the session settings. The gateway singleton
    // is later shared by the ping monitor, the delegating listener, the view setup, the MRAID
    // controller, the native ad holder and both web view factories.
    ComponentFactory gatewayFactory =
        new ComponentFactory(
            this.httpFactoryProvider, this.webviewProvider, this.cookieProvider, sessionSettingsDelegate, 0);
    this.gatewayProvider = new SingletonProvider(gatewayFactory);
    this.contextProvider = InstanceFactory.of(adRequestScope);
    this.contextHolderProvider = new ProviderDelegate(this.contextProvider);
    // This MRAID viewability tracker feeds two places: the MRAID listener composite below and the
    // web view viewability listener map near the end.
    TrackerFactory mraidViewabilityFactory =
        new TrackerFactory(
            application.mraidEnvironmentProvider,
            this.contextHolderProvider,
            application.coroutineScopeProvider,
            6);
    this.mraidViewabilityListenerProvider = new SingletonProvider(mraidViewabilityFactory);
    adContainerViewProvider = InstanceFactory.of(adContainerView);
    adContainerViewDelegate = new ProviderDelegate(adContainerViewProvider);
    // The registrar wraps listenerRegistry while it is still empty. It goes into the banner MRAID
    // map, which feeds the MRAID emitter, which is itself one of the hub's entries, so the
    // registry cannot be given its target yet.
    this.listenerRegistry = new LazyProviderDelegate();
    this.listenerRegistrar = new MapHandler(this.listenerRegistry, 4);
    requestHolderProvider = InstanceFactory.of(requestHolder);
    // The banner listener, the refresh handler, the refresh binder and the banner visibility
    // listener are all derived from the same request holder provider.
    ScopedProvider bannerListenerFactory = new ScopedProvider(requestHolderProvider, 15);
    bannerListenerProvider = new SingletonProvider(bannerListenerFactory);
    InstanceFactory emptyMapProvider = MapBuilder.EMPTY_PROVIDER;

    // Banner MRAID event listeners, keyed by name.
    LinkedHashMap bannerListenerMap = ProviderCollections.newLinkedHashMap(2);
    MapHandler adEventListener = this.listenerRegistrar;
    // throwUninitialized is called for a null provider, and the throw null after it raises a
    // NullPointerException if that call ever returns. Either way, a null provider never reaches
    // the map. The same guard repeats before each map insertion below.
    if (adEventListener == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    bannerListenerMap.put("AdEventListener", adEventListener);
    Provider bannerMraidListener = bannerListenerProvider;
    if (bannerMraidListener == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    // The second entry goes in through putAndCreate, which hands back the MapBuilder for the
    // listener factory; the same map is passed as both the first and the last argument.
    MapBuilder bannerListeners =
        MapProviders.putAndCreate(
            bannerListenerMap, "BannerMraidEventListener", bannerMraidListener, bannerListenerMap);
    LazyProviderDelegate dispatcher = application.dispatcherDelegate;
    EventListenerFactory bannerMraidFactory = new EventListenerFactory(dispatcher, bannerListeners, 2);
    this.bannerMraidProvider = new SingletonProvider(bannerMraidFactory);
    // The MRAID listener joins the MRAID environment, the coroutine scope, the dispatcher, the
    // viewability tracker, the container view, the feature flags and the banner MRAID listener.
    // The outer web view factory and the /mraid handler also take it.
    CompositeFactory mraidListenerFactory =
        new CompositeFactory(
            application.mraidEnvironmentProvider,
            application.coroutineScopeProvider,
            dispatcher,
            this.mraidViewabilityListenerProvider,
            adContainerViewDelegate,
            application.featureFlagsProvider,
            this.bannerMraidProvider);
    this.mraidListenerProvider = new SingletonProvider(mraidListenerFactory);
    // The MRAID emitter is built in three layers: a handler factory over the MRAID listener, a
    // singleton of that factory, and a gmsg handler provider. The result is the first entry in the
    // ad event listener map.
    HandlerFactory mraidEmitterFactory = new HandlerFactory(this.mraidListenerProvider, 4);
    SingletonProvider mraidEmitterSource = new SingletonProvider(mraidEmitterFactory);
    this.mraidEmitter = new GmsgHandlerProvider(mraidEmitterSource, 3);
    // Combines AdConfiguration, CommonConfiguration and the application settings. Only the ping
    // monitor and the click handler factory take it.
    this.componentProvider3 =
        new ComponentProvider3(
            this.timeSourceProvider, this.connectivityProvider, application.appSettingsProvider, 3);
    // Delegates to the session container view provider, not to a separate timer value.
    this.timerProvider = new ProviderDelegate(sessionProvider);
    this.clockProvider = InstanceFactory.of(serverTransaction);
    sizeProvider = InstanceFactory.of(size);
    // Singleton over TrackingConstants.DEFAULT_PROVIDER; only the ping monitor reads it.
    ConstantProvider trackingDefault = TrackingConstants.DEFAULT_PROVIDER;
    this.emptyProvider = new SingletonProvider(trackingDefault);
    adRequestProvider = InstanceFactory.of(adRequest);
    adFormatProvider = InstanceFactory.of(adFormat);
    ScopedProvider adFormatListFactory = new ScopedProvider(adFormatProvider, 4);
    adFormatListProvider = new SingletonProvider(adFormatListFactory);
    int listCapacity = ListHolder.CAPACITY;
    List individualProviders = ProviderCollections.newArrayList(1);
    List collectionProviders = ProviderCollections.newArrayList(0);
    // The list holds exactly one provider, the ad format list, and the collection list stays
    // empty.
    individualProviders.add(adFormatListProvider);
    listRegistry = new ListHolder(individualProviders, collectionProviders);
    InstanceFactory messageRouterProvider = InstanceFactory.of(messageRouter);
    // The tracking ping monitor receives listenerRegistry before that registry has a target. It is
    // also the only consumer of messageRouterProvider and listRegistry here.
    PingMonitorFactory pingMonitorFactory =
        new PingMonitorFactory(
            application.systemClockProvider,
            application.pingClientProvider,
            application.clickTrackerProvider,
            this.componentProvider3,
            this.timerProvider,
            this.clockProvider,
            this.timeSourceProvider,
            this.gatewayProvider,
            sizeProvider,
            application.networkStateProvider,
            this.emptyProvider,
            application.adConfigProvider,
            adRequestProvider,
            this.listenerRegistry,
            application.trackingUrlProvider,
            listRegistry,
            application.loggerProvider,
            messageRouterProvider);
    trackingMonitorProvider = new SingletonProvider(pingMonitorFactory);
    // The delegating listener goes both into the listener hub map and directly to the native ad
    // holder.
    DelegatingFactory delegatingFactory =
        new DelegatingFactory(
            application.dispatcherDelegate,
            application.loggerProvider,
            this.gatewayProvider,
            application.systemClockProvider,
            3);
    delegatingListenerProvider = new SingletonProvider(delegatingFactory);
    adUnitProvider = InstanceFactory.of(adRequestParams);
    // The throttler combines the application request throttler with the ad unit and ad format
    // providers.
    throttlerProvider =
        new ComponentProvider(
            application.requestThrottlerProvider, adUnitProvider, (Provider) adFormatProvider, 7);
    ComponentFactory2 statsTrackerFactory =
        new ComponentFactory2(application.adStatsTrackerProvider, adUnitProvider, 9);
    statsTrackerProvider = new SingletonProvider(statsTrackerFactory);
    // Wrapped with DoubleCheckLazy rather than SingletonProvider. This one wrapper is shared by
    // the prewarm listener and the outer web view factory.
    prewarmDependencyProvider =
        DoubleCheckLazy.wrap(
            new ComponentFactory2(application.contextInstance, application.loggerProvider, 8));
    PrewarmFactory prewarmFactory =
        new PrewarmFactory(
            application.contextInstance,
            this.timeSourceProvider,
            application.prewarmManagerProvider,
            application.loggerProvider,
            application.systemClockProvider,
            prewarmDependencyProvider,
            application.storageDelegate,
            application.dispatcherDelegate,
            application.featureFlagsProvider);
    playPrewarmListenerProvider = new SingletonProvider(prewarmFactory);
    TrackerFactory lifecycleTrackerFactory =
        new TrackerFactory(
            application.adLifecycleTrackerProvider,
            adFormatProvider,
            application.adLifecycleStoreProvider,
            0);
    lifecycleTrackerProvider = new SingletonProvider(lifecycleTrackerFactory);
    SdkFactory preloadCloseFactory =
        new SdkFactory(
            application.preloadManagerProvider,
            application.dispatcherDelegate,
            adFormatProvider,
            application.loggerProvider,
            application.systemClockProvider,
            2);
    preloadCloseProvider = new SingletonProvider(preloadCloseFactory);
    // The same default instance goes to the persistent cache factory and to the viewable holder
    // factory.
    InstanceFactory defaultInstance = DefaultInstances.DEFAULT;
    PersistentCacheFactory persistentCacheFactory =
        new PersistentCacheFactory(
            this.clockProvider,
            application.persistentCacheDelegate,
            application.persistentCacheProvider,
            adUnitProvider,
            adFormatProvider,
            defaultInstance,
            application.cacheConfigProvider,
            application.storageDelegate);
    persistentCacheProvider = new SingletonProvider(persistentCacheFactory);
    // The omid session factory exists only to feed the omid monitor below.
    ViewComponentFactory omidSessionFactory =
        new ViewComponentFactory(
            application.omidSessionProvider,
            this.timeSourceProvider,
            application.loggerProvider,
            application.webViewManagerProvider,
            5);
    omidSessionFactoryProvider = new SingletonProvider(omidSessionFactory);
    // The omid monitor is shared by the web view lifecycle monitor, the listener hub map and both
    // web view factories.
    OmidFactory omidFactory =
        new OmidFactory(
            application.webViewManagerProvider,
            application.coroutineScopeProvider,
            this.timeSourceProvider,
            application.omidSessionProvider,
            adContainerViewProvider,
            omidSessionFactoryProvider,
            application.loggerProvider);
    omidMonitorProvider = new SingletonProvider(omidFactory);
    ComponentFactory2 webViewLifecycleFactory =
        new ComponentFactory2(this.contextProvider, omidMonitorProvider, 14);
    webViewLifecycleProvider = new SingletonProvider(webViewLifecycleFactory);
    // One safe browsing singleton serves five consumers: the listener map, the native ad holder,
    // the /mraid handler, the outer web view factory and the safe browsing click listener.
    SafeBrowsingFactory safeBrowsingFactory =
        new SafeBrowsingFactory(
            application.safeBrowsingClientProvider,
            this.timeSourceProvider,
            application.safeBrowsingConfigProvider,
            application.backgroundExecutorProvider,
            adFormatProvider,
            application.loggerProvider);
    safeBrowsingProvider = new SingletonProvider(safeBrowsingFactory);

    // Ad event listeners, keyed by name.
    InstanceFactory emptyListenerMap = MapBuilder.EMPTY_PROVIDER;
    // The builder size, 13, equals the number of puts that follow.
    MapProviderBuilder adEventListeners = new MapProviderBuilder(13);
    // Entries are keyed by listener name and kept in put order. Each value is a provider, not a
    // listener instance.
    adEventListeners.put("MraidAdEventListener", this.mraidEmitter);
    adEventListeners.put("TrackingPingMonitorAsAdEventListener", trackingMonitorProvider);
    adEventListeners.put("DelegatingAdEventListener", delegatingListenerProvider);
    adEventListeners.put("RequestThrottlerV2AdMonitor", throttlerProvider);
    adEventListeners.put("AdStatsTrackerListener", statsTrackerProvider);
    adEventListeners.put(
        "CustomTabsConnectionInitializationTask",
        application.customTabsConnectionInitializationTaskProvider);
    adEventListeners.put("PlayPrewarmListener", playPrewarmListenerProvider);
    adEventListeners.put("AdLifecycleTrackerListener", lifecycleTrackerProvider);
    adEventListeners.put("PreloadAdCloseListener", preloadCloseProvider);
    adEventListeners.put("PersistentCacheAdMonitor", persistentCacheProvider);
    adEventListeners.put("WebViewLifecycleMonitor", webViewLifecycleProvider);
    adEventListeners.put("SafeBrowsingLifecycleMonitor", safeBrowsingProvider);
    adEventListeners.put("OmidMonitorAsAdEventListener", omidMonitorProvider);
    MapBuilder adEventListenerMap = new MapBuilder((LinkedHashMap) adEventListeners.map);
    // The listener hub combines the dispatcher, the full listener map and AdConfiguration.
    ComponentProvider3 listenerHub =
        new ComponentProvider3(
            application.dispatcherDelegate, adEventListenerMap, this.timeSourceProvider, 0);
    // This closes the cycle. The hub's map holds the MRAID emitter, which reaches the banner MRAID
    // listener, whose map holds listenerRegistrar, which wraps this registry. The registry can be
    // pointed at the hub only now that the hub exists.
    LazyProviderDelegate.setDelegate(this.listenerRegistry, new SingletonProvider(listenerHub));

    // The native ad holder takes listenerRegistry and, separately, the delegating listener that is
    // also one of the hub's entries, so that listener is reachable both directly and through the
    // hub.
    NativeAdHolderFactory nativeAdHolderFactory =
        new NativeAdHolderFactory(
            sessionProvider,
            this.defaultConfigProvider,
            this.timeSourceProvider,
            this.connectivityProvider,
            this.gatewayProvider,
            this.contextHolderProvider,
            this.listenerRegistry,
            delegatingListenerProvider,
            application.adLifecycleStoreProvider,
            safeBrowsingProvider,
            adRequestProvider,
            requestHolderProvider,
            adUnitProvider);
    nativeAdHolderProvider = new SingletonProvider(nativeAdHolderFactory);
    InstanceFactory emptyEventMap = MapBuilder.EMPTY_PROVIDER;
    // The event set and event map factories both start from MapBuilder.EMPTY_PROVIDER, and the
    // viewable holder factory is their only consumer.
    EventSetFactory eventSetFactory =
        new EventSetFactory(application.dispatcherDelegate, emptyEventMap, 6);
    SingletonProvider eventSetProvider = new SingletonProvider(eventSetFactory);
    EventMapFactory eventMapFactory =
        new EventMapFactory(application.dispatcherDelegate, emptyEventMap, 13);
    SingletonProvider eventMapProvider = new SingletonProvider(eventMapFactory);
    ViewableHolderFactory viewableHolderFactory =
        new ViewableHolderFactory(
            application.dispatcherDelegate,
            this.timeSourceProvider,
            this.listenerRegistry,
            eventSetProvider,
            eventMapProvider,
            defaultInstance);
    viewableHolderProvider = new SingletonProvider(viewableHolderFactory);
    CompositeFactory viewSetupFactory =
        new CompositeFactory(
            application.contextInstance,
            application.dispatcherDelegate,
            application.viewConfigurationProvider,
            application.loggerProvider,
            adUnitProvider,
            this.timeSourceProvider,
            this.gatewayProvider);
    viewSetupProvider = new SingletonProvider(viewSetupFactory);
    // This MapHandler over listenerRegistry backs /appEvent in both web views: the outer path goes
    // through appEventHandler and the inner path through innerAppEventHandler.
    MapHandler appEventSource = new MapHandler(this.listenerRegistry, 13);
    appEventSourceProvider = new SingletonProvider(appEventSource);
    appEventHandler = new InitializerProvider(appEventSourceProvider, 27);
    // The stateless handlers here and at innerDelayPageClosedHandler take no source provider, only
    // the integer argument.
    canOpenUrlsHandler = new StatelessHandlerProvider(0);
    canOpenIntentsHandler = new ActionHandlerProvider(application.canOpenIntentsProvider, 1);
    canOpenAppHandler = new HandlerFactory(application.canOpenAppProvider, 1);
    // The click handler factory, stored as adSlotProvider, backs /click in both web views, through
    // clickHandler for the outer view and innerClickHandler for the inner view.
    ClickHandlerFactory adSlotFactory =
        new ClickHandlerFactory(
            application.clickTrackerProvider,
            this.listenerRegistry,
            this.componentProvider3,
            application.adConfigProvider,
            this.timeSourceProvider,
            0);
    this.adSlotProvider = new SingletonProvider(adSlotFactory);
    this.clickHandler = new ActionHandlerProvider(this.adSlotProvider, 15);
    contentHeightHandler = new GmsgHandlerProvider(application.contentHeightProvider, 6);
    this.delayPageLoadedHandler = new ActionHandlerProvider(application.delayPageLoadedProvider, 26);
    httpTrackHandler = new GmsgFactory(application.httpTrackProvider, 1);
    this.locationInfoHandler = new GmsgFactory(application.locationInfoProvider, 9);
    // The Scion event handler wraps the Scion logger and AdConfiguration in a singleton before it
    // becomes the /logScionEvent handler.
    ComponentFactory2 scionEventFactory =
        new ComponentFactory2(application.scionLoggerProvider, this.timeSourceProvider, 7);
    SingletonProvider scionEventSource = new SingletonProvider(scionEventFactory);
    scionEventHandler = new EventHandlerProvider(scionEventSource, 12);
    this.mraidStateProvider =
        new WebViewStateFactory(
            application.mraidEnvironmentProvider, application.coroutineScopeProvider, 11);
    mraidControllerProvider =
        new MraidControllerFactory(
            application.mraidBridgeProvider,
            application.mraidEnvironmentProvider,
            application.coroutineScopeProvider,
            application.dispatcherDelegate,
            application.backgroundExecutorProvider,
            application.featureFlagsProvider,
            application.systemClockProvider,
            this.gatewayProvider);
    // The banner MRAID listener is also exposed as a gmsg handler, and that handler becomes part
    // of the /mraid composite.
    GmsgHandlerProvider bannerMraidHandler = new GmsgHandlerProvider(this.bannerMraidProvider, 28);
    // The /mraid handler combines the MRAID state, the MRAID listener, the application MRAID
    // handler, the controller, the banner MRAID handler, the feature flags and safe browsing.
    CompositeFactory mraidHandlerFactory =
        new CompositeFactory(
            this.mraidStateProvider,
            this.mraidListenerProvider,
            application.mraidHandlerProvider,
            mraidControllerProvider,
            bannerMraidHandler,
            application.featureFlagsProvider,
            safeBrowsingProvider);
    SingletonProvider mraidHandlerSource = new SingletonProvider(mraidHandlerFactory);
    mraidHandler = new GmsgFactory(mraidHandlerSource, 29);
    MraidLoadedFactory mraidLoadedFactory =
        new MraidLoadedFactory(
            application.contextInstance,
            application.featureFlagsProvider,
            application.mraidEnvironmentProvider,
            application.safeBrowsingClientProvider,
            application.coroutineScopeProvider,
            application.mraidBridgeProvider,
            2);
    SingletonProvider mraidLoadedSource = new SingletonProvider(mraidLoadedFactory);
    this.mraidLoadedHandler = new SimpleHandlerProvider(mraidLoadedSource, 8);
    // One singleton back navigation state is shared by the ad web view factory, the inner web view
    // factory and the /backButton handler.
    ConstantProvider backNavigationState = ProviderCollections.BACK_NAVIGATION_STATE;
    backNavigationStateProvider = new SingletonProvider(backNavigationState);
    // The outer web view factory takes adWebViewProvider as one of its inputs.
    adWebViewProvider =
        new AdWebViewFactory(
            application.contextInstance,
            application.coroutineScopeProvider,
            application.webViewManagerProvider,
            application.dispatcherDelegate,
            application.loggerProvider,
            application.storageDelegate,
            application.safeBrowsingClientProvider,
            adContainerViewDelegate,
            adFormatProvider,
            this.timeSourceProvider,
            application.featureFlagsProvider,
            this.listenerRegistry,
            omidMonitorProvider,
            application.safeBrowsingConfigProvider,
            backNavigationStateProvider);
    // The render options are read only by the inner web view factory.
    renderOptionsProvider = InstanceFactory.of(renderOptions);
    // The inner web view handlers are new objects even where they share a source with an outer
    // handler. For example, both /result handlers wrap application.resultHandlerProvider, and both
    // /setPersistentPair handlers wrap application.persistentPairProvider.
    innerAppEventHandler = new ActionHandlerProvider(appEventSourceProvider, 23);
    innerClickHandler = new GmsgHandlerProvider(this.adSlotProvider, 1);
    innerDelayPageLoadedHandler = new GmsgFactory(application.delayPageLoadedProvider, 16);
    innerHttpTrackHandler = new SimpleHandlerProvider(application.httpTrackProvider, 4);
    this.innerWebViewDelegate = new LazyProviderDelegate();
    // The inner /open handler is built over innerWebViewDelegate while it is still empty; the
    // delegate gets its target only after the outer web view factory is built.
    innerOpenHandler = new MapHandler(this.innerWebViewDelegate, 8);
    innerResultHandler = new SimpleHandlerProvider(application.resultHandlerProvider, 17);
    innerVideoHandler = new GmsgRouteProvider(application.videoHandlerProvider, 6);
    innerVideoMetaHandler = new GmsgRouteProvider(application.videoMetaHandlerProvider, 14);
    this.innerCloseHandler = new GmsgHandlerProvider(application.closeHandlerProvider, 15);
    innerCustomCloseHandler = new GmsgHandlerProvider(application.customCloseHandlerProvider, 26);
    innerDelayPageClosedHandler = new StatelessHandlerProvider(2);
    // The back button handler is built in three layers: an action handler over the back navigation
    // state, a singleton of it, and a route provider.
    ActionHandlerProvider backButtonFactory = new ActionHandlerProvider(backNavigationStateProvider, 8);
    SingletonProvider backButtonSource = new SingletonProvider(backButtonFactory);
    innerBackButtonHandler = new GmsgRouteProvider(backButtonSource, 22);
    innerPersistentPairHandler = new SimpleHandlerProvider(application.persistentPairProvider, 26);

    // Gmsg handlers of the inner web view, keyed by path.
    InstanceFactory emptyInnerGmsgMap = MapBuilder.EMPTY_PROVIDER;
    // The builder size, 13, equals the puts that follow. /close, /customClose, /delayPageClosed
    // and /backButton appear only in this inner map, not in the outer one.
    MapProviderBuilder innerGmsgHandlers = new MapProviderBuilder(13);
    innerGmsgHandlers.put("/appEvent", innerAppEventHandler);
    innerGmsgHandlers.put("/click", innerClickHandler);
    innerGmsgHandlers.put("/delayPageLoaded", innerDelayPageLoadedHandler);
    innerGmsgHandlers.put("/httpTrack", innerHttpTrackHandler);
    innerGmsgHandlers.put("/open", innerOpenHandler);
    innerGmsgHandlers.put("/result", innerResultHandler);
    innerGmsgHandlers.put("/video", innerVideoHandler);
    innerGmsgHandlers.put("/videoMeta", innerVideoMetaHandler);
    innerGmsgHandlers.put("/close", this.innerCloseHandler);
    innerGmsgHandlers.put("/customClose", innerCustomCloseHandler);
    innerGmsgHandlers.put("/delayPageClosed", innerDelayPageClosedHandler);
    innerGmsgHandlers.put("/backButton", innerBackButtonHandler);
    innerGmsgHandlers.put("/setPersistentPair", innerPersistentPairHandler);
    MapBuilder innerGmsgHandlerMap = new MapBuilder((LinkedHashMap) innerGmsgHandlers.map);
    innerGmsgHandlerInstaller = new InstallerProvider(innerGmsgHandlerMap, 10);

    // Three binders for the inner web view: the gmsg installer and the two constant providers
    // SET_FOLLOW_URLS and SET_EXPANDED.
    LinkedHashMap innerWebViewBinders = ProviderCollections.newLinkedHashMap(3);
    InstallerProvider innerInstaller = innerGmsgHandlerInstaller;
    if (innerInstaller == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    innerWebViewBinders.put("GmsgHandlerInstaller", innerInstaller);
    innerWebViewBinders.put("SetFollowUrls", FollowUrlsProviders.SET_FOLLOW_URLS);
    innerWebViewBinders.put("SetExpanded", ProviderCollections.SET_EXPANDED);
    MapBuilder innerWebViewBinderMap = new MapBuilder(innerWebViewBinders);
    InstallerProvider innerWebViewBinder = new InstallerProvider(innerWebViewBinderMap, 16);
    // Compared with the outer factory's inputs, this one also takes the render options, the
    // gateway, the web view client, the inner binder installer and the system clock.
    WebViewComponentFactory innerWebViewFactory =
        new WebViewComponentFactory(
            application.contextInstance,
            application.coroutineScopeProvider,
            application.webViewManagerProvider,
            application.dispatcherDelegate,
            application.loggerProvider,
            application.storageDelegate,
            application.safeBrowsingClientProvider,
            adFormatProvider,
            this.timeSourceProvider,
            application.featureFlagsProvider,
            this.listenerRegistry,
            omidMonitorProvider,
            application.safeBrowsingConfigProvider,
            renderOptionsProvider,
            this.gatewayProvider,
            application.webViewClientProvider,
            innerWebViewBinder,
            backNavigationStateProvider,
            application.systemClockProvider);
    // The configuration factory is passed directly to the outer web view factory without a
    // singleton wrapper.
    ConfigurationFactory configurationFactory =
        new ConfigurationFactory(
            this.timeSourceProvider,
            this.connectivityProvider,
            application.adSizeProvider,
            application.displayMetricsProvider,
            application.loggerProvider);
    AdViewSetupFactory adViewSetupFactory =
        new AdViewSetupFactory(
            this.timeSourceProvider,
            application.networkStateProvider,
            this.connectivityProvider,
            application.dispatcherDelegate,
            application.systemClockProvider);
    SingletonProvider adViewSetupProvider = new SingletonProvider(adViewSetupFactory);
    // The outer factory receives the inner factory itself, not a singleton of it, together with
    // adWebViewProvider, the MRAID listener and the prewarm dependency.
    WebViewComponentFactory webViewFactory =
        new WebViewComponentFactory(
            application.contextInstance,
            application.loggerProvider,
            application.safeBrowsingConfigProvider,
            application.clickTrackerProvider,
            this.listenerRegistry,
            application.featureFlagsProvider,
            adWebViewProvider,
            innerWebViewFactory,
            this.mraidListenerProvider,
            adFormatProvider,
            application.overlayManagerProvider,
            application.adConfigProvider,
            this.timeSourceProvider,
            safeBrowsingProvider,
            configurationFactory,
            adViewSetupProvider,
            prewarmDependencyProvider,
            application.storageDelegate,
            this.connectivityProvider);
    // Closes the second cycle. The outer factory holds the inner factory, which holds the inner
    // binder, which holds the inner gmsg installer, which holds innerOpenHandler, which reads this
    // delegate. The delegate is filled only now that the outer factory exists.
    LazyProviderDelegate.setDelegate(this.innerWebViewDelegate, new SingletonProvider(webViewFactory));
    // The outer /open handler reads the same delegate as the inner one, so both resolve to the
    // singleton over the outer web view factory.
    openHandler = new MapHandler(this.innerWebViewDelegate, 10);
    // These outer route handlers wrap the same application providers as their inner counterparts
    // where one exists, but as separate objects.
    resultHandler = new GmsgRouteProvider(application.resultHandlerProvider, 3);
    videoHandler = new GmsgRouteProvider(application.videoHandlerProvider, 24);
    videoMetaHandler = new EventHandlerProvider(application.videoMetaHandlerProvider, 2);
    logHandler = new GmsgFactory(application.logHandlerProvider, 20);
    paidPersonalizationHandler = new GmsgRouteProvider(application.paidPersonalizationProvider, 9);
    resetPaidHandler = new SimpleHandlerProvider(application.paidResetProvider, 21);
    persistentPairHandler = new GmsgRouteProvider(application.persistentPairProvider, 17);
    // /refresh is backed by a singleton scoped provider over the request holder.
    ScopedProvider refreshFactory = new ScopedProvider(requestHolderProvider, 14);
    SingletonProvider refreshSource = new SingletonProvider(refreshFactory);
    refreshHandler = new EventHandlerProvider(refreshSource, 1);

    // Gmsg handlers of the ad web view, keyed by path.
    MapProviderBuilder gmsgHandlers = new MapProviderBuilder(21);
    gmsgHandlers.put("/appEvent", appEventHandler);
    gmsgHandlers.put("/canOpenURLs", canOpenUrlsHandler);
    gmsgHandlers.put("/canOpenIntents", canOpenIntentsHandler);
    gmsgHandlers.put("/canOpenApp", canOpenAppHandler);
    gmsgHandlers.put("/click", this.clickHandler);
    gmsgHandlers.put("/contentHeight", contentHeightHandler);
    gmsgHandlers.put("/delayPageLoaded", this.delayPageLoadedHandler);
    gmsgHandlers.put("/httpTrack", httpTrackHandler);
    gmsgHandlers.put("/getLocationInfo", this.locationInfoHandler);
    gmsgHandlers.put("/logScionEvent", scionEventHandler);
    gmsgHandlers.put("/mraid", mraidHandler);
    gmsgHandlers.put("/mraidLoaded", this.mraidLoadedHandler);
    gmsgHandlers.put("/open", openHandler);
    gmsgHandlers.put("/result", resultHandler);
    gmsgHandlers.put("/video", videoHandler);
    gmsgHandlers.put("/videoMeta", videoMetaHandler);
    gmsgHandlers.put("/log", logHandler);
    gmsgHandlers.put("/setPAIDPersonalizationEnabled", paidPersonalizationHandler);
    gmsgHandlers.put("/resetPAID", resetPaidHandler);
    gmsgHandlers.put("/setPersistentPair", persistentPairHandler);
    gmsgHandlers.put("/refresh", refreshHandler);
    MapBuilder gmsgHandlerMap = new MapBuilder((LinkedHashMap) gmsgHandlers.map);
    gmsgHandlerInstaller = new InstallerProvider(gmsgHandlerMap, 4);
    // First layer of the visibility chain: the analytics listener and the banner visibility
    // listener are grouped into the map below.
    FirebaseAnalyticsListenerFactory firebaseAnalyticsFactory =
        new FirebaseAnalyticsListenerFactory(
            adUnitProvider,
            application.scionLoggerProvider,
            this.timeSourceProvider,
            application.dispatcherDelegate);
    firebaseAnalyticsProvider = new SingletonProvider(firebaseAnalyticsFactory);
    ComponentFactory2 bannerVisibilityFactory =
        new ComponentFactory2(application.coroutineScopeProvider, requestHolderProvider, 10);
    bannerVisibilityListenerProvider = new SingletonProvider(bannerVisibilityFactory);

    LinkedHashMap visibilityListeners = ProviderCollections.newLinkedHashMap(2);
    Provider firebaseListener = firebaseAnalyticsProvider;
    if (firebaseListener == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    visibilityListeners.put("FirebaseAnalyticsAdEventListener", firebaseListener);
    Provider bannerVisibilityListener = bannerVisibilityListenerProvider;
    if (bannerVisibilityListener == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    MapBuilder visibilityListenerMap =
        MapProviders.putAndCreate(
            visibilityListeners,
            "BannerAdVisibilityChangedEventListener",
            bannerVisibilityListener,
            visibilityListeners);
    // The visibility emitter delivers to the two listeners in visibilityListenerMap and then
    // becomes an entry in the next map.
    EventEmitterFactory visibilityEmitterFactory =
        new EventEmitterFactory(application.coroutineScopeProvider, visibilityListenerMap, 2);
    visibilityEmitterProvider = new SingletonProvider(visibilityEmitterFactory);
    // Third MapHandler over listenerRegistry, after listenerRegistrar and appEventSource; it
    // becomes the AdViewabilityMonitor entry.
    MapHandler viewabilityMonitorFactory = new MapHandler(this.listenerRegistry, 0);
    viewabilityMonitorProvider = new SingletonProvider(viewabilityMonitorFactory);

    // Second layer: the viewability emitter holds the visibility emitter plus the registry-backed
    // monitor, so visibility events reach the analytics and banner visibility listeners only
    // through the visibility emitter.
    LinkedHashMap viewabilityListeners = ProviderCollections.newLinkedHashMap(2);
    Provider visibilityEmitter = visibilityEmitterProvider;
    if (visibilityEmitter == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    viewabilityListeners.put("AdVisibilityChangedEventEmitter", visibilityEmitter);
    Provider viewabilityMonitor = viewabilityMonitorProvider;
    if (viewabilityMonitor == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    MapBuilder viewabilityListenerMap =
        MapProviders.putAndCreate(
            viewabilityListeners, "AdViewabilityMonitor", viewabilityMonitor, viewabilityListeners);
    EventEmitterFactory viewabilityEmitterFactory =
        new EventEmitterFactory(application.coroutineScopeProvider, viewabilityListenerMap, 0);
    viewabilityMonitorSource = new SingletonProvider(viewabilityEmitterFactory);
    // The ad viewability monitor takes sessionProvider, the container view, in the position where
    // the web view monitor below takes contextHolderProvider.
    ViewabilityMonitorFactory adViewabilityFactory =
        new ViewabilityMonitorFactory(
            application.contextInstance,
            application.coroutineScopeProvider,
            viewabilityMonitorSource,
            application.viewabilityConfigProvider,
            sessionProvider,
            application.networkStateProvider,
            application.loggerProvider,
            adFormatProvider,
            application.featureFlagsProvider,
            this.timeSourceProvider);
    SingletonProvider adViewabilitySource = new SingletonProvider(adViewabilityFactory);
    viewabilityInitializer = new EventHandlerProvider(adViewabilitySource, 29);
    // Local alias only; the pause/resume and visibility listeners both receive the AdRequestScope
    // delegate through it.
    ProviderDelegate requestScopeDelegate = this.contextHolderProvider;
    PauseResumeListenerFactory pauseResumeFactory =
        new PauseResumeListenerFactory(
            requestScopeDelegate, application.coroutineScopeProvider, application.loggerProvider);
    pauseResumeProvider = new SingletonProvider(pauseResumeFactory);
    VisibilityListenerFactory visibilityListenerFactory =
        new VisibilityListenerFactory(application.coroutineScopeProvider, requestScopeDelegate, 1);
    webViewVisibilityListenerProvider = new SingletonProvider(visibilityListenerFactory);

    // The web view chain repeats the ad chain's two layers: pause/resume and visibility listeners
    // feed one emitter, and that emitter plus the MRAID viewability tracker feed a second one.
    InstanceFactory emptyWebViewListenerMap = MapBuilder.EMPTY_PROVIDER;
    LinkedHashMap webViewListeners = ProviderCollections.newLinkedHashMap(2);
    Provider pauseResumeListener = pauseResumeProvider;
    if (pauseResumeListener == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    webViewListeners.put("WebViewPauseResumeListener", pauseResumeListener);
    Provider webViewVisibilityListener = webViewVisibilityListenerProvider;
    if (webViewVisibilityListener == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    MapBuilder webViewListenerMap =
        MapProviders.putAndCreate(
            webViewListeners,
            "WebViewVisibilityChangedAfmaEventListener",
            webViewVisibilityListener,
            webViewListeners);
    EventEmitterFactory webViewVisibilityFactory =
        new EventEmitterFactory(application.coroutineScopeProvider, webViewListenerMap, 4);
    this.webViewVisibilityEmitterProvider = new SingletonProvider(webViewVisibilityFactory);

    LinkedHashMap webViewViewabilityListeners = ProviderCollections.newLinkedHashMap(2);
    Provider webViewVisibilityEmitter = this.webViewVisibilityEmitterProvider;
    if (webViewVisibilityEmitter == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    webViewViewabilityListeners.put("WebViewVisibilityChangedEventEmitter", webViewVisibilityEmitter);
    // This is the same tracker provider object that is already inside the MRAID listener
    // composite.
    Provider mraidViewabilityListener = this.mraidViewabilityListenerProvider;
    if (mraidViewabilityListener == null) {
      Checks.throwUninitialized("provider");
      throw null;
    }
    MapBuilder webViewViewabilityListenerMap =
        MapProviders.putAndCreate(
            webViewViewabilityListeners,
            "MraidViewabilityEventListener",
            mraidViewabilityListener,
            webViewViewabilityListeners);
    EventEmitterFactory webViewViewabilityEmitterFactory =
        new EventEmitterFactory(application.coroutineScopeProvider, webViewViewabilityListenerMap, 1);
    SingletonProvider webViewViewabilityEmitter = new SingletonProvider(webViewViewabilityEmitterFactory);
    ViewabilityMonitorFactory webViewViewabilityFactory =
        new ViewabilityMonitorFactory(
            application.contextInstance,
            application.coroutineScopeProvider,
            webViewViewabilityEmitter,
            application.viewabilityConfigProvider,
            this.contextHolderProvider,
            application.networkStateProvider,
            application.loggerProvider,
            adFormatProvider,
            application.featureFlagsProvider,
            this.timeSourceProvider);
    SingletonProvider webViewViewabilitySource = new SingletonProvider(webViewViewabilityFactory);
    this.webViewViewabilityInitializer = new InitializerProvider(webViewViewabilitySource, 21);
    // Fourth MapHandler over listenerRegistry; it is bound to the ad web view as AdEventEmitter.
    this.adEventEmitter = new MapHandler(this.listenerRegistry, 25);
    this.mraidRequestHandler = new InitializerProvider(application.mraidRequestHandlerProvider, 7);
    FirebaseEventHandlerFactory firebaseEventFactory =
        new FirebaseEventHandlerFactory(
            application.scionLoggerProvider,
            application.dispatcherDelegate,
            application.safeBrowsingConfigProvider,
            application.loggerProvider,
            this.timeSourceProvider,
            application.backgroundExecutorProvider);
    SingletonProvider firebaseEventSource = new SingletonProvider(firebaseEventFactory);
    firebaseEventHandler = new InitializerProvider(firebaseEventSource, 28);
    // Wraps the safe browsing singleton directly, without another SingletonProvider.
    this.safeBrowsingClickListener = new InitializerProvider(safeBrowsingProvider, 15);
    // Unlike most entries, the refresh binder is not wrapped in a SingletonProvider.
    refreshListenerBinder = new ScopedProvider(requestHolderProvider, 19);

    // Components installed on the ad web view, keyed by name.
    MapProviderBuilder webViewBinders = new MapProviderBuilder(8);
    webViewBinders.put("GmsgHandlerInstaller", gmsgHandlerInstaller);
    webViewBinders.put("AdViewabilityMonitorInitializer", viewabilityInitializer);
    webViewBinders.put("WebViewViewabilityMonitorInitializer", this.webViewViewabilityInitializer);
    webViewBinders.put("AdEventEmitter", this.adEventEmitter);
    webViewBinders.put("MraidRequestHandler", this.mraidRequestHandler);
    webViewBinders.put("WebviewFirebaseAnalyticsEventHandler", firebaseEventHandler);
    webViewBinders.put("SafeBrowsingClickListener", this.safeBrowsingClickListener);
    webViewBinders.put("RefreshListenerWebViewBinder", refreshListenerBinder);
    MapBuilder webViewBinderMap = new MapBuilder((LinkedHashMap) webViewBinders.map);
    InstallerProvider webViewHandlerInstaller = new InstallerProvider(webViewBinderMap, 3);
    this.webViewHandlerInstallerProvider = new SingletonProvider(webViewHandlerInstaller);
  }

  /**
   * Reads the native ad holder singleton and casts it to NativeAdHolderImpl; the cast throws
   * ClassCastException if the factory yields any other type.
   */
  @Override
  public final NativeAdHolder nativeAdHolder() {
    return (NativeAdHolderImpl) nativeAdHolderProvider.get();
  }

  @Override
  public final AdStateHolder adStateHolder() {
    throw null;
  }

  /**
   * Reads the viewable holder singleton, which was built from the dispatcher, AdConfiguration,
   * listenerRegistry, the two event factories and the default instance.
   */
  @Override
  public final ViewableHolder viewableHolder() {
    return (ViewableHolder) viewableHolderProvider.get();
  }
}
