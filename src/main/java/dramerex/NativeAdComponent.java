/*
 * Wires the object graph for one native ad. The constructor wraps each argument with
 * InstanceFactory.of, combines those wrappers with providers taken from AppComponent, and stores
 * the resulting factories in public final fields. Three LazyProviderDelegate holders are handed
 * out before their targets exist and are filled later with setDelegate, so providers that depend
 * on each other in a loop can be built in one pass. String-keyed maps group message handlers by
 * path, such as "/click", and ad event listeners by name. The three accessors pull finished
 * objects out of this graph.
 */
package dramerex;

import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import app.core.ArrayFormatter;
import app.core.ClickTrackingProvider;
import app.core.CollectionFactory;
import app.core.ContextHolder;
import app.core.EmptyInstances;
import app.core.ErrorCodeMapper;
import app.core.FileUtils;
import app.core.GmsgHandlerRegistry;
import app.core.ImmutableListFactory;
import app.core.MapSnapshots;
import app.core.NativeAdHolder;
import app.core.NativeAdResult;
import app.core.NativeAdSubcomponent;
import app.core.PageStateHandlers;
import app.core.Provider2;
import app.core.ProviderConstant;

import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;
import com.google.android.libraries.ads.mobile.sdk.internal.webview.PerAdNativeJavscriptEngineJsContext;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * All wiring happens in the constructor. Every field is final and assigned exactly once. The
 * overridden accessors only call get on providers stored here and cast the results.
 */
public final class NativeAdComponent implements NativeAdSubcomponent {

    public final AppComponent dependencies;
    /**
     * The per-ad configuration. getGmsgHandlerInstallers passes it into every GmsgHandlerBinding
     * it creates, and adContextProvider wraps this same object for the factories.
     */
    public final AdConfiguration adContext;
    public final Provider2 configProvider;
    public final InstanceFactory adContextProvider;
    public final InstanceFactory eventSinkProvider;
    public final ProviderDelegate requestHandlerProvider;
    public final ProviderDelegate webViewProvider;
    public final ProviderDelegate timerProvider;
    public final Provider2 jsContextProvider;
    /**
     * EmptyInstances.NULL_FACTORY. defaultProvider and nativeAdStateProvider are assigned this
     * same object, so all three fields hold one provider.
     */
    public final InstanceFactory nullProvider;
    public final Provider2 gmsgSenderProvider;
    public final InstanceFactory defaultProvider;
    /**
     * Forward-reference holder for the ad event listener collection. Many providers receive the
     * holder before its target exists. The constructor installs the target only after the fifteen
     * named listeners have been collected.
     */
    public final LazyProviderDelegate eventListenerRegistry;
    public final MapHandler adEventListenerProvider;
    public final Provider2 nativeAdProvider;
    public final IndexedProvider messageHandlerProvider;
    public final Provider2 noOpProvider;
    public final InstanceFactory contextProvider;
    public final InstanceFactory viewProvider;
    public final InstanceFactory clickProvider;
    public final InstanceFactory ruleProvider;
    public final InstanceFactory webViewSettingsProvider;
    public final Provider2 visibilityProvider;
    public final Provider2 overlayProvider;
    public final Provider2 adEventDelegateProvider;
    public final ComponentProvider3 trackerProvider;
    public final Provider2 sendMessageProvider;
    public final ComponentFactory2 sendMessageHandler;
    public final MapSwitchProvider gmsgHandlerInstaller;
    public final Provider2 hideValidatorHandler;
    public final ComponentFactory2 sendMessageToSdkHandler;
    /**
     * Forward-reference holder later filled with a LifecycleFactory over
     * jsEngineLifecycleProvider. hideValidatorOverlayHandler wraps it before it is filled, and
     * jsEngineLifecycleProvider depends on that handler through overlayHandlerProvider, so this
     * holder is what breaks the loop.
     */
    public final LazyProviderDelegate lifecycleRegistry;
    public final ServiceFactory2 hideValidatorOverlayHandler;
    public final Provider2 firebaseEventProvider;
    public final AdEventDispatcherFactory nativeViewHolderProvider;
    public final InstanceFactory adDisplayProvider;
    public final TypedProvider appEventHandler;
    public final Provider2 clickHandlerProvider;
    public final IndexedProvider clickHandler;
    public final HandlerProvider delayPageLoadedHandler;
    public final SwitchProvider3 httpTrackHandler;
    /**
     * Holds the shared /open handler. openHandler, openHandlerProvider and
     * getGmsgHandlerInstallers all read through this holder, so every /open registration reaches
     * the one target installed in the constructor.
     */
    public final LazyProviderDelegate openHandlerRegistry;
    public final MapHandler openHandler;
    public final SwitchProvider3 resultHandler;
    public final RouterProvider videoHandler;
    public final RouterProvider videoMetaHandler;
    public final IndexedProvider closeHandler;
    public final IndexedProvider customCloseHandler;
    public final SimpleProvider delayPageClosedHandler;
    public final RouterProvider backButtonHandler;
    public final SwitchProvider3 persistentPairHandler;
    public final MapSwitchProvider gmsgHandlerInstallerProvider;
    public final ObjectFactory adEventListenerImpl;
    public final ServiceFactory11 adLifecycleTracker;
    public final Provider2 adMonitorProvider;
    public final Provider2 adMonitorHandlerProvider;
    public final RouterProvider openHandlerProvider;
    public final MapSwitchProvider overlayGmsgHandlerInstaller;
    public final Provider2 overlayHandlerProvider;
    public final InstanceFactory nativeTopBarProvider;
    public final Provider2 jsEngineLifecycleProvider;
    public final MapHandler hideOverlayHandler;
    public final InstanceFactory nativeAdStateProvider;
    public final InstanceFactory inlineViewProvider;
    public final InstanceFactory sizeProvider;
    public final Provider2 sdkVersionProvider;
    public final Provider2 webViewBridgeProvider;
    public final SwitchProvider3 bridgeListenerProvider;
    public final ListHolder listenerRegistry;
    public final Provider2 trackingPingMonitor;
    public final InstanceFactory tabProvider;
    public final ComponentProvider requestThrottler;
    public final Provider2 adStatsTracker;
    public final Provider2 playPrewarmHandler;
    public final Provider2 adLifecycleHandler;
    public final Provider2 preloadCloseListener;
    public final Provider2 persistentCacheMonitor;
    public final Provider2 jsEngineMonitor;
    public final Provider2 overlayMonitor;
    public final Provider2 safeBrowsingProvider;
    public final Provider2 omidProvider;
    public final Provider2 analyticsListener;
    public final Provider2 visibilityChangeListener;
    public final Provider2 visibilityEmitter;
    public final Provider2 mediaViewVisibleProvider;
    public final Provider2 mediaViewEmitter;
    public final Provider2 visibilityEventEmitter;
    /**
     * Source of the object returned by getNativeAd.
     */
    public final Provider2 nativeAdSupplier;
    /**
     * Source of the object returned by getNativeAdViewBinding.
     */
    public final Provider2 nativeAdViewProvider;
    /**
     * From here through tabHandler, each provider is read in this class only by
     * getGmsgHandlerInstallers, which casts its result to one handler type. resizeHandler serves
     * /nativeAdCustomClick, resizeHandler2 /clickRecorded, keyboardHandler /nativeImpression,
     * touchHandler /nativeImpressionFlowControl and layoutHandler /loadHtml.
     */
    public final Provider2 resizeHandler;
    public final Provider2 resizeHandler2;
    public final Provider2 keyboardHandler;
    public final Provider2 touchHandler;
    public final Provider2 layoutHandler;
    /**
     * visibilityRuleHandler serves /showOverlay, sizeRuleHandler /hideOverlay, geometryHandler
     * /logScionEvent, linkHandler /loadNativeAdPolicyViolations and tabHandler
     * /showValidatorOverlay. The field names do not describe these paths.
     */
    public final Provider2 visibilityRuleHandler;
    public final Provider2 sizeRuleHandler;
    public final Provider2 geometryHandler;
    public final Provider2 linkHandler;
    public final Provider2 tabHandler;

