/*
 * Builds the object graph for one ad request, behind the AdScopeComponent interface. Each
 * constructor argument goes into a holder, each service gets a factory wrapped in a provider, and
 * these are linked to the app-wide providers on appComponent. Listener sets, two gmsg route tables
 * and a configurator table are gathered into ordered maps keyed by name or path. The constructor
 * only wires objects and never calls get(); the five accessors at the end each call get() on one
 * provider and cast the result. Two LazyProviderDelegate fields are handed out empty and given
 * their target later with setDelegate, closing loops where a provider depends, through others, on
 * itself.
 */
package dramerex;

import core.AdController;
import core.AdControllerImpl;
import core.AdRequestParams;
import core.AdScopeComponent;
import app.core.ArrayFormatter;
import core.ConfiguratorSet;
import core.EmptyInstance;
import core.FollowUrlsConfigurator;
import core.FollowUrlsInstaller;
import app.core.MapBuilder;
import app.core.MapFactory;
import core.NullChecks;
import app.core.Provider2;
import app.core.ProviderConstant;
import core.ValueFactory;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every field is final and set exactly once in the constructor. Other code reads only the
 * providers, not the values behind them, until one of the accessors below triggers a get().
 */
public final class AdsMobileComponent implements AdScopeComponent {
    /**
     * App-wide providers (scopes, dispatchers, flags, clock, analytics, handlers) read many times
     * below; this component's providers are layered on top of them.
     */
    public final AppComponent appComponent;
    /**
     * Wraps ArrayFormatter.INSTANCE and is the first argument of the controller factory.
     */
    public final Provider2 adEventProvider;
    /**
     * Despite its name, this holds the adConfiguration argument; many factories below take it as
     * their ad-config input.
     */
    public final InstanceHolder signalsProvider;
    /**
     * Holds the commonConfiguration argument. It also chooses between the two renderers through
     * TriFactory and backs the cross-process configurator.
     */
    public final InstanceHolder adRequestProvider;
    /**
     * Delegates to the holder of publisherRequestTrace and, with the next two delegates, feeds the
     * event-dispatcher factory.
     */
    public final ProviderDelegate adRequestBuilderProvider;
    /**
     * Delegates to the holder of internalRequestTrace.
     */
    public final ProviderDelegate adLoaderProvider;
    /**
     * Delegates to the holder of renderTrace.
     */
    public final ProviderDelegate adSignalsProvider;
    /**
     * Built from the three trace delegates plus the session settings. It is shared by the ping
     * monitor, delegating listener, renderers, controller, MRAID bridge and open handler.
     */
    public final Provider2 adEventDispatcherProvider;
    /**
     * Holds the adRequestScope argument; urlBuilderProvider delegates to it.
     */
    public final InstanceHolder urlConfigProvider;
    public final ProviderDelegate urlBuilderProvider;
    public final Provider2 mraidEventProvider;
    /**
     * Holds adContainerView2; sdkConfigHolder delegates to it, and the OMID factory and renderers
     * take it directly.
     */
    public final InstanceHolder sdkConfigProvider;
    public final ProviderDelegate sdkConfigHolder;
    /**
     * Created empty and filled in only after the thirteen ad-event listeners exist. Several of
     * those listeners take this same delegate, so it is the link that lets them reach the registry
     * that contains them.
     */
    public final LazyProviderDelegate eventListenerRegistry;
    /**
     * Wraps eventListenerRegistry and is the "AdEventListener" entry of the first-party fullscreen
     * listener map.
     */
    public final MapHandler adEventListenerHolder;
    public final Provider2 firstPartyListenerProvider;
    public final Provider2 firstPartyFullscreenProvider;
    public final Provider2 mraidEventListenerProvider;
    public final IndexedProvider mraidEventDelegateProvider;
    public final ServiceProvider3 trackingProvider;
    /**
     * Holds adContainerView; the first viewability monitor uses it as its view input.
     */
    public final InstanceHolder clickListenerProvider;
    public final ProviderDelegate clickHandlerHolder;
    /**
     * Holds serverTransaction, read by the ping monitor and the persistent-cache monitor.
     */
    public final InstanceHolder webViewProvider;
    /**
     * Holds requestId.
     */
    public final InstanceHolder timeProvider;
    public final Provider2 clockProvider;
    /**
     * Holds sequenceCounter.
     */
    public final InstanceHolder persistentCacheProvider;
    /**
     * Holds adFormat; it is the format input for throttling, lifecycle, preload, safe-browsing,
     * rendering, loading and viewability.
     */
    public final InstanceHolder sessionProvider;
    public final Provider2 requestThrottlerProvider;
    public final ListHolder throttlerListProvider;
    public final Provider2 trackingPingMonitorProvider;
    public final Provider2 delegatingListenerProvider;
    /**
     * Holds adRequestParams.
     */
    public final InstanceHolder analyticsProvider;
    public final TriFactory requestThrottlerMonitorProvider;
    public final Provider2 adStatsTrackerProvider;
    public final Provider2 playPrewarmProvider;
    public final Provider2 playPrewarmListenerProvider;
    public final Provider2 adLifecycleTrackerProvider;
    public final Provider2 preloadCloseListenerProvider;
    public final Provider2 persistentCacheMonitorProvider;
    public final Provider2 webViewLifecycleProvider;
    public final Provider2 omidMonitorProvider;
    public final Provider2 webViewMonitorProvider;
    public final Provider2 safeBrowsingMonitorProvider;
    public final Provider2 postClickLifecycleProvider;
    public final Provider2 sharedValueProvider;
    public final Provider2 primaryRenderingProvider;
    public final Provider2 secondaryRenderingProvider;
    public final Provider2 adControllerProvider;
    public final Provider2 visibilityHandlerProvider;
    public final Provider2 gmsgFollowUrlsProvider;
    public final Provider2 gmsgInstallerGeneralProvider;
    public final ModuleProvider gmsgRouterProvider;
    public final SimpleProvider canOpenUrlsProvider;
    public final TypedProvider canOpenIntentsProvider;
    public final ServiceProviderFactory4 canOpenAppProvider;
    public final Provider2 clickTrackingProvider;
    public final TypedProvider clickHandlerProvider;
    public final IndexedProvider contentHeightProvider;
    public final TypedProvider delayPageLoadedProvider;
    public final ValueProvider gmsgInstallerAppEventProvider;
    public final ValueProvider logScionEventProvider;
    public final ProviderAdapter mraidProvider;
    public final ValueProvider mraidLoadedProvider;
    public final KeyedProvider adEventDispatcherFactoryProvider;
    public final AdLoaderFactory adLoaderConfigProvider;
    /**
     * Holds the adLoaderConfig argument and is passed to the fullscreen open factory.
     */
    public final InstanceHolder eventListenerProviderRegistry;
    public final TypedProvider appEventProvider;
    public final IndexedProvider clickRouteProvider;
    public final ValueProvider delayedPageLoadProvider;
    public final KeyedProvider httpTrackHandlerProvider;
    /**
     * Second forward delegate. It is set to the open-handler provider only after the fullscreen
     * route table, which reaches it through /open, has been built.
     */
    public final LazyProviderDelegate resultRouterProvider;
    public final MapHandler openHandlerProvider;
    public final KeyedProvider resultHandlerProvider;
    public final ProviderWrapper videoHandlerProvider;
    public final ProviderWrapper videoMetaHandlerProvider;
    public final IndexedProvider closeHandlerProvider;
    public final IndexedProvider customCloseHandlerProvider;
    public final SimpleProvider pageClosedProvider;
    public final Provider2 backButtonSourceProvider;
    public final ProviderWrapper backButtonProvider;
    public final KeyedProvider persistentPairProvider;
    /**
     * Fullscreen route table: thirteen paths mapped to providers, installed through the fullscreen
     * setup map under "GmsgHandlerInstaller".
     */
    public final MapSwitchProvider gmsgHandlerInstallerProvider;
    public final MapHandler openRouteProvider;
    public final ProviderWrapper resultRouteProvider;
    public final ProviderWrapper videoRouteProvider;
    public final ProviderAdapter videoMetaRouteProvider;
    public final ValueProvider logHandlerProvider;
    public final ProviderWrapper paidPersonalizationProvider;
    public final KeyedProvider resetPaidProvider;
    public final ProviderWrapper persistentPairRouteProvider;
    public final ValueProvider interstitialPropertiesProvider;
    public final IndexedProvider customCloseRouteProvider;
    public final IndexedProvider closeRouteProvider;
    public final SimpleProvider pageClosedRouteProvider;
    public final ValueProvider backButtonRouteProvider;
    /**
     * General route table: twenty-five paths, registered in the configurator table under
     * "GmsgHandlerInstaller". Some paths repeat those of the fullscreen table but point to
     * different providers.
     */
    public final MapSwitchProvider gmsgHandlerRouteProvider;
    public final Provider2 firebaseAnalyticsAdEventProvider;
    public final Provider2 firebaseAdEventProvider;
    public final Provider2 adViewabilityProvider;
    public final ProviderAdapter viewabilityMonitorInitializer;
    public final Provider2 webViewPauseResumeProvider;
    public final Provider2 webViewVisibilityProvider;
    public final Provider2 webViewVisibilityEmitterProvider;
    public final ModuleProvider webViewViewabilityInitializer;
    public final MapHandler adEventEmitter;
    public final ModuleProvider mraidRequestHandlerProvider;
    public final ModuleProvider firebaseEventHandlerProvider;
    public final ModuleProvider safeBrowsingClickListener;
    public final ConfiguratorProvider crossProcessConfigurator;
    /**
     * The object configurators() returns, built from the nine-entry configurator table.
     */
    public final Provider2 adConfiguratorProvider;