    /**
     * Each per-ad argument is wrapped once and reused wherever it is needed. Several holders are
     * named after something else: webViewSettingsProvider wraps adFormat, viewProvider wraps
     * nativeAdAssets, clickProvider wraps adLoaderSettings, ruleProvider wraps
     * clickTrackingProvider, tabProvider wraps requestParams, nativeTopBarProvider wraps
     * sequenceCounter, inlineViewProvider wraps serverTransaction and sizeProvider wraps
     * integerValue.
     */
    public NativeAdComponent(
            AppComponent appComponent,
            AdRequestParams requestParams,
            AdFormat2 adFormat,
            Integer integerValue,
            AdConfiguration adContext,
            CommonConfiguration commonConfiguration,
            ServerTransaction serverTransaction,
            PublisherRequestTraceMeta publisherRequestTrace,
            AppOpenAdLoader appOpenAdLoader,
            RenderTraceMeta renderTraceMeta,
            AdSessionSettings adSessionSettings,
            SequenceCounter sequenceCounter,
            ImpressionDataReader impressionDataReader,
            ClickTrackingProvider clickTrackingProvider,
            NativeAdAssets nativeAdAssets,
            PerAdNativeJavscriptEngineJsContext context,
            AdRenderParams adRenderParams,
            ContextHolder contextHolder,
            AdLoaderSettings adLoaderSettings) {
        this.dependencies = appComponent;
        this.adContext = adContext;
        // nativeAdSupplier and the overlay service factory both receive this same provider object.
        this.configProvider = new SingletonProvider(ArrayFormatter.INSTANCE);
        this.adContextProvider = InstanceFactory.of(adContext);
        this.eventSinkProvider = InstanceFactory.of(commonConfiguration);
        // The request trace, app-open loader and render trace are each wrapped in a
        // ProviderDelegate. Together with the session settings delegate, they make up
        // jsContextProvider below.
        this.requestHandlerProvider = new ProviderDelegate(InstanceFactory.of(publisherRequestTrace));
        this.webViewProvider = new ProviderDelegate(InstanceFactory.of(appOpenAdLoader));
        this.timerProvider = new ProviderDelegate(InstanceFactory.of(renderTraceMeta));
        ProviderDelegate sessionSettingsProvider = new ProviderDelegate(InstanceFactory.of(adSessionSettings));

        // jsContextProvider is shared by adEventDelegateProvider, adEventListenerImpl, the ping
        // monitor, the JS engine lifecycle factory, the engine factory and nativeAdSupplier.
        this.jsContextProvider = new SingletonProvider(
                new ComponentFactory(requestHandlerProvider, webViewProvider, timerProvider, sessionSettingsProvider,
                        0));
        this.nullProvider = EmptyInstances.NULL_FACTORY;
        // Built from the app's web view factory, the null factory and the main dispatcher.
        // nativeAdProvider is its only consumer in this class.
        this.gmsgSenderProvider = new SingletonProvider(
                new LifecycleFactory(
                        appComponent.webViewFactoryProvider,
                        nullProvider,
                        appComponent.mainDispatcherProvider,
                        6));
        this.defaultProvider = nullProvider;

        this.eventListenerRegistry = new LazyProviderDelegate();
        // The MapHandler receives the holder itself rather than its value. The listener set it
        // eventually reaches is therefore the one installed later through setDelegate.
        this.adEventListenerProvider = new MapHandler(eventListenerRegistry, 4);
        // LinkedHashMap keeps the order of its put calls, so every named map in this constructor
        // keeps its entries in the order written. The capacity passed here, 1, equals the single
        // entry added.
        LinkedHashMap eventListenerMap = CollectionFactory.newLinkedHashMap(1);
        eventListenerMap.put("AdEventListener", this.adEventListenerProvider);
        LazyMapSnapshot eventListeners = new LazyMapSnapshot(eventListenerMap);

        LazyProviderDelegate scopeProvider = appComponent.scopeProvider;
        // listenerBinding feeds nativeAdProvider, and nativeAdProvider feeds
        // messageHandlerProvider. messageHandlerProvider is itself one of the fifteen listeners
        // installed into eventListenerRegistry. That loop is why adEventListenerProvider reads
        // through the registry instead of taking the listeners directly.
        ProviderFactory listenerFactory = new ProviderFactory(scopeProvider, eventListeners, 2);
        SingletonProvider listenerBinding = new SingletonProvider(listenerFactory);

        this.nativeAdProvider = new SingletonProvider(
                new ProviderFactory2(
                        appComponent.webViewFactoryProvider,
                        appComponent.mainDispatcherProvider,
                        scopeProvider,
                        gmsgSenderProvider,
                        defaultProvider,
                        appComponent.flagsProvider,
                        listenerBinding));

        // Registered later in the listener map as MraidAdEventListener.
        this.messageHandlerProvider = new IndexedProvider(
                new SingletonProvider(new ListenerAdapterFactory(nativeAdProvider, 4)), 3);
        this.noOpProvider = new SingletonProvider(FileUtils.objectPool);
        this.contextProvider = InstanceFactory.of(contextHolder);
        this.viewProvider = InstanceFactory.of(nativeAdAssets);
        this.clickProvider = InstanceFactory.of(adLoaderSettings);
        this.ruleProvider = InstanceFactory.of(clickTrackingProvider);
        this.webViewSettingsProvider = InstanceFactory.of(adFormat);
        // Built by SafeBrowsingFactory. This provider is registered as
        // SafeBrowsingLifecycleMonitor and is also passed to the overlay, open-handler, JS engine
        // lifecycle and nativeAdSupplier factories. Each of them receives this one provider
        // object.
        this.visibilityProvider = new SingletonProvider(
                new SafeBrowsingFactory(
                        appComponent.configurationProvider,
                        adContextProvider,
                        appComponent.requestContextProvider,
                        appComponent.safeBrowsingServiceProvider,
                        webViewSettingsProvider,
                        appComponent.clockProvider));
        // Takes the background executor, context holder, ad configuration, the app's omid
        // provider, native assets, clock and visibilityProvider. It is registered as
        // OmidMonitorAsAdEventListener and is also fed to the event dispatcher,
        // adEventListenerImpl and JS engine lifecycle factories.
        this.overlayProvider = new SingletonProvider(
                new ProviderFactory3(
                        appComponent.backgroundExecutorProvider,
                        scopeProvider,
                        contextProvider,
                        adContextProvider,
                        appComponent.omidProvider,
                        viewProvider,
                        appComponent.clockProvider,
                        visibilityProvider));
        // Registered as DelegatingAdEventListener and also passed to jsEngineLifecycleProvider and
        // nativeAdSupplier.
        this.adEventDelegateProvider = new SingletonProvider(
                new DelegatingFactory(scopeProvider, appComponent.clockProvider, jsContextProvider,
                        appComponent.lifecycleProvider, 3));
        // Unlike most providers here, it is not wrapped in SingletonProvider. It is handed to the
        // click handler, the ping monitor, the JS engine lifecycle factory and the
        // /nativeImpressionFlowControl handler factory.
        this.trackerProvider = new ComponentProvider3(
                adContextProvider,
                eventSinkProvider,
                appComponent.pingTrackerProvider,
                3);
        // Wraps ruleProvider, that is, clickTrackingProvider. Both /sendMessageToSdk handlers take
        // this provider.
        this.sendMessageProvider = new SingletonProvider(
                new SingleDependencyFactory(ruleProvider, 1));
        // There are two /sendMessageToSdk handlers that differ only in their final integer
        // argument. This one goes into the installer used by hideValidatorHandler;
        // sendMessageToSdkHandler goes into the overlay installer.
        this.sendMessageHandler = new ComponentFactory2(
                adContextProvider,
                sendMessageProvider,
                27);

        LinkedHashMap sendMessageMap = CollectionFactory.newLinkedHashMap(1);
        sendMessageMap.put("/sendMessageToSdk", sendMessageHandler);
        // The one-path map becomes an installer, and that installer is placed under the key
        // GmsgHandlerInstaller in a second map. The same shape recurs for the overlay and response
        // handlers: path map, then installer map, then consumer.
        this.gmsgHandlerInstaller = new MapSwitchProvider(new LazyMapSnapshot(sendMessageMap), 18);
        LinkedHashMap installerMap = CollectionFactory.newLinkedHashMap(1);
        installerMap.put("GmsgHandlerInstaller", gmsgHandlerInstaller);
        MapSwitchProvider installerListProvider = new MapSwitchProvider(new LazyMapSnapshot(installerMap), 19);

        // Combines the app lifecycle, the app-wide gmsg handler registry and the installer map. It
        // is consumed by jsEngineLifecycleProvider and by overlayMonitor, which is registered as
        // NativeOnePointFiveOverlayMonitor.
        this.hideValidatorHandler = new SingletonProvider(
                new ComponentProvider3(
                        appComponent.lifecycleProvider,
                        appComponent.gmsgHandlerRegistryProvider,
                        installerListProvider,
                        1));
        this.sendMessageToSdkHandler = new ComponentFactory2(
                adContextProvider,
                sendMessageProvider,
                17);
        this.lifecycleRegistry = new LazyProviderDelegate();
        // Reads lifecycleRegistry before that holder has a target. It ends up under
        // /hideValidatorOverlay in the overlay map.
        this.hideValidatorOverlayHandler = new ServiceFactory2(
                adContextProvider,
                lifecycleRegistry,
                4);
        // This constant factory is shared by nativeViewHolderProvider, adEventListenerImpl and
        // backButtonHandler.
        this.firebaseEventProvider = new SingletonProvider(CollectionFactory.CONSTANT_FACTORY);

        // Not wrapped in a singleton provider. Its only consumer in this class is
        // openHandlerFactory.
        this.nativeViewHolderProvider = new AdEventDispatcherFactory(
                appComponent.applicationProvider,
                appComponent.mainDispatcherProvider,
                appComponent.backgroundExecutorProvider,
                scopeProvider,
                appComponent.clockProvider,
                appComponent.settingsProvider,
                appComponent.configurationProvider,
                defaultProvider,
                webViewSettingsProvider,
                adContextProvider,
                appComponent.flagsProvider,
                eventListenerRegistry,
                overlayProvider,
                appComponent.requestContextProvider,
                firebaseEventProvider);

        this.adDisplayProvider = InstanceFactory.of(adRenderParams);
        // The /appEvent handler. Like adEventListenerProvider, it reads through
        // eventListenerRegistry.
        this.appEventHandler = new TypedProvider(
                new SingletonProvider(
                        new MapHandler(eventListenerRegistry, 13)),
                23);
        // Used twice. clickHandler wraps it for the /click entry of the thirteen-path map, and
        // getGmsgHandlerInstallers calls get on it directly for its own /click binding, so both
        // registrations come from this one provider.
        this.clickHandlerProvider = new SingletonProvider(
                new ClickHandlerFactory(
                        appComponent.clickSignalsProvider,
                        eventListenerRegistry,
                        trackerProvider,
                        appComponent.adValidatorProvider,
                        adContextProvider,
                        0));
        this.clickHandler = new IndexedProvider(clickHandlerProvider, 1);
        // From here through persistentPairHandler, the providers wrap app-level dependencies for
        // the remaining paths of the map below. delayPageClosedHandler takes no dependency at all.
        this.delayPageLoadedHandler = new HandlerProvider(appComponent.delayPageLoadedDependencyProvider, 16);
        this.httpTrackHandler = new SwitchProvider3(appComponent.httpClientProvider, 4);
        this.openHandlerRegistry = new LazyProviderDelegate();
        this.openHandler = new MapHandler(openHandlerRegistry, 8);
        this.resultHandler = new SwitchProvider3(appComponent.resultDependencyProvider, 17);
        this.videoHandler = new RouterProvider(appComponent.videoDependencyProvider, 6);
        this.videoMetaHandler = new RouterProvider(appComponent.videoMetaDependencyProvider, 14);
        this.closeHandler = new IndexedProvider(appComponent.closeDependencyProvider, 15);
        this.customCloseHandler = new IndexedProvider(appComponent.customCloseDependencyProvider, 26);
        this.delayPageClosedHandler = new SimpleProvider(2);
        this.backButtonHandler = new RouterProvider(
                new SingletonProvider(new TypedProvider(firebaseEventProvider, 8)), 22);

        this.persistentPairHandler = new SwitchProvider3(appComponent.persistentPairStoreProvider, 26);

        // The 13 passed to the builder equals the thirteen put calls that follow.
        HandlerMapBuilder gmsgHandlers = new HandlerMapBuilder(13);
        gmsgHandlers.put("/appEvent", appEventHandler);
        gmsgHandlers.put("/click", clickHandler);
        gmsgHandlers.put("/delayPageLoaded", delayPageLoadedHandler);
        gmsgHandlers.put("/httpTrack", httpTrackHandler);
        gmsgHandlers.put("/open", openHandler);
        gmsgHandlers.put("/result", resultHandler);
        gmsgHandlers.put("/video", videoHandler);
        gmsgHandlers.put("/videoMeta", videoMetaHandler);
        gmsgHandlers.put("/close", closeHandler);
        gmsgHandlers.put("/customClose", customCloseHandler);
        gmsgHandlers.put("/delayPageClosed", delayPageClosedHandler);
        gmsgHandlers.put("/backButton", backButtonHandler);
        gmsgHandlers.put("/setPersistentPair", persistentPairHandler);
        // This installer goes into responseMap under GmsgHandlerInstaller, alongside SetFollowUrls
        // and SetExpanded. That map reaches adEventListenerImpl as responseGmsgHandler, which puts
        // openHandler inside the /open loop.
        this.gmsgHandlerInstallerProvider = new MapSwitchProvider(
                new LazyMapSnapshot((LinkedHashMap) gmsgHandlers.map),
                10);

        LinkedHashMap responseMap = CollectionFactory.newLinkedHashMap(3);
        responseMap.put("GmsgHandlerInstaller", gmsgHandlerInstallerProvider);
        responseMap.put("SetFollowUrls", PageStateHandlers.SET_FOLLOW_URLS);
        responseMap.put("SetExpanded", CollectionFactory.SET_EXPANDED);
        MapSwitchProvider responseGmsgHandler = new MapSwitchProvider(
                new LazyMapSnapshot(responseMap),
                16);

        // Not wrapped. It is read only by openHandlerFactory, and its response handlers include
        // openHandler, so it depends on openHandlerRegistry.
        this.adEventListenerImpl = new ObjectFactory(
                appComponent.applicationProvider,
                appComponent.mainDispatcherProvider,
                appComponent.backgroundExecutorProvider,
                scopeProvider,
                appComponent.clockProvider,
                appComponent.settingsProvider,
                appComponent.configurationProvider,
                webViewSettingsProvider,
                adContextProvider,
                appComponent.flagsProvider,
                eventListenerRegistry,
                overlayProvider,
                appComponent.requestContextProvider,
                adDisplayProvider,
                jsContextProvider,
                appComponent.gmsgHandlerRegistryProvider,
                responseGmsgHandler,
                firebaseEventProvider,
                appComponent.lifecycleProvider);

        // Combines ad configuration, common configuration and app lifecycle dependencies.
        // openHandlerFactory is its only consumer here, as it is for adMonitorProvider.
        this.adLifecycleTracker = new ServiceFactory11(
                adContextProvider,
                eventSinkProvider,
                appComponent.adLifecycleDependencyProvider,
                appComponent.adLifecycleStoreProvider,
                appComponent.clockProvider);
        this.adMonitorProvider = new SingletonProvider(
                new AdMonitorFactory(
                        adContextProvider, appComponent.timeSourceProvider, eventSinkProvider,
                        scopeProvider,
                        appComponent.lifecycleProvider));
        // Wrapped with DoubleCheckLazy.wrap instead of SingletonProvider. openHandlerFactory and
        // playPrewarmHandler both receive this same wrapped provider.
        this.adMonitorHandlerProvider = DoubleCheckLazy.wrap(
                new ComponentFactory2(appComponent.applicationProvider, appComponent.clockProvider,
                        8));

        // Takes nineteen dependencies. Its dependencies reach, through adEventListenerImpl and
        // responseGmsgHandler, back to openHandler and thus to the holder it is about to fill.
        ObjectFactory openHandlerFactory = new ObjectFactory(
                appComponent.applicationProvider,
                appComponent.clockProvider,
                appComponent.requestContextProvider,
                appComponent.clickSignalsProvider,
                eventListenerRegistry,
                appComponent.flagsProvider,
                nativeViewHolderProvider,
                adEventListenerImpl,
                nativeAdProvider,
                webViewSettingsProvider,
                appComponent.nativeAdConfigProvider,
                appComponent.adValidatorProvider,
                adContextProvider,
                visibilityProvider,
                adLifecycleTracker,
                adMonitorProvider,
                adMonitorHandlerProvider,
                appComponent.settingsProvider,
                eventSinkProvider);
        // Fills openHandlerRegistry only after openHandlerFactory exists. It cannot happen
        // earlier, because the factory's own dependencies lead back to this holder.
        LazyProviderDelegate.setDelegate(openHandlerRegistry, new SingletonProvider(openHandlerFactory));

        this.openHandlerProvider = new RouterProvider(openHandlerRegistry, 23);

        // The /open entry here is openHandlerProvider, a RouterProvider over the same
        // openHandlerRegistry used by the /open entry of the thirteen-path map.
        LinkedHashMap overlayMap = CollectionFactory.newLinkedHashMap(3);
        overlayMap.put("/sendMessageToSdk", sendMessageToSdkHandler);
        overlayMap.put("/hideValidatorOverlay", hideValidatorOverlayHandler);
        overlayMap.put("/open", openHandlerProvider);
        this.overlayGmsgHandlerInstaller = new MapSwitchProvider(
                new LazyMapSnapshot(overlayMap),
                13);
        LinkedHashMap overlayInstallerMap = CollectionFactory.newLinkedHashMap(1);
        overlayInstallerMap.put("GmsgHandlerInstaller", overlayGmsgHandlerInstaller);
        MapSwitchProvider overlayInstallerListProvider = new MapSwitchProvider(
                new LazyMapSnapshot(overlayInstallerMap), 17);

        // Same shape as hideValidatorHandler, but built over the overlay installer list and with a
        // different final argument. It is consumed by jsEngineLifecycleProvider.
        this.overlayHandlerProvider = new SingletonProvider(
                new ComponentProvider3(
                        appComponent.lifecycleProvider,
                        appComponent.gmsgHandlerRegistryProvider,
                        overlayInstallerListProvider,
                        2));
        this.nativeTopBarProvider = InstanceFactory.of(sequenceCounter);
        // Takes twenty-four dependencies and sits at the centre of the graph. lifecycleRegistry,
        // visibilityChangeListener, mediaViewVisibleProvider and nativeAdSupplier all take it, as
        // do the /loadHtml, /showOverlay, /hideOverlay, /loadNativeAdPolicyViolations and
        // /showValidatorOverlay handler factories.
        this.jsEngineLifecycleProvider = new SingletonProvider(
                new ProviderFactory4(
                        contextProvider,
                        appComponent.mainDispatcherProvider,
                        scopeProvider,
                        appComponent.clickSignalsProvider,
                        viewProvider,
                        appComponent.jsEngineProvider,
                        clickProvider,
                        appComponent.lifecycleProvider,
                        jsContextProvider,
                        appComponent.timeSourceProvider,
                        ruleProvider,
                        overlayProvider,
                        adEventDelegateProvider,
                        trackerProvider,
                        eventListenerRegistry,
                        hideValidatorHandler,
                        overlayHandlerProvider,
                        webViewSettingsProvider,
                        adContextProvider,
                        appComponent.nativeAdDependencyProvider,
                        appComponent.clockProvider,
                        visibilityProvider,
                        appComponent.settingsProvider,
                        nativeTopBarProvider));
        // Fills lifecycleRegistry now that jsEngineLifecycleProvider exists. That provider depends
        // on hideValidatorOverlayHandler through overlayHandlerProvider and the overlay installer,
        // and that handler reads this holder.
        LazyProviderDelegate.setDelegate(
                lifecycleRegistry,
                new SingletonProvider(
                        new LifecycleFactory(
                                appComponent.mainDispatcherProvider,
                                noOpProvider,
                                jsEngineLifecycleProvider,
                                2)));
        // Registered as hideValidatorOverlayGmsgHandlerAsAdEventListener. It reads the same
        // lifecycleRegistry as the /hideValidatorOverlay path.
        this.hideOverlayHandler = new MapHandler(lifecycleRegistry, 17);
        this.nativeAdStateProvider = defaultProvider;
        this.inlineViewProvider = InstanceFactory.of(serverTransaction);
        this.sizeProvider = InstanceFactory.of(integerValue);
        this.sdkVersionProvider = new SingletonProvider(ProviderConstant.INSTANCE);
        this.webViewBridgeProvider = new SingletonProvider(new IndexedServiceFactory(webViewSettingsProvider, 4));
        this.bridgeListenerProvider = new SwitchProvider3(
                new ProviderDelegate(clickProvider),
                18);
        // webViewBridgeProvider and bridgeListenerProvider each go into a one-element list. The
        // ListHolder pairing the two lists is given only to trackingPingMonitor.
        List bridgeProviders = CollectionFactory.newArrayList(1);
        List bridgeListeners = CollectionFactory.newArrayList(1);
        bridgeProviders.add(webViewBridgeProvider);
        bridgeListeners.add(bridgeListenerProvider);
        this.listenerRegistry = new ListHolder(bridgeProviders, bridgeListeners);
        InstanceFactory impressionDataProvider = InstanceFactory.of(impressionDataReader);

        // Registered as TrackingPingMonitorAsAdEventListener. It also takes eventListenerRegistry,
        // the collection it belongs to, which is why that registry is filled through a delegate.
        this.trackingPingMonitor = new SingletonProvider(
                new PingMonitorFactory(
                        appComponent.lifecycleProvider, appComponent.pingSenderProvider,
                        appComponent.clickSignalsProvider, trackerProvider,
                        nativeAdStateProvider, inlineViewProvider, adContextProvider,
                        jsContextProvider,
                        sizeProvider, appComponent.timeSourceProvider, sdkVersionProvider,
                        appComponent.adValidatorProvider,
                        nativeTopBarProvider, eventListenerRegistry, appComponent.pingStoreProvider,
                        listenerRegistry, appComponent.clockProvider, impressionDataProvider));

        this.tabProvider = InstanceFactory.of(requestParams);
        // Registered as RequestThrottlerV2AdMonitor. Like trackerProvider, it is not wrapped in
        // SingletonProvider.
        this.requestThrottler = new ComponentProvider(
                appComponent.requestThrottlerProvider,
                tabProvider,
                (Provider2) webViewSettingsProvider,
                7);
        // Each provider from here through overlayMonitor is consumed only as a named entry in the
        // listener map below. For example, adStatsTracker is AdStatsTrackerListener and
        // playPrewarmHandler is PlayPrewarmListener.
        this.adStatsTracker = new SingletonProvider(
                new ComponentFactory2(
                        appComponent.adStatsProvider,
                        tabProvider,
                        9));
        this.playPrewarmHandler = new SingletonProvider(
                new PrewarmFactory(
                        appComponent.applicationProvider,
                        adContextProvider,
                        appComponent.playPrewarmProvider,
                        appComponent.clockProvider,
                        appComponent.lifecycleProvider,
                        adMonitorHandlerProvider,
                        appComponent.settingsProvider,
                        scopeProvider,
                        appComponent.flagsProvider));
        this.adLifecycleHandler = new SingletonProvider(
                new LifecycleFactory(
                        appComponent.adLifecycleTrackerProvider,
                        webViewSettingsProvider,
                        appComponent.adLifecycleStateProvider,
                        0));
        this.preloadCloseListener = new SingletonProvider(
                new SdkFactory(
                        appComponent.preloadCacheProvider,
                        scopeProvider,
                        webViewSettingsProvider,
                        appComponent.clockProvider,
                        appComponent.lifecycleProvider,
                        2));
        this.persistentCacheMonitor = new SingletonProvider(
                new PersistentCacheFactory(
                        inlineViewProvider,
                        appComponent.persistentCacheProvider,
                        appComponent.persistentCacheStoreProvider,
                        tabProvider,
                        webViewSettingsProvider,
                        nativeAdStateProvider,
                        appComponent.persistentCacheConfigProvider,
                        appComponent.settingsProvider));
        this.jsEngineMonitor = new SingletonProvider(
                new IndexedServiceFactory(ruleProvider, 13));
        this.overlayMonitor = new SingletonProvider(
                new IndexedProvider(hideValidatorHandler, 5));

        // Fifteen listeners, matching the 15 passed to the builder.
        // CustomTabsConnectionInitializationTask comes straight from AppComponent; every other
        // entry is built in this constructor.
        HandlerMapBuilder adEventListeners = new HandlerMapBuilder(15);
        adEventListeners.put("MraidAdEventListener", messageHandlerProvider);
        adEventListeners.put("hideValidatorOverlayGmsgHandlerAsAdEventListener", hideOverlayHandler);
        adEventListeners.put("TrackingPingMonitorAsAdEventListener", trackingPingMonitor);
        adEventListeners.put("DelegatingAdEventListener", adEventDelegateProvider);
        adEventListeners.put("RequestThrottlerV2AdMonitor", requestThrottler);
        adEventListeners.put("AdStatsTrackerListener", adStatsTracker);
        adEventListeners.put("CustomTabsConnectionInitializationTask",
                appComponent.customTabsConnectionInitializationTaskProvider);
        adEventListeners.put("PlayPrewarmListener", playPrewarmHandler);
        adEventListeners.put("AdLifecycleTrackerListener", adLifecycleHandler);
        adEventListeners.put("PreloadAdCloseListener", preloadCloseListener);
        adEventListeners.put("PersistentCacheAdMonitor", persistentCacheMonitor);
        adEventListeners.put("NativeJavascriptEngineLifeCycleMonitor", jsEngineMonitor);
        adEventListeners.put("NativeOnePointFiveOverlayMonitor", overlayMonitor);
        adEventListeners.put("SafeBrowsingLifecycleMonitor", visibilityProvider);
        adEventListeners.put("OmidMonitorAsAdEventListener", overlayProvider);

        LazyMapSnapshot adEventListenerSnapshot = new LazyMapSnapshot((LinkedHashMap) adEventListeners.map);
        // Combines scope, the listener snapshot and the ad configuration into the collection that
        // eventListenerRegistry serves once its delegate is set.
        ComponentProvider3 adEventListenerFactory = new ComponentProvider3(scopeProvider, adEventListenerSnapshot,
                adContextProvider, 0);
        // Closes the largest loop. MraidAdEventListener, TrackingPingMonitorAsAdEventListener and
        // other entries depend on eventListenerRegistry, directly or through other providers, so
        // the collection could not be built before them. Every provider given the holder earlier
        // reaches this target.
        LazyProviderDelegate.setDelegate(eventListenerRegistry, new SingletonProvider(adEventListenerFactory));

        // Wraps viewProvider, that is, nativeAdAssets. It is used by omidProvider and
        // nativeAdSupplier.
        this.safeBrowsingProvider = new SingletonProvider(new SingleDependencyFactory(viewProvider, 5));
        // A PersistentCacheFactory called with arguments different from those of
        // persistentCacheMonitor. nativeAdSupplier is its only consumer.
        this.omidProvider = new SingletonProvider(
                new PersistentCacheFactory(
                        appComponent.mainDispatcherProvider,
                        scopeProvider,
                        viewProvider,
                        appComponent.clockProvider,
                        safeBrowsingProvider,
                        appComponent.viewabilityProvider,
                        tabProvider,
                        contextProvider));
        // Registered as FirebaseAnalyticsAdEventListener in the visibility listener map.
        this.analyticsListener = new SingletonProvider(
                new AnalyticsFactory(
                        tabProvider,
                        appComponent.analyticsProvider,
                        adContextProvider,
                        scopeProvider));
        // Used twice: as NativeAdViewVisibilityChangedEventListener in the map below, and again
        // directly by visibilityEventEmitter.
        this.visibilityChangeListener = new SingletonProvider(
                new RouterProvider(jsEngineLifecycleProvider, 8));

        // Capacity 2 covers the analytics listener put here plus the key and listener handed to
        // putAndSnapshot together with the map.
        LinkedHashMap visibilityListenerMap = CollectionFactory.newLinkedHashMap(2);
        visibilityListenerMap.put("FirebaseAnalyticsAdEventListener", analyticsListener);
        LazyMapSnapshot visibilityListeners = MapSnapshots.putAndSnapshot(visibilityListenerMap,
                "NativeAdViewVisibilityChangedEventListener", visibilityChangeListener, visibilityListenerMap);
        this.visibilityEmitter = new SingletonProvider(
                new AdOverlayHolder(
                        appComponent.mainDispatcherProvider,
                        visibilityListeners,
                        2));

        this.mediaViewVisibleProvider = new SingletonProvider(
                new ComponentProvider(
                        appComponent.clockProvider,
                        jsEngineLifecycleProvider,
                        webViewSettingsProvider,
                        0));

        LinkedHashMap mediaViewListenerMap = CollectionFactory.newLinkedHashMap(1);
        LazyMapSnapshot mediaViewListeners = MapSnapshots.putAndSnapshot(mediaViewListenerMap,
                "NativeMediaViewFullyVisibleEventListener", mediaViewVisibleProvider, mediaViewListenerMap);
        this.mediaViewEmitter = new SingletonProvider(
                new AdOverlayHolder(
                        appComponent.mainDispatcherProvider,
                        mediaViewListeners,
                        3));

        // The emitter tree has three levels. The two listener maps feed visibilityEmitter and
        // mediaViewEmitter, those two feed emitterHolder, and emitterHolder feeds
        // visibilityTracker. visibilityEventEmitter then combines visibilityTracker with the same
        // listeners found at the leaves.
        LinkedHashMap emitterMap = CollectionFactory.newLinkedHashMap(2);
        emitterMap.put("AdVisibilityChangedEventEmitter", visibilityEmitter);
        LazyMapSnapshot emitters = MapSnapshots.putAndSnapshot(emitterMap,
                "MediaViewFullyVisibleEventEmitter", mediaViewEmitter, emitterMap);
        Provider2 mainDispatcher = appComponent.mainDispatcherProvider;
        SingletonProvider emitterHolder = new SingletonProvider(
                new AdOverlayHolder(mainDispatcher, emitters, 0));
        SingletonProvider visibilityTracker = new SingletonProvider(
                new PersistentCacheFactory(
                        appComponent.applicationProvider,
                        mainDispatcher,
                        emitterHolder,
                        appComponent.visibilityTrackerProvider,
                        appComponent.timeSourceProvider,
                        appComponent.clockProvider,
                        appComponent.flagsProvider,
                        adContextProvider));
        this.visibilityEventEmitter = new SingletonProvider(
                new LifecycleFactory(visibilityTracker, visibilityChangeListener, mediaViewVisibleProvider, 8));

        // Wraps the per-ad JS context argument. Only nativeAdSupplier receives it.
        ProviderDelegate jsContextDelegate = new ProviderDelegate(InstanceFactory.of(context));
        SingletonProvider jsEngineFactory = new SingletonProvider(
                new ProviderFactory2(
                        appComponent.applicationProvider,
                        scopeProvider,
                        appComponent.jsEngineFactoryProvider,
                        appComponent.clockProvider,
                        tabProvider,
                        adContextProvider,
                        jsContextProvider));
        // jsEngineBinding pairs the clock with jsEngineFactory. nativeAdSupplier is its only
        // consumer.
        BindingHolder jsEngineBinding = new BindingHolder(appComponent.clockProvider, jsEngineFactory, 20);

        // Takes twenty-one dependencies. Because eventListenerRegistry is among them, the native
        // ad reaches the full listener collection installed above.
        this.nativeAdSupplier = new SingletonProvider(
                new NativeJavascriptEngineApiFactory(
                        appComponent.mainDispatcherProvider,
                        configProvider,
                        adContextProvider,
                        eventSinkProvider,
                        jsContextProvider,
                        nullProvider,
                        eventListenerRegistry,
                        adEventDelegateProvider,
                        viewProvider,
                        jsEngineLifecycleProvider,
                        omidProvider,
                        visibilityEventEmitter,
                        safeBrowsingProvider,
                        jsContextDelegate,
                        appComponent.adLifecycleStateProvider,
                        visibilityProvider,
                        appComponent.settingsProvider,
                        nativeTopBarProvider,
                        appComponent.clockProvider,
                        tabProvider,
                        jsEngineBinding));

        // bindingProvider and eventHandlerProvider receive the same EMPTY_PROVIDER instance, and
        // both feed nativeAdViewProvider.
        InstanceFactory emptyMapProvider = LazyMapSnapshot.EMPTY_PROVIDER;
        SingletonProvider bindingProvider = new SingletonProvider(
                new BindingFactory(scopeProvider, emptyMapProvider, 6));
        SingletonProvider eventHandlerProvider = new SingletonProvider(
                new EventHandlerFactory(scopeProvider, emptyMapProvider, 13));

        this.nativeAdViewProvider = new SingletonProvider(
                new ProviderFactoryNative(
                        scopeProvider,
                        adContextProvider,
                        eventListenerRegistry,
                        bindingProvider,
                        eventHandlerProvider,
                        nativeAdStateProvider));

        Provider2 backgroundExecutor = appComponent.backgroundExecutorProvider;
        new EventMonitorFactory(
                appComponent.omidProvider,
                adContextProvider,
                appComponent.clockProvider,
                backgroundExecutor,
                5);
        // resizeHandler and resizeHandler2 are both MapHandler instances over
        // eventListenerRegistry and differ only in their final argument. getGmsgHandlerInstallers
        // casts them to CustomClickGmsgHandler and ClickRecordedGmsgHandler.
        this.resizeHandler = new SingletonProvider(new MapHandler(eventListenerRegistry, 23));
        this.resizeHandler2 = new SingletonProvider(new MapHandler(eventListenerRegistry, 22));
        this.keyboardHandler = new SingletonProvider(new ImpressionHandlerFactory(eventListenerRegistry, 0));
        this.touchHandler = new SingletonProvider(new EventHandlerFactory(eventListenerRegistry, trackerProvider, 2));
        this.layoutHandler = new SingletonProvider(
                new ComponentFactory2(jsEngineLifecycleProvider, ruleProvider, 22));

        // overlayService is shared by visibilityRuleHandler and sizeRuleHandler. The first also
        // receives the background executor and the second the main dispatcher, so the /showOverlay
        // and /hideOverlay handlers differ in executor and final argument.
        ServiceProvider2 overlayServiceFactory = new ServiceProvider2(appComponent.applicationProvider,
                appComponent.configurationProvider, this.configProvider,
                appComponent.overlayDependencyProvider, this.nullProvider, appComponent.timeSourceProvider, 6);
        SingletonProvider overlayService = new SingletonProvider(overlayServiceFactory);
        this.visibilityRuleHandler = new SingletonProvider(
                new LifecycleFactory(backgroundExecutor, jsEngineLifecycleProvider, overlayService, 11));
        this.sizeRuleHandler = new SingletonProvider(
                new LifecycleFactory(appComponent.mainDispatcherProvider, jsEngineLifecycleProvider, overlayService,
                        13));
        // Built from the app analytics provider and the ad configuration. It becomes the
        // /logScionEvent handler.
        this.geometryHandler = new SingletonProvider(
                new ComponentFactory2(appComponent.analyticsProvider, adContextProvider, 7));
        this.linkHandler = new SingletonProvider(
                new ServiceProvider2(appComponent.clockProvider, jsEngineLifecycleProvider, ruleProvider,
                        appComponent.jsEngineProvider, appComponent.mainDispatcherProvider, noOpProvider, 1));
        this.tabHandler = new SingletonProvider(new BindingHolder(backgroundExecutor, jsEngineLifecycleProvider, 1));
    }

    /**
     * Returns the object from nativeAdSupplier cast to InternalNativeAd. A different runtime type
     * throws ClassCastException here rather than in the caller.
     */
    @Override
    public final NativeAdHolder getNativeAd() {
        return (InternalNativeAd) nativeAdSupplier.get();
    }

    /**
     * Builds a fresh result on every call. A twelve-path registry is filled and wrapped in one
     * GmsgHandlerInstaller, which is keyed as GmsgHandlerInstaller and returned inside a
     * NativeAdResult. Each handler is bound to adContext.
     */
    @Override
    public final NativeAdResult getGmsgHandlerInstallers() {
        // 12 equals both the number of paths put into the registry below and the size given to
        // GmsgHandlerRegistry.
        ErrorCodeMapper.checkNonNegative(12, "expectedSize");
        // Two slots for the single entry: the key is stored now, and the installer once the
        // registry is built.
        Object[] installerEntries = new Object[2];
        installerEntries[0] = "GmsgHandlerInstaller";

        GmsgHandlerRegistry handlers = new GmsgHandlerRegistry(12);

        // Reads the /open handler through openHandlerRegistry, the same holder used for /open in
        // the constructor's maps.
        OpenGmsgHandler openGmsgHandler = (OpenGmsgHandler) openHandlerRegistry.get();
        AdConfiguration configuration = this.adContext;
        // Calling getClass on a null reference throws NullPointerException. This call and each
        // later getClass call make a missing configuration or handler fail here, before any
        // binding holds it.
        configuration.getClass();
        openGmsgHandler.getClass();
        handlers.put("/open", new GmsgHandlerBinding(configuration, openGmsgHandler, 1));

        // clickHandlerProvider also backs the /click entry of the thirteen-path map built in the
        // constructor.
        ClickGmsgHandler clickGmsgHandler = (ClickGmsgHandler) clickHandlerProvider.get();
        clickGmsgHandler.getClass();
        handlers.put("/click", new GmsgHandlerBinding(configuration, clickGmsgHandler, 1));

        // Each cast fixes the handler type its provider must yield. A provider wired to another
        // type throws ClassCastException when this method runs, not when the component is
        // constructed.
        CustomClickGmsgHandler customClickHandler = (CustomClickGmsgHandler) resizeHandler.get();
        customClickHandler.getClass();
        handlers.put("/nativeAdCustomClick", new GmsgHandlerBinding(configuration, customClickHandler, 1));

        ClickRecordedGmsgHandler clickRecordedHandler = (ClickRecordedGmsgHandler) resizeHandler2.get();
        clickRecordedHandler.getClass();
        handlers.put("/clickRecorded", new GmsgHandlerBinding(configuration, clickRecordedHandler, 1));

        ImpressionGmsgHandler impressionHandler = (ImpressionGmsgHandler) keyboardHandler.get();
        impressionHandler.getClass();
        handlers.put("/nativeImpression", new GmsgHandlerBinding(configuration, impressionHandler, 1));

        ImpressionFlowControlGmsgHandler flowControlHandler = (ImpressionFlowControlGmsgHandler) touchHandler.get();
        flowControlHandler.getClass();
        handlers.put("/nativeImpressionFlowControl", new GmsgHandlerBinding(configuration, flowControlHandler, 1));

        LoadHtmlGmsgHandler loadHtmlHandler = (LoadHtmlGmsgHandler) layoutHandler.get();
        loadHtmlHandler.getClass();
        handlers.put("/loadHtml", new GmsgHandlerBinding(configuration, loadHtmlHandler, 1));

        // The /showOverlay and /hideOverlay handlers share overlayService but received different
        // executors in the constructor.
        ShowOverlayGmsgHandler showOverlayHandler = (ShowOverlayGmsgHandler) visibilityRuleHandler.get();
        showOverlayHandler.getClass();
        handlers.put("/showOverlay", new GmsgHandlerBinding(configuration, showOverlayHandler, 1));

        HideOverlayGmsgHandler hideOverlayGmsgHandler = (HideOverlayGmsgHandler) sizeRuleHandler.get();
        hideOverlayGmsgHandler.getClass();
        handlers.put("/hideOverlay", new GmsgHandlerBinding(configuration, hideOverlayGmsgHandler, 1));

        LogScionEventGmsgHandler logScionEventHandler = (LogScionEventGmsgHandler) geometryHandler.get();
        logScionEventHandler.getClass();
        handlers.put("/logScionEvent", new GmsgHandlerBinding(configuration, logScionEventHandler, 1));

        PolicyViolationsGmsgHandler policyViolationsHandler = (PolicyViolationsGmsgHandler) linkHandler.get();
        policyViolationsHandler.getClass();
        handlers.put("/loadNativeAdPolicyViolations",
                new GmsgHandlerBinding(configuration, policyViolationsHandler, 1));

        ShowValidatorOverlayGmsgHandler showValidatorOverlayHandler =
                (ShowValidatorOverlayGmsgHandler) tabHandler.get();
        showValidatorOverlayHandler.getClass();
        handlers.put("/showValidatorOverlay", new GmsgHandlerBinding(configuration, showValidatorOverlayHandler, 1));

        // The registry is built only after all twelve puts. The built map goes into a
        // GmsgHandlerInstaller, stored as the value for the key already in slot 0.
        ImmutableListFactory handlerMap = handlers.build();
        installerEntries[1] = new GmsgHandlerInstaller(handlerMap, 0);

        // fromEntries receives an entry count of 1 and the two-slot array holding that entry's key
        // and value.
        ImmutableListFactory installers = ImmutableListFactory.fromEntries(
                1,
                installerEntries,
                null);

        return new NativeAdResult(installers);
    }

    @Override
    public final NativeAdViewBinding getNativeAdViewBinding() {
        return (NativeAdViewBinding) nativeAdViewProvider.get();
    }
}