    /**
     * Statements run in dependency order. Every provider is built before it is passed on, except
     * the two LazyProviderDelegate fields. Moving a block above something it reads leaves a null
     * or unassigned reference.
     */
    public AdsMobileComponent(
            AppComponent appComponent,
            AdRequestParams adRequestParams,
            AdFormat2 adFormat,
            Integer requestId,
            AdConfiguration adConfiguration,
            CommonConfiguration commonConfiguration,
            ServerTransaction serverTransaction,
            PublisherRequestTraceMeta publisherRequestTrace,
            InternalRequestTraceMeta internalRequestTrace,
            RenderTraceMeta renderTrace,
            AdSessionSettings sessionSettings,
            SequenceCounter sequenceCounter,
            ImpressionDataReader impressionDataReader,
            AdRequestScope adRequestScope,
            AdContainerView adContainerView,
            AdContainerView adContainerView2,
            AdLoaderConfig adLoaderConfig
    ) {
        this.appComponent = appComponent;

        // The formatter instance is wrapped directly in a SingletonProvider, with no factory
        // around it.
        ValueFactory adEventValue = ArrayFormatter.INSTANCE;
        this.adEventProvider = new SingletonProvider(adEventValue);

        this.signalsProvider = InstanceHolder.create(adConfiguration);
        this.adRequestProvider = InstanceHolder.create(commonConfiguration);
        InstanceHolder publisherTraceInstance = InstanceHolder.create(publisherRequestTrace);
        this.adRequestBuilderProvider = new ProviderDelegate(publisherTraceInstance);

        InstanceHolder internalTraceInstance = InstanceHolder.create(internalRequestTrace);
        this.adLoaderProvider = new ProviderDelegate(internalTraceInstance);

        InstanceHolder renderTraceInstance = InstanceHolder.create(renderTrace);
        this.adSignalsProvider = new ProviderDelegate(renderTraceInstance);

        InstanceHolder sessionSettingsInstance = InstanceHolder.create(sessionSettings);
        ProviderDelegate sessionSettingsDelegate = new ProviderDelegate(sessionSettingsInstance);

        // The same ComponentFactory class serves other roles elsewhere; here the trailing 0 comes
        // with the three trace delegates and the session-settings delegate.
        ComponentFactory dispatcherFactory = new ComponentFactory(adRequestBuilderProvider, adLoaderProvider, adSignalsProvider,
                sessionSettingsDelegate, 0);
        this.adEventDispatcherProvider = new SingletonProvider(dispatcherFactory);

        this.urlConfigProvider = InstanceHolder.create(adRequestScope);
        this.urlBuilderProvider = new ProviderDelegate(urlConfigProvider);

        Provider2 webViewFactory = appComponent.webViewFactory;
        Provider2 uiScope = appComponent.uiScope;

        // Combines the webview factory, the adRequestScope-backed URL builder and the UI scope.
        // Its provider is later listed again as the "MraidViewabilityEventListener".
        LifecycleFactory mraidEventFactory = new LifecycleFactory(webViewFactory, urlBuilderProvider, uiScope, 6);
        this.mraidEventProvider = new SingletonProvider(mraidEventFactory);

        this.sdkConfigProvider = InstanceHolder.create(adContainerView2);
        this.sdkConfigHolder = new ProviderDelegate(sdkConfigProvider);

        this.eventListenerRegistry = new LazyProviderDelegate();
        // This wrapper is put into the map below before eventListenerRegistry has a target. That
        // is legal because nothing calls get() until construction is done.
        this.adEventListenerHolder = new MapHandler(eventListenerRegistry, 4);

        Provider2 listenerScope = appComponent.uiScope;
        // The trailing 8 separates this use of ServiceFactory12 from the MRAID one below, which
        // takes 11.
        ServiceFactory12 firstPartyListenerFactory = new ServiceFactory12(urlConfigProvider, listenerScope, 8);
        this.firstPartyListenerProvider = new SingletonProvider(firstPartyListenerFactory);

        InstanceHolder emptyListenerMap = LazyMapSnapshot.EMPTY;
        LinkedHashMap fullscreenListenerMap = MapFactory.newLinkedHashMap(2);

        // A new expression never yields null, so with the assignments above this branch is not
        // reached. throwNull is expected to throw, and the following throw null still ends the
        // branch with a NullPointerException if it returns. The same pattern guards every map
        // built this way.
        MapHandler adEventListener = this.adEventListenerHolder;
        if (adEventListener == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        fullscreenListenerMap.put("AdEventListener", adEventListener);
        Provider2 firstPartyListener = this.firstPartyListenerProvider;
        if (firstPartyListener == null) {
            NullChecks.throwNull("provider");
            throw null;
        }

        // The map receives its first entry through put and its last key and provider through
        // MapBuilder.finish, which yields the LazyMapSnapshot. The map was created with a size of
        // 2, equal to its two entries.
        LazyMapSnapshot fullscreenListeners = MapBuilder.finish(fullscreenListenerMap, "FirstPartyFullscreenMraidEventListener",
                firstPartyListener, fullscreenListenerMap);

        LazyProviderDelegate backgroundScope = appComponent.backgroundScope;

        // Registers the two fullscreen listeners on the app's background scope.
        ListenerRegistryFactory fullscreenRegistryFactory = new ListenerRegistryFactory(backgroundScope, fullscreenListeners, 2);
        this.firstPartyFullscreenProvider = new SingletonProvider(fullscreenRegistryFactory);

        Provider2 mraidWebViewFactory = appComponent.webViewFactory;
        Provider2 mraidScope = appComponent.uiScope;
        Provider2 clock = appComponent.clock;
        // The MRAID event listener takes the webview factory, both scopes, the MRAID event
        // provider, adContainerView2, the clock and the fullscreen listener registry. Its provider
        // is reused for the /mraid route and the open handler.
        ProviderFactory2 mraidListenerFactory = new ProviderFactory2(mraidWebViewFactory, mraidScope, backgroundScope,
                mraidEventProvider, sdkConfigHolder, clock, firstPartyFullscreenProvider);
        this.mraidEventListenerProvider = new SingletonProvider(mraidListenerFactory);

        ServiceProviderFactory4 mraidDelegateFactory = new ServiceProviderFactory4(mraidEventListenerProvider, 4);
        SingletonProvider mraidDelegate = new SingletonProvider(mraidDelegateFactory);
        // The listener goes through two wrappers, a ServiceProviderFactory4 in a SingletonProvider
        // and then an IndexedProvider, to become the "MraidAdEventListener" entry.
        this.mraidEventDelegateProvider = new IndexedProvider(mraidDelegate, 3);

        ValueSupplier flagsSupplier = appComponent.flagsSupplier;
        // Combines adConfiguration, commonConfiguration and the app flags supplier. Shared by the
        // ping monitor and click tracking.
        this.trackingProvider = new ServiceProvider3(signalsProvider, adRequestProvider, flagsSupplier, 3);

        this.clickListenerProvider = InstanceHolder.create(adContainerView);
        this.clickHandlerHolder = new ProviderDelegate(clickListenerProvider);

        this.webViewProvider = InstanceHolder.create(serverTransaction);
        this.timeProvider = InstanceHolder.create(requestId);
        ValueFactory clockValue = ProviderConstant.VALUE;
        this.clockProvider = new SingletonProvider(clockValue);

        this.persistentCacheProvider = InstanceHolder.create(sequenceCounter);
        this.sessionProvider = InstanceHolder.create(adFormat);

        // The throttler depends only on the ad format.
        ConfiguratorProvider throttlerFactory = new ConfiguratorProvider(sessionProvider, 4);
        this.requestThrottlerProvider = new SingletonProvider(throttlerFactory);

        int defaultSize = ListHolder.DEFAULT_SIZE;
        // The throttler list gets one element and the collection list none, matching their sizes
        // of 1 and 0.
        List throttlers = MapFactory.newList(1);
        List throttlerCollections = MapFactory.newList(0);
        throttlers.add(requestThrottlerProvider);
        this.throttlerListProvider = new ListHolder(throttlers, throttlerCollections);

        InstanceHolder impressionDataInstance = InstanceHolder.create(impressionDataReader);
        Provider2 flags = appComponent.flags;
        Provider2 pingSender = appComponent.pingSender;
        Provider2 networkClient = appComponent.networkClient;
        Provider2 timeSource = appComponent.timeSource;
        Provider2 requestTracer = appComponent.requestTracer;
        Provider2 dispatcher = this.adEventDispatcherProvider;
        Provider2 pingQueue = appComponent.pingQueue;
        Provider2 ioDispatcher = appComponent.ioDispatcher;
        // Declared without a value and assigned inside the argument list below, so the delegating
        // factory can reuse it. Java evaluates arguments left to right. Moving that assignment out
        // of the call would leave the later use unassigned, and the code would not compile.
        Provider2 pingDispatcher;

        // The widest factory here. Among its inputs are both trace-dependent dispatchers, several
        // request holders and eventListenerRegistry, which is still unset at this point. The
        // monitor then sits inside the registry it receives.
        PingMonitorFactory pingMonitorFactory = new PingMonitorFactory(flags, pingSender, networkClient, trackingProvider,
                clickHandlerHolder, webViewProvider, signalsProvider, dispatcher, timeProvider, timeSource, clockProvider,
                requestTracer, persistentCacheProvider, eventListenerRegistry, pingQueue, throttlerListProvider,
                pingDispatcher = ioDispatcher, impressionDataInstance);
        this.trackingPingMonitorProvider = new SingletonProvider(pingMonitorFactory);

        LazyProviderDelegate delegatingScope = appComponent.backgroundScope;
        // Reuses the ioDispatcher captured as pingDispatcher and the same event dispatcher as the
        // ping monitor.
        DelegatingFactory delegatingFactory = new DelegatingFactory(delegatingScope, pingDispatcher, dispatcher, flags, 3);
        this.delegatingListenerProvider = new SingletonProvider(delegatingFactory);
        this.analyticsProvider = InstanceHolder.create(adRequestParams);

        Provider2 requestThrottler = appComponent.requestThrottler;
        // Combines the app-wide throttler, adRequestParams and the format holder.
        this.requestThrottlerMonitorProvider = new TriFactory(requestThrottler, analyticsProvider, (Provider2) sessionProvider, 7);
        Provider2 adStatsTracker = appComponent.adStatsTracker;
        PairedFactory adStatsFactory = new PairedFactory(adStatsTracker, analyticsProvider, 9);
        this.adStatsTrackerProvider = new SingletonProvider(adStatsFactory);
        InstanceHolder appContext = appComponent.appContext;
        Provider2 prewarmDispatcher = appComponent.ioDispatcher;
        // Built with LazyProviders.of rather than SingletonProvider. The prewarm listener, the
        // open handler and the controller path reuse it.
        this.playPrewarmProvider = LazyProviders.of(new PairedFactory(appContext, prewarmDispatcher, 8));

        InstanceHolder prewarmContext = appComponent.appContext;
        InstanceHolder adConfigInstance = this.signalsProvider;
        Provider2 playPrewarmer = appComponent.playPrewarmer;
        Provider2 sharedIoDispatcher = appComponent.ioDispatcher;
        Provider2 sharedFlags = appComponent.flags;
        LazyProviderDelegate settingsStore = appComponent.settingsStore;
        LazyProviderDelegate prewarmScope = appComponent.backgroundScope;
        Provider2 prewarmClock = appComponent.clock;
        // These two are assigned inside the PrewarmFactory arguments and read later by the
        // preload-close and persistent-cache factories.
        LazyProviderDelegate sharedSettingsStore;
        LazyProviderDelegate sharedBackgroundScope;
        PrewarmFactory prewarmFactory = new PrewarmFactory(prewarmContext, adConfigInstance, playPrewarmer, sharedIoDispatcher,
                sharedFlags, playPrewarmProvider, sharedSettingsStore = settingsStore, sharedBackgroundScope = prewarmScope,
                prewarmClock);
        this.playPrewarmListenerProvider = new SingletonProvider(prewarmFactory);

        Provider2 adLifecycleTracker = appComponent.adLifecycleTracker;
        InstanceHolder formatInstance = sessionProvider;
        Provider2 lifecycleRegistry = appComponent.lifecycleRegistry;
        LifecycleFactory lifecycleTrackerFactory = new LifecycleFactory(adLifecycleTracker, formatInstance, lifecycleRegistry, 0);
        this.adLifecycleTrackerProvider = new SingletonProvider(lifecycleTrackerFactory);

        Provider2 preloadManager = appComponent.preloadManager;
        InstanceHolder preloadFormat;
        // preloadFormat is the same holder as formatInstance (the adFormat holder); the assignment
        // here lets the cache monitor below reuse it.
        PreloadCloseFactory preloadCloseFactory = new PreloadCloseFactory(preloadManager, sharedBackgroundScope,
                preloadFormat = formatInstance, sharedIoDispatcher, sharedFlags, 2);
        this.preloadCloseListenerProvider = new SingletonProvider(preloadCloseFactory);

        // One empty instance is shared by the persistent-cache monitor and the visibility handler.
        InstanceHolder emptyInstance = EmptyInstance.INSTANCE;
        LazyProviderDelegate persistentCache = appComponent.persistentCache;
        Provider2 cacheWriter = appComponent.cacheWriter;
        Provider2 cacheConfig = appComponent.cacheConfig;
        // Reads serverTransaction, the app cache, adRequestParams, the format and the settings
        // store captured during the prewarm call.
        PersistentCacheMonitorFactory cacheMonitorFactory = new PersistentCacheMonitorFactory(webViewProvider, persistentCache,
                cacheWriter, analyticsProvider, preloadFormat, emptyInstance, cacheConfig, sharedSettingsStore);
        this.persistentCacheMonitorProvider = new SingletonProvider(cacheMonitorFactory);

        Provider2 webViewTracker = appComponent.webViewTracker;
        Provider2 mainHandler = appComponent.mainHandler;
        InstanceHolder lifecycleAdConfig;
        // lifecycleAdConfig captures the adConfiguration holder for the OMID factory below.
        WebViewLifecycleFactory webViewLifecycleFactory = new WebViewLifecycleFactory(webViewTracker,
                lifecycleAdConfig = adConfigInstance, sharedIoDispatcher, mainHandler, 5);
        this.webViewLifecycleProvider = new SingletonProvider(webViewLifecycleFactory);

        Provider2 omidScope = appComponent.uiScope;
        // The OMID monitor depends on the webview lifecycle provider, so that provider has to
        // exist first. OMID is then used by the webview monitor, rendering, the loader and the
        // open handler.
        OmidMonitorFactory omidMonitorFactory = new OmidMonitorFactory(mainHandler, omidScope, lifecycleAdConfig, webViewTracker,
                sdkConfigProvider, webViewLifecycleProvider, sharedIoDispatcher);
        this.omidMonitorProvider = new SingletonProvider(omidMonitorFactory);

        // The provider registered as "WebViewLifecycleMonitor" is this pairing of adRequestScope
        // with the OMID monitor, not webViewLifecycleProvider itself.
        PairedFactory webViewMonitorFactory = new PairedFactory(urlConfigProvider, omidMonitorProvider, 14);
        this.webViewMonitorProvider = new SingletonProvider(webViewMonitorFactory);

        AppComponent component = this.appComponent;
        Provider2 sdkSettings = component.sdkSettings;
        Provider2 safeBrowsingChecker = component.safeBrowsingChecker;
        Provider2 threatReporter = component.threatReporter;
        Provider2 safeBrowsingDispatcher = component.ioDispatcher;
        SafeBrowsingMonitorFactory safeBrowsingFactory = new SafeBrowsingMonitorFactory(sdkSettings, signalsProvider,
                safeBrowsingChecker, threatReporter, sessionProvider, safeBrowsingDispatcher);
        this.safeBrowsingMonitorProvider = new SingletonProvider(safeBrowsingFactory);

        InstanceHolder emptyAdEventMap = LazyMapSnapshot.EMPTY;
        // The builder is sized 13 and exactly thirteen listeners follow. The map keeps insertion
        // order, so iteration follows the order of these puts.
        ProviderMapBuilder adEventListeners = new ProviderMapBuilder(13);
        adEventListeners.put("MraidAdEventListener", mraidEventDelegateProvider);
        adEventListeners.put("TrackingPingMonitorAsAdEventListener", trackingPingMonitorProvider);
        adEventListeners.put("DelegatingAdEventListener", delegatingListenerProvider);
        adEventListeners.put("RequestThrottlerV2AdMonitor", requestThrottlerMonitorProvider);
        adEventListeners.put("AdStatsTrackerListener", adStatsTrackerProvider);
        // The only entry taken straight from appComponent rather than built here.
        adEventListeners.put("CustomTabsConnectionInitializationTask", component.customTabsInitTask);
        adEventListeners.put("PlayPrewarmListener", playPrewarmListenerProvider);
        adEventListeners.put("AdLifecycleTrackerListener", adLifecycleTrackerProvider);
        adEventListeners.put("PreloadAdCloseListener", preloadCloseListenerProvider);
        adEventListeners.put("PersistentCacheAdMonitor", persistentCacheMonitorProvider);
        adEventListeners.put("WebViewLifecycleMonitor", webViewMonitorProvider);
        adEventListeners.put("SafeBrowsingLifecycleMonitor", safeBrowsingMonitorProvider);
        adEventListeners.put("OmidMonitorAsAdEventListener", omidMonitorProvider);
        // Casting the builder's map to LinkedHashMap works only if the builder stores one,
        // otherwise a ClassCastException ends construction.
        LazyMapSnapshot adEventListenerMap = new LazyMapSnapshot((LinkedHashMap) adEventListeners.map);
        LazyProviderDelegate registryScope = component.backgroundScope;
        ServiceProvider3 registryFactory = new ServiceProvider3(registryScope, adEventListenerMap, signalsProvider, 0);
        // After this call, get() through eventListenerRegistry reaches the registry built over the
        // thirteen listeners on the background scope. Every wrapper made from the delegate earlier
        // in the constructor depends on this line having run.
        LazyProviderDelegate.setDelegate(eventListenerRegistry, new SingletonProvider(registryFactory));

        Provider2 postClickTimeSource = component.timeSource;
        LazyProviderDelegate postClickScope = component.backgroundScope;
        Provider2 postClickFlags = component.flags;
        PostClickMonitorFactory postClickFactory = new PostClickMonitorFactory(signalsProvider, postClickTimeSource,
                adRequestProvider, postClickScope, postClickFlags);
        this.postClickLifecycleProvider = new SingletonProvider(postClickFactory);
        // One-entry map for the post-click monitor. The resulting listener set feeds both
        // renderers.
        LinkedHashMap postClickMonitorMap = MapFactory.newLinkedHashMap(1);
        Provider2 postClickMonitor = postClickLifecycleProvider;
        if (postClickMonitor == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        LazyMapSnapshot postClickMonitors = MapBuilder.finish(postClickMonitorMap, "PostClickLifecycleMonitor", postClickMonitor,
                postClickMonitorMap);
        Provider2 postClickUiScope = component.uiScope;
        ListenerSetFactory postClickSetFactory = new ListenerSetFactory(postClickUiScope, postClickMonitors, 5);
        SingletonProvider postClickListeners = new SingletonProvider(postClickSetFactory);
        // This single provider is shared by both renderers, the loader, the open handler and the
        // back-button source.
        ValueFactory sharedValue = MapFactory.EMPTY_VALUE;
        this.sharedValueProvider = new SingletonProvider(sharedValue);

        InstanceHolder renderContext = component.appContext;
        Provider2 renderHandler = component.mainHandler;
        LazyProviderDelegate renderScope = component.backgroundScope;
        Provider2 renderDispatcher = component.ioDispatcher;
        LazyProviderDelegate renderSettings = component.settingsStore;
        Provider2 renderNetwork = component.networkClient;
        Provider2 renderSdkSettings = component.sdkSettings;
        Provider2 renderFlags = component.flags;
        Provider2 renderEventDispatcher = this.adEventDispatcherProvider;
        InstanceHolder renderFormat = sessionProvider;
        InstanceHolder renderAdConfig = this.signalsProvider;
        Provider2 renderOmid = omidMonitorProvider;
        Provider2 renderSafeBrowsing = component.safeBrowsingChecker;
        // These locals are filled as side effects of the primary RenderingFactory arguments so the
        // secondary call can repeat the same inputs. Each is assigned before any read, in
        // left-to-right argument order.
        Provider2 safeBrowsingRef;
        Provider2 flagsRef;
        Provider2 sdkSettingsRef;
        InstanceHolder sdkConfigRef;
        LazyProviderDelegate registryRef;
        Provider2 uiScopeRef;
        Provider2 sharedValueRef;
        Provider2 handlerRef;
        LazyProviderDelegate settingsRef;
        InstanceHolder contextRef;
        LazyProviderDelegate scopeRef;
        Provider2 dispatcherRef;
        Provider2 networkRef;
        // uiScopeRef takes postClickUiScope, which is component.uiScope. registryRef takes
        // eventListenerRegistry, later copied into controllerRegistry and visibilityRegistry.
        RenderingFactory primaryRenderingFactory = new RenderingFactory(contextRef = renderContext,
                uiScopeRef = postClickUiScope, handlerRef = renderHandler, scopeRef = renderScope,
                dispatcherRef = renderDispatcher, settingsRef = renderSettings, networkRef = renderNetwork,
                sdkSettingsRef = renderSdkSettings, registryRef = this.eventListenerRegistry, postClickListeners,
                sdkConfigRef = this.sdkConfigProvider, flagsRef = renderFlags, renderEventDispatcher, renderFormat,
                renderAdConfig, renderOmid, safeBrowsingRef = renderSafeBrowsing, sharedValueRef = sharedValueProvider, 1);
        this.primaryRenderingProvider = new SingletonProvider(primaryRenderingFactory);
        // Identical to the primary factory except for the trailing 0 instead of 1.
        RenderingFactory secondaryRenderingFactory = new RenderingFactory(contextRef, uiScopeRef, handlerRef, scopeRef,
                dispatcherRef, settingsRef, networkRef, sdkSettingsRef, registryRef, postClickListeners, sdkConfigRef, flagsRef,
                renderEventDispatcher, renderFormat, renderAdConfig, renderOmid, safeBrowsingRef, sharedValueRef, 0);
        this.secondaryRenderingProvider = new SingletonProvider(secondaryRenderingFactory);

        InstanceHolder commonConfigInstance = this.adRequestProvider;
        // Receives commonConfiguration and both renderers; the controller gets this selector
        // rather than either renderer. The interstitial selector below takes the same three inputs
        // with 9 instead of 6.
        TriFactory renderingSelector = new TriFactory(commonConfigInstance, primaryRenderingProvider, secondaryRenderingProvider, 6);
        Provider2 controllerLifecycleRegistry = component.lifecycleRegistry;
        InstanceHolder requestParamsRef;
        LazyProviderDelegate controllerRegistry;
        // Besides the selector, the controller takes the formatter, adConfiguration,
        // commonConfiguration, the event dispatcher, the URL builder, the listener registry, the
        // delegating listener, the lifecycle registry, the safe-browsing monitor, the sequence
        // counter and adRequestParams.
        AdControllerFactory adControllerFactory = new AdControllerFactory(adEventProvider, renderAdConfig, commonConfigInstance,
                renderEventDispatcher, urlBuilderProvider, controllerRegistry = registryRef, delegatingListenerProvider,
                renderingSelector, controllerLifecycleRegistry, safeBrowsingMonitorProvider, persistentCacheProvider,
                requestParamsRef = analyticsProvider);
        this.adControllerProvider = new SingletonProvider(adControllerFactory);

        InstanceHolder emptyMap = LazyMapSnapshot.EMPTY;
        // Both maps start from LazyMapSnapshot.EMPTY and run on the background scope.
        ListenerMapFactory listenerMapFactory = new ListenerMapFactory(scopeRef, emptyMap, 6);
        SingletonProvider listenerMapProvider = new SingletonProvider(listenerMapFactory);
        HandlerMapFactory handlerMapFactory = new HandlerMapFactory(scopeRef, emptyMap, 13);
        SingletonProvider handlerMapProvider = new SingletonProvider(handlerMapFactory);
        LazyProviderDelegate visibilityScope;
        LazyProviderDelegate visibilityRegistry;
        // visibilityScope and visibilityRegistry are assigned here for the presenter, app-event
        // handler and click-tracking factories below.
        VisibilityHandlerFactory visibilityFactory = new VisibilityHandlerFactory(visibilityScope = scopeRef, renderAdConfig,
                visibilityRegistry = controllerRegistry, listenerMapProvider, handlerMapProvider, emptyInstance);
        this.visibilityHandlerProvider = new SingletonProvider(visibilityFactory);

        Provider2 renderTracker = component.renderTracker;
        // This provider, stored in gmsgFollowUrlsProvider, is what adPresenter() returns. It
        // combines the app context, the background scope, the render tracker, the io dispatcher,
        // adRequestParams, adConfiguration and the event dispatcher.
        ProviderFactory2 presenterFactory = new ProviderFactory2(contextRef, visibilityScope, renderTracker, dispatcherRef,
                requestParamsRef, renderAdConfig, renderEventDispatcher);
        this.gmsgFollowUrlsProvider = new SingletonProvider(presenterFactory);
        // A MapHandler over the listener registry, wrapped again as the /appEvent route in both
        // tables.
        MapHandler appEventHandler = new MapHandler(visibilityRegistry, 13);
        this.gmsgInstallerGeneralProvider = new SingletonProvider(appEventHandler);
        this.gmsgRouterProvider = new ModuleProvider(gmsgInstallerGeneralProvider, 27);
        // These three route providers take a constant, a TypedProvider over the intent checker and
        // a factory over the app checker. They appear only in the general table.
        this.canOpenUrlsProvider = new SimpleProvider(0);
        Provider2 intentChecker = component.intentChecker;
        this.canOpenIntentsProvider = new TypedProvider(intentChecker, 1);
        Provider2 appChecker = component.appChecker;
        this.canOpenAppProvider = new ServiceProviderFactory4(appChecker, 1);
        Provider2 clickRequestTracer = component.requestTracer;
        // One click-tracking provider backs both tables: IndexedProvider for the fullscreen /click
        // and TypedProvider for the general /click.
        ClickTrackingFactory clickTrackingFactory = new ClickTrackingFactory(networkRef, visibilityRegistry, trackingProvider,
                clickRequestTracer, renderAdConfig, 0);
        this.clickTrackingProvider = new SingletonProvider(clickTrackingFactory);
        this.clickHandlerProvider = new TypedProvider(clickTrackingProvider, 15);
        Provider2 contentHeightHandler = component.contentHeightHandler;
        this.contentHeightProvider = new IndexedProvider(contentHeightHandler, 6);
        Provider2 pageLoadDelayHandler = component.pageLoadDelayHandler;
        this.delayPageLoadedProvider = new TypedProvider(pageLoadDelayHandler, 26);

        AppComponent gmsgComponent = this.appComponent;
        Provider2 httpTracker = gmsgComponent.httpTracker;
        // Despite its name, this wraps the app's httpTracker and serves the general /httpTrack
        // route.
        this.gmsgInstallerAppEventProvider = new ValueProvider(httpTracker, 1);
        Provider2 locationInfoHandler = gmsgComponent.locationInfoHandler;
        // Despite its name, this wraps the location-info handler and serves /getLocationInfo.
        this.logScionEventProvider = new ValueProvider(locationInfoHandler, 9);
        Provider2 firebaseAnalytics = gmsgComponent.firebaseAnalytics;
        InstanceHolder scionAdConfig = this.signalsProvider;
        PairedFactory scionFactory = new PairedFactory(firebaseAnalytics, scionAdConfig, 7);
        SingletonProvider scionLogger = new SingletonProvider(scionFactory);
        // Despite its name, this wraps the Firebase analytics and adConfiguration pairing and
        // serves /logScionEvent.
        this.mraidProvider = new ProviderAdapter(scionLogger, 12);

        Provider2 mraidWebViews = gmsgComponent.webViewFactory;
        Provider2 mraidUiScope = gmsgComponent.uiScope;
        ServiceFactory12 mraidServiceFactory = new ServiceFactory12(mraidWebViews, mraidUiScope, 11);
        Provider2 mraidBridge = gmsgComponent.mraidBridge;
        LazyProviderDelegate mraidBackgroundScope = gmsgComponent.backgroundScope;
        Provider2 mraidThreatReporter = gmsgComponent.threatReporter;
        Provider2 mraidClock = gmsgComponent.clock;
        Provider2 mraidFlags = gmsgComponent.flags;
        Provider2 webViewsRef;
        Provider2 bridgeRef;
        Provider2 clockRef;
        Provider2 mraidScopeRef;
        LazyProviderDelegate backgroundScopeRef;
        // The bridgeRef, webViewsRef, mraidScopeRef, backgroundScopeRef and clockRef locals
        // assigned here are reused by the loaded-handler and loader factories below.
        MraidBridgeFactory bridgeFactory = new MraidBridgeFactory(bridgeRef = mraidBridge, webViewsRef = mraidWebViews,
                mraidScopeRef = mraidUiScope, backgroundScopeRef = mraidBackgroundScope, mraidThreatReporter,
                clockRef = mraidClock, mraidFlags, this.adEventDispatcherProvider);
        // The fullscreen listener registry is wrapped once more for the MRAID factory.
        IndexedProvider fullscreenListenerProvider = new IndexedProvider(firstPartyFullscreenProvider, 28);
        Provider2 mraidConfig = gmsgComponent.mraidConfig;
        ProviderFactory2 mraidFactory = new ProviderFactory2(mraidServiceFactory, mraidEventListenerProvider, mraidConfig,
                bridgeFactory, fullscreenListenerProvider, clockRef, safeBrowsingMonitorProvider);
        SingletonProvider mraidHandler = new SingletonProvider(mraidFactory);
        // mraidLoadedProvider serves /mraid, while the next field,
        // adEventDispatcherFactoryProvider, serves /mraidLoaded.
        this.mraidLoadedProvider = new ValueProvider(mraidHandler, 29);

        InstanceHolder mraidContext = gmsgComponent.appContext;
        Provider2 mraidSdkSettings = gmsgComponent.sdkSettings;
        InstanceHolder loaderContext;
        Provider2 loaderSdkSettings;
        MraidLoadedFactory mraidLoadedFactory = new MraidLoadedFactory(loaderContext = mraidContext, clockRef, webViewsRef,
                loaderSdkSettings = mraidSdkSettings, mraidScopeRef, bridgeRef, 2);
        SingletonProvider mraidLoadedHandler = new SingletonProvider(mraidLoadedFactory);
        this.adEventDispatcherFactoryProvider = new KeyedProvider(mraidLoadedHandler, 8);

        Provider2 loaderHandler = gmsgComponent.mainHandler;
        Provider2 loaderDispatcher = gmsgComponent.ioDispatcher;
        LazyProviderDelegate loaderSettings = gmsgComponent.settingsStore;
        Provider2 loaderSafeBrowsing = gmsgComponent.safeBrowsingChecker;
        // Takes eventListenerRegistry and OMID directly. Passed into the open handler, which links
        // ad loading to the /open route.
        this.adLoaderConfigProvider = new AdLoaderFactory(loaderContext, mraidScopeRef, loaderHandler, backgroundScopeRef,
                loaderDispatcher, loaderSettings, loaderSdkSettings, sdkConfigHolder, sessionProvider, scionAdConfig, clockRef,
                eventListenerRegistry, omidMonitorProvider, loaderSafeBrowsing, sharedValueProvider);
        this.eventListenerProviderRegistry = InstanceHolder.create(adLoaderConfig);

        this.appEventProvider = new TypedProvider(gmsgInstallerGeneralProvider, 23);
        this.clickRouteProvider = new IndexedProvider(clickTrackingProvider, 1);
        Provider2 delayHandler = gmsgComponent.pageLoadDelayHandler;
        this.delayedPageLoadProvider = new ValueProvider(delayHandler, 16);
        Provider2 trackingHandler = gmsgComponent.httpTracker;
        this.httpTrackHandlerProvider = new KeyedProvider(trackingHandler, 4);
        // Empty until the open-handler factory exists. openHandlerProvider and openRouteProvider
        // both read through it, so fullscreen and general /open reach the same handler.
        this.resultRouterProvider = new LazyProviderDelegate();
        this.openHandlerProvider = new MapHandler(resultRouterProvider, 8);
        Provider2 resultHandler = gmsgComponent.resultHandler;
        this.resultHandlerProvider = new KeyedProvider(resultHandler, 17);
        Provider2 videoHandler = gmsgComponent.videoHandler;
        this.videoHandlerProvider = new ProviderWrapper(videoHandler, 6);
        Provider2 videoMetaHandler = gmsgComponent.videoMetaHandler;
        this.videoMetaHandlerProvider = new ProviderWrapper(videoMetaHandler, 14);
        Provider2 closeHandler = gmsgComponent.closeHandler;
        this.closeHandlerProvider = new IndexedProvider(closeHandler, 15);
        Provider2 customCloseHandler = gmsgComponent.customCloseHandler;
        this.customCloseHandlerProvider = new IndexedProvider(customCloseHandler, 26);
        this.pageClosedProvider = new SimpleProvider(2);

        AppComponent routeComponent = this.appComponent;
        // One back-button source feeds both tables, wrapped as ProviderWrapper for fullscreen and
        // ValueProvider for the general table.
        TypedProvider backButtonFactory = new TypedProvider(sharedValueProvider, 8);
        this.backButtonSourceProvider = new SingletonProvider(backButtonFactory);
        this.backButtonProvider = new ProviderWrapper(backButtonSourceProvider, 22);
        Provider2 persistentPairStore = routeComponent.persistentPairStore;
        this.persistentPairProvider = new KeyedProvider(persistentPairStore, 26);

        InstanceHolder emptyHandlerMap = LazyMapSnapshot.EMPTY;
        // Fullscreen route table. Paths are matched as written, including the leading slash, and
        // the builder size equals the thirteen puts.
        ProviderMapBuilder fullscreenHandlers = new ProviderMapBuilder(13);
        fullscreenHandlers.put("/appEvent", appEventProvider);
        fullscreenHandlers.put("/click", clickRouteProvider);
        fullscreenHandlers.put("/delayPageLoaded", delayedPageLoadProvider);
        fullscreenHandlers.put("/httpTrack", httpTrackHandlerProvider);
        fullscreenHandlers.put("/open", openHandlerProvider);
        fullscreenHandlers.put("/result", resultHandlerProvider);
        fullscreenHandlers.put("/video", videoHandlerProvider);
        fullscreenHandlers.put("/videoMeta", videoMetaHandlerProvider);
        fullscreenHandlers.put("/close", closeHandlerProvider);
        fullscreenHandlers.put("/customClose", customCloseHandlerProvider);
        fullscreenHandlers.put("/delayPageClosed", pageClosedProvider);
        fullscreenHandlers.put("/backButton", backButtonProvider);
        fullscreenHandlers.put("/setPersistentPair", persistentPairProvider);
        LazyMapSnapshot fullscreenHandlerMap = new LazyMapSnapshot((LinkedHashMap) fullscreenHandlers.map);
        // This table reaches /open through resultRouterProvider, which is still unset here.
        this.gmsgHandlerInstallerProvider = new MapSwitchProvider(fullscreenHandlerMap, 10);

        // Three setup steps for the fullscreen open path, in insertion order: install the
        // fullscreen routes, set follow-URLs, set expanded.
        LinkedHashMap fullscreenSetupMap = MapFactory.newLinkedHashMap(3);
        MapSwitchProvider handlerInstaller = gmsgHandlerInstallerProvider;
        if (handlerInstaller == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        fullscreenSetupMap.put("GmsgHandlerInstaller", handlerInstaller);
        fullscreenSetupMap.put("SetFollowUrls", FollowUrlsInstaller.INSTANCE);
        fullscreenSetupMap.put("SetExpanded", MapFactory.SET_EXPANDED);
        LazyMapSnapshot fullscreenSetup = new LazyMapSnapshot(fullscreenSetupMap);
        MapSwitchProvider fullscreenSetupProvider = new MapSwitchProvider(fullscreenSetup, 16);

        InstanceHolder openContext = routeComponent.appContext;
        Provider2 openUiScope = routeComponent.uiScope;
        Provider2 openHandler = routeComponent.mainHandler;
        LazyProviderDelegate openScope = routeComponent.backgroundScope;
        Provider2 openDispatcher = routeComponent.ioDispatcher;
        LazyProviderDelegate openSettings = routeComponent.settingsStore;
        Provider2 openSdkSettings = routeComponent.sdkSettings;
        InstanceHolder openFormat = sessionProvider;
        InstanceHolder openAdConfig = this.signalsProvider;
        Provider2 openClock = routeComponent.clock;
        LazyProviderDelegate openRegistry = this.eventListenerRegistry;
        Provider2 openSafeBrowsing = routeComponent.safeBrowsingChecker;
        Provider2 eventLogger = routeComponent.eventLogger;
        Provider2 openFlags = routeComponent.flags;
        InstanceHolder contextForOpen;
        // Creates the inner open factory with the fullscreen setup provider. The outer factory
        // below wraps it.
        OpenHandlerFactory fullscreenOpenFactory = new OpenHandlerFactory(contextForOpen = openContext, openUiScope, openHandler,
                openScope, openDispatcher, openSettings, openSdkSettings, openFormat, openAdConfig, openClock, openRegistry,
                omidMonitorProvider, openSafeBrowsing, eventListenerProviderRegistry, this.adEventDispatcherProvider, eventLogger,
                fullscreenSetupProvider, sharedValueProvider, openFlags);
        Provider2 clickSignals = routeComponent.clickSignals;
        Provider2 clickReporter = routeComponent.clickReporter;
        Provider2 contextDispatcher;
        InstanceHolder contextAdConfig;
        InstanceHolder contextCommonConfig;
        // Captures adConfiguration, commonConfiguration and the io dispatcher for the outer open
        // factory.
        AdContextFactory adContextFactory = new AdContextFactory(contextAdConfig = openAdConfig,
                contextCommonConfig = this.adRequestProvider, clickSignals, clickReporter, contextDispatcher = openDispatcher);
        Provider2 openNetwork = routeComponent.networkClient;
        Provider2 adOverlayLauncher = routeComponent.adOverlayLauncher;
        Provider2 openRequestTracer = routeComponent.requestTracer;
        // Outer open handler. It combines the loader, the inner fullscreen factory, the MRAID
        // listener, the overlay launcher, click context, post-click and prewarm providers.
        OpenHandlerFactory openHandlerFactory = new OpenHandlerFactory(contextForOpen, contextDispatcher, openSafeBrowsing,
                openNetwork, openRegistry, openClock, adLoaderConfigProvider, fullscreenOpenFactory, mraidEventListenerProvider,
                openFormat, adOverlayLauncher, openRequestTracer, contextAdConfig, safeBrowsingMonitorProvider, adContextFactory,
                postClickLifecycleProvider, playPrewarmProvider, openSettings, contextCommonConfig);
        // Closes the loop: the fullscreen routes reach /open, /open reaches this factory, and the
        // factory reaches the fullscreen setup and routes. Only this delegate allowed building it
        // in order.
        LazyProviderDelegate.setDelegate(resultRouterProvider, new SingletonProvider(openHandlerFactory));
        // A second MapHandler over the same delegate, with 10 instead of 8, for the general /open
        // route.
        this.openRouteProvider = new MapHandler(resultRouterProvider, 10);

        Provider2 routeResultHandler = routeComponent.resultHandler;
        this.resultRouteProvider = new ProviderWrapper(routeResultHandler, 3);
        Provider2 routeVideoHandler = routeComponent.videoHandler;
        this.videoRouteProvider = new ProviderWrapper(routeVideoHandler, 24);
        Provider2 routeVideoMetaHandler = routeComponent.videoMetaHandler;
        this.videoMetaRouteProvider = new ProviderAdapter(routeVideoMetaHandler, 2);
        Provider2 logHandler = routeComponent.logHandler;
        this.logHandlerProvider = new ValueProvider(logHandler, 20);
        Provider2 paidPersonalizationStore = routeComponent.paidPersonalizationStore;
        this.paidPersonalizationProvider = new ProviderWrapper(paidPersonalizationStore, 9);
        Provider2 paidResetter = routeComponent.paidResetter;
        this.resetPaidProvider = new KeyedProvider(paidResetter, 21);
        Provider2 routePersistentPairStore = routeComponent.persistentPairStore;
        this.persistentPairRouteProvider = new ProviderWrapper(routePersistentPairStore, 17);
        // Same inputs as the renderer selector with a different trailing argument, wrapped first
        // in an interstitial factory and then for /setInterstitialProperties.
        TriFactory interstitialSelector = new TriFactory(this.adRequestProvider, primaryRenderingProvider,
                secondaryRenderingProvider, 9);
        InterstitialPropertiesFactory interstitialFactory = new InterstitialPropertiesFactory(interstitialSelector, 3);
        SingletonProvider interstitialProperties = new SingletonProvider(interstitialFactory);
        this.interstitialPropertiesProvider = new ValueProvider(interstitialProperties, 7);
        Provider2 routeCustomCloseHandler = routeComponent.customCloseHandler;
        this.customCloseRouteProvider = new IndexedProvider(routeCustomCloseHandler, 17);
        Provider2 routeCloseHandler = routeComponent.closeHandler;
        this.closeRouteProvider = new IndexedProvider(routeCloseHandler, 2);
        this.pageClosedRouteProvider = new SimpleProvider(1);
        this.backButtonRouteProvider = new ValueProvider(backButtonSourceProvider, 18);

        InstanceHolder emptyRouteMap = LazyMapSnapshot.EMPTY;
        // General route table with twenty-five paths; the builder size equals the count of puts.
        // Paths that also appear in the fullscreen table point to different providers here.
        ProviderMapBuilder gmsgRoutes = new ProviderMapBuilder(25);
        gmsgRoutes.put("/appEvent", gmsgRouterProvider);
        gmsgRoutes.put("/canOpenURLs", canOpenUrlsProvider);
        gmsgRoutes.put("/canOpenIntents", canOpenIntentsProvider);
        gmsgRoutes.put("/canOpenApp", canOpenAppProvider);
        gmsgRoutes.put("/click", clickHandlerProvider);
        gmsgRoutes.put("/contentHeight", contentHeightProvider);
        gmsgRoutes.put("/delayPageLoaded", delayPageLoadedProvider);
        gmsgRoutes.put("/httpTrack", gmsgInstallerAppEventProvider);
        gmsgRoutes.put("/getLocationInfo", logScionEventProvider);
        gmsgRoutes.put("/logScionEvent", mraidProvider);
        gmsgRoutes.put("/mraid", mraidLoadedProvider);
        gmsgRoutes.put("/mraidLoaded", adEventDispatcherFactoryProvider);
        gmsgRoutes.put("/open", openRouteProvider);
        gmsgRoutes.put("/result", resultRouteProvider);
        gmsgRoutes.put("/video", videoRouteProvider);
        gmsgRoutes.put("/videoMeta", videoMetaRouteProvider);
        gmsgRoutes.put("/log", logHandlerProvider);
        gmsgRoutes.put("/setPAIDPersonalizationEnabled", paidPersonalizationProvider);
        gmsgRoutes.put("/resetPAID", resetPaidProvider);
        gmsgRoutes.put("/setPersistentPair", persistentPairRouteProvider);
        gmsgRoutes.put("/setInterstitialProperties", interstitialPropertiesProvider);
        gmsgRoutes.put("/customClose", customCloseRouteProvider);
        gmsgRoutes.put("/close", closeRouteProvider);
        gmsgRoutes.put("/delayPageClosed", pageClosedRouteProvider);
        gmsgRoutes.put("/backButton", backButtonRouteProvider);
        LazyMapSnapshot gmsgRouteMap = new LazyMapSnapshot((LinkedHashMap) gmsgRoutes.map);
        // Ends up in the configurator table, not in the open path.
        this.gmsgHandlerRouteProvider = new MapSwitchProvider(gmsgRouteMap, 4);

        AppComponent viewabilityComponent = this.appComponent;
        Provider2 analyticsLogger = viewabilityComponent.firebaseAnalytics;
        LazyProviderDelegate analyticsScope = viewabilityComponent.backgroundScope;
        // Logs ad events with adRequestParams and adConfiguration on the background scope. It is
        // the only entry of the set wrapped next.
        FirebaseAnalyticsListenerFactory firebaseListenerFactory = new FirebaseAnalyticsListenerFactory(analyticsProvider,
                analyticsLogger, signalsProvider, analyticsScope);
        this.firebaseAnalyticsAdEventProvider = new SingletonProvider(firebaseListenerFactory);
        LinkedHashMap firebaseListenerMap = MapFactory.newLinkedHashMap(1);
        Provider2 firebaseListener = firebaseAnalyticsAdEventProvider;
        if (firebaseListener == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        LazyMapSnapshot firebaseListeners = MapBuilder.finish(firebaseListenerMap, "FirebaseAnalyticsAdEventListener",
                firebaseListener, firebaseListenerMap);
        Provider2 firebaseScope = viewabilityComponent.uiScope;
        ListenerSetFactory firebaseSetFactory = new ListenerSetFactory(firebaseScope, firebaseListeners, 2);
        this.firebaseAdEventProvider = new SingletonProvider(firebaseSetFactory);
        // A third MapHandler over the listener registry, here registered as
        // "AdViewabilityMonitor".
        MapHandler viewabilityHandler = new MapHandler(eventListenerRegistry, 0);
        this.adViewabilityProvider = new SingletonProvider(viewabilityHandler);
        LinkedHashMap viewabilityMap = MapFactory.newLinkedHashMap(2);
        Provider2 visibilityEmitter = firebaseAdEventProvider;
        if (visibilityEmitter == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        viewabilityMap.put("AdVisibilityChangedEventEmitter", visibilityEmitter);
        Provider2 viewabilityMonitor = adViewabilityProvider;
        if (viewabilityMonitor == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        LazyMapSnapshot viewabilityListeners = MapBuilder.finish(viewabilityMap, "AdViewabilityMonitor", viewabilityMonitor,
                viewabilityMap);
        Provider2 viewabilityScope = viewabilityComponent.uiScope;
        // The viewability listener set holds the visibility emitter and the registry-backed
        // monitor, in that order, on the UI scope.
        ListenerSetFactory viewabilitySetFactory = new ListenerSetFactory(viewabilityScope, viewabilityListeners, 0);
        SingletonProvider viewabilityListenerSet = new SingletonProvider(viewabilitySetFactory);
        InstanceHolder viewabilityContext = viewabilityComponent.appContext;
        Provider2 visibilityTracker = viewabilityComponent.visibilityTracker;
        Provider2 viewabilityTimeSource = viewabilityComponent.timeSource;
        Provider2 viewabilityDispatcher = viewabilityComponent.ioDispatcher;
        Provider2 viewabilityClock = viewabilityComponent.clock;
        // This first monitor watches adContainerView through clickListenerProvider. The webview
        // monitor below uses urlBuilderProvider and its own listener set instead.
        ViewabilityMonitorFactory adViewabilityFactory = new ViewabilityMonitorFactory(viewabilityContext, viewabilityScope,
                viewabilityListenerSet, visibilityTracker, clickListenerProvider, viewabilityTimeSource, viewabilityDispatcher,
                sessionProvider, viewabilityClock, signalsProvider);
        SingletonProvider adViewabilityMonitor = new SingletonProvider(adViewabilityFactory);
        this.viewabilityMonitorInitializer = new ProviderAdapter(adViewabilityMonitor, 29);

        ProviderDelegate urlBuilder = this.urlBuilderProvider;
        // The pause/resume and visibility listeners are both built over the adRequestScope-backed
        // URL builder.
        WebViewPauseResumeFactory pauseResumeFactory = new WebViewPauseResumeFactory(urlBuilder, viewabilityScope,
                viewabilityDispatcher);
        this.webViewPauseResumeProvider = new SingletonProvider(pauseResumeFactory);
        WebViewVisibilityFactory webViewVisibilityFactory = new WebViewVisibilityFactory(viewabilityScope, urlBuilder, 1);
        this.webViewVisibilityProvider = new SingletonProvider(webViewVisibilityFactory);
        LinkedHashMap webViewListenerMap = MapFactory.newLinkedHashMap(2);
        Provider2 pauseResumeListener = this.webViewPauseResumeProvider;
        if (pauseResumeListener == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        webViewListenerMap.put("WebViewPauseResumeListener", pauseResumeListener);
        Provider2 visibilityListener = this.webViewVisibilityProvider;
        if (visibilityListener == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        LazyMapSnapshot webViewListeners = MapBuilder.finish(webViewListenerMap, "WebViewVisibilityChangedAfmaEventListener",
                visibilityListener, webViewListenerMap);
        Provider2 webViewScope = viewabilityComponent.uiScope;
        ListenerSetFactory webViewSetFactory = new ListenerSetFactory(webViewScope, webViewListeners, 4);
        this.webViewVisibilityEmitterProvider = new SingletonProvider(webViewSetFactory);
        // The webview viewability set joins the webview emitter and the MRAID event provider built
        // early in the constructor.
        LinkedHashMap webViewViewabilityMap = MapFactory.newLinkedHashMap(2);
        Provider2 webViewEmitter = this.webViewVisibilityEmitterProvider;
        if (webViewEmitter == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        webViewViewabilityMap.put("WebViewVisibilityChangedEventEmitter", webViewEmitter);
        Provider2 mraidEvents = this.mraidEventProvider;
        if (mraidEvents == null) {
            NullChecks.throwNull("provider");
            throw null;
        }
        LazyMapSnapshot webViewViewabilityListeners = MapBuilder.finish(webViewViewabilityMap, "MraidViewabilityEventListener",
                mraidEvents, webViewViewabilityMap);
        Provider2 webViewViewabilityScope = viewabilityComponent.uiScope;
        ListenerSetFactory webViewViewabilitySetFactory = new ListenerSetFactory(webViewViewabilityScope,
                webViewViewabilityListeners, 1);
        SingletonProvider webViewViewabilityListenerSet = new SingletonProvider(webViewViewabilitySetFactory);
        InstanceHolder webViewContext = viewabilityComponent.appContext;
        Provider2 webViewVisibilityTracker = viewabilityComponent.visibilityTracker;
        Provider2 webViewTimeSource = viewabilityComponent.timeSource;
        Provider2 webViewDispatcher = viewabilityComponent.ioDispatcher;
        Provider2 webViewClock = viewabilityComponent.clock;
        InstanceHolder webViewAdConfig = this.signalsProvider;
        // Same factory class as the container monitor. It differs in its listener set and in
        // watching the URL-builder value.
        ViewabilityMonitorFactory webViewViewabilityFactory = new ViewabilityMonitorFactory(webViewContext,
                webViewViewabilityScope, webViewViewabilityListenerSet, webViewVisibilityTracker, this.urlBuilderProvider,
                webViewTimeSource, webViewDispatcher, sessionProvider, webViewClock, webViewAdConfig);
        SingletonProvider webViewViewabilityMonitor = new SingletonProvider(webViewViewabilityFactory);
        this.webViewViewabilityInitializer = new ModuleProvider(webViewViewabilityMonitor, 21);
        // A fourth MapHandler over the listener registry, registered as "AdEventEmitter".
        this.adEventEmitter = new MapHandler(eventListenerRegistry, 25);
        Provider2 mraidRequestHandler = viewabilityComponent.mraidRequestHandler;
        this.mraidRequestHandlerProvider = new ModuleProvider(mraidRequestHandler, 7);
        Provider2 webViewAnalytics = viewabilityComponent.firebaseAnalytics;
        LazyProviderDelegate webViewAnalyticsScope = viewabilityComponent.backgroundScope;
        Provider2 webViewSafeBrowsing = viewabilityComponent.safeBrowsingChecker;
        Provider2 webViewThreatReporter = viewabilityComponent.threatReporter;
        FirebaseEventHandlerFactory firebaseEventFactory = new FirebaseEventHandlerFactory(webViewAnalytics,
                webViewAnalyticsScope, webViewSafeBrowsing, webViewDispatcher, webViewAdConfig, webViewThreatReporter);
        SingletonProvider firebaseEventHandler = new SingletonProvider(firebaseEventFactory);
        this.firebaseEventHandlerProvider = new ModuleProvider(firebaseEventHandler, 28);
        this.safeBrowsingClickListener = new ModuleProvider(safeBrowsingMonitorProvider, 15);
        // Takes only commonConfiguration.
        this.crossProcessConfigurator = new ConfiguratorProvider(this.adRequestProvider, 8);

        // Nine configurators, one per put. Insertion order is kept for whoever walks the set.
        ProviderMapBuilder configurators = new ProviderMapBuilder(9);
        configurators.put("GmsgHandlerInstaller", gmsgHandlerRouteProvider);
        configurators.put("AdViewabilityMonitorInitializer", viewabilityMonitorInitializer);
        configurators.put("WebViewViewabilityMonitorInitializer", webViewViewabilityInitializer);
        configurators.put("AdEventEmitter", adEventEmitter);
        configurators.put("MraidRequestHandler", mraidRequestHandlerProvider);
        configurators.put("WebviewFirebaseAnalyticsEventHandler", firebaseEventHandlerProvider);
        configurators.put("SafeBrowsingClickListener", safeBrowsingClickListener);
        configurators.put("SetFollowUrls", FollowUrlsConfigurator.INSTANCE);
        configurators.put("CrossProcessAdConfigurator", crossProcessConfigurator);
        LazyMapSnapshot configuratorMap = new LazyMapSnapshot((LinkedHashMap) configurators.map);
        // Wrapped once more in a SingletonProvider, so configurators() gets the set through two
        // provider layers.
        MapSwitchProvider configuratorSwitch = new MapSwitchProvider(configuratorMap, 3);
        this.adConfiguratorProvider = new SingletonProvider(configuratorSwitch);
    }

    @Override
    public final AdController adController() {
        // The cast to AdControllerImpl fails with ClassCastException if the controller factory
        // returns another type. The result is returned as the AdController interface.
        return (AdControllerImpl) adControllerProvider.get();
    }

    @Override
    public final AdPresenter adPresenter() {
        // Returns the object from the presenter factory built over the background scope and render
        // tracker.
        return (AdPresenter) gmsgFollowUrlsProvider.get();
    }

    @Override
    public final ConfiguratorSet configurators() {
        // Returns the object built from the nine-entry configurator table.
        return (ConfiguratorSet) adConfiguratorProvider.get();
    }

    @Override
    public final WebViewLifecycle webViewLifecycle() {
        // Returns the webview lifecycle object that the OMID monitor also depends on.
        return (WebViewLifecycle) webViewLifecycleProvider.get();
    }

    @Override
    public final VisibilityHandler visibilityHandler() {
        // Returns the handler built over the listener registry and the two empty-map providers.
        return (VisibilityHandler) visibilityHandlerProvider.get();
    }
}
