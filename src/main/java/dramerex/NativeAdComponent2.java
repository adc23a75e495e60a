/*
 * Builds, in one long constructor, the object graph for a single native ad. Each per-ad argument
 * is wrapped as a value provider and combined with app-wide providers read from the AppComponent,
 * and many of the results are held in SingletonProvider wrappers stored in public final fields.
 * Keyed LinkedHashMaps group these providers into three kinds of table: gmsg handler tables keyed
 * by paths such as "/click", installer tables keyed "GmsgHandlerInstaller", and listener or
 * emitter tables. Three LazyProviderDelegate instances are created empty, handed to consumers, and
 * bound later in the constructor, so providers that need each other can still be built in
 * sequence. After construction, the three interface methods read from these providers: one returns
 * the native ad, one the overlay, and one a freshly built twelve-entry handler registry.
 */
package dramerex;

import app.core.ActivityBindings;
import app.core.ActivityHelper;
import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import app.core.ClickTrackingProvider;
import app.core.ContextHolder;
import app.core.DefaultBindings;
import app.core.ErrorCodeMapper;
import app.core.FileUtils;
import app.core.FollowUrlsBindings;
import app.core.GmsgHandlerRegistry;
import app.core.ImmutableListFactory;
import app.core.MapFactory;
import app.core.MapSnapshots;
import app.core.NativeAdComponent;
import app.core.NativeAdHolder;
import app.core.NativeAdResult;
import app.core.PropertyChecks;
import app.core.Provider2;
import app.core.StaticProvider;
import app.core.ValueHolder;

import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;
import com.google.android.libraries.ads.mobile.sdk.internal.webview.PerAdNativeJavscriptEngineJsContext;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Per-ad dependency graph for a native ad: wires the providers, gmsg handlers and
 * ad event listeners that belong to a single native ad instance.
 */
public final class NativeAdComponent2 implements NativeAdComponent {
    /**
     * App-wide source of scopes, flags, loggers, executors and configuration providers. The
     * constructor also reaches it through the local aliases gmsgComponent, engineComponent,
     * monitorComponent, overlayComponent and viewabilityComponent, which all hold this same
     * reference.
     */
    public final AppComponent appComponent;
    /**
     * Kept as a raw value alongside adConfigurationProvider because getNativeAdResult passes it
     * directly into every ProviderAdapter it creates, without going through a provider.
     */
    public final AdConfiguration adConfiguration;
    public final Provider2 arrayFormatterProvider;
    public final ValueFactory adConfigurationProvider;
    public final ValueFactory commonConfigurationProvider;
    public final ValueProviderWrapper publisherTraceMetaProvider;
    public final ValueProviderWrapper internalTraceMetaProvider;
    public final ValueProviderWrapper renderTraceMetaProvider;
    public final Provider2 traceSignalsProvider;
    public final ValueFactory webViewWrapperProvider;
    public final ValueProviderWrapper webViewWrapperValueProvider;
    public final Provider2 mraidViewabilityProvider;
    /**
     * Holds ValueHolder.EMPTY. cacheValueProvider is assigned this same reference, so the MRAID
     * factory, the JS engine factory, the persistent cache monitor and the native overlay all
     * receive the one shared empty value.
     */
    public final ValueFactory emptyValueProvider;
    /**
     * Created empty and passed to more than a dozen factories before it has a target. It is bound
     * near the end of the constructor to a component built over the sixteen-entry listener map.
     * Several entries of that map, such as the tracking ping monitor, themselves take this
     * delegate. Binding late is what lets that loop be built at all, so code inside the
     * constructor must not read through the delegate before the binding step.
     */
    public final LazyProviderDelegate adEventListenerDelegate;
    public final MapHandler adEventListenerProvider;
    public final Provider2 mraidProvider;
    public final CloseHandlerFactory mraidAdEventListenerProvider;
    public final Provider2 activityHelperProvider;
    public final ValueFactory contextHolderProvider;
    public final ValueFactory nativeAdAssetsProvider;
    public final ValueFactory adLoaderSettingsProvider;
    public final ValueFactory clickTrackingProvider;
    public final ValueFactory adSlotInfoProvider;
    public final Provider2 safeBrowsingProvider;
    public final Provider2 omidMonitorProvider;
    public final Provider2 delegatingListenerProvider;
    /**
     * Built from the ad configuration, the common configuration and the app's adConfigBinding, and
     * not wrapped in a SingletonProvider. It is shared by four consumers: the click handler, the
     * native engine, the tracking ping monitor and the impression flow-control handler.
     */
    public final ComponentProvider3 configurationComponentProvider;
    public final Provider2 clickTrackingModuleProvider;
    public final PairSwitchProvider sendMessageHandlerProvider;
    public final MapSwitchProvider sendMessageInstallerProvider;
    public final Provider2 gmsgInstallerComponentProvider;
    public final PairSwitchProvider validatorSendMessageProvider;
    /**
     * Another late-bound delegate. It feeds the "/hideValidatorOverlay" handler before it has a
     * target. It can only be bound once nativeEngineProvider exists, and that engine depends,
     * through the validator installer component, on the very handler built over this delegate.
     */
    public final LazyProviderDelegate hideValidatorDelegate;
    public final ValidatorOverlayHandlerFactory hideValidatorOverlayProvider;
    public final Provider2 sharedMapProvider;
    public final JsEngineFactory jsEngineProvider;
    public final ValueFactory adLoadParamsProvider;
    public final AppEventHandlerFactory appEventHandlerProvider;
    public final Provider2 clickHandlerProvider;
    public final CloseHandlerFactory clickGmsgProvider;
    public final PageLoadHandlerFactory delayPageLoadedProvider;
    public final TrackHandlerFactory httpTrackProvider;
    /**
     * Late-bound delegate behind both "/open" handlers. It must be created before the main gmsg
     * table is built, because the factory it is later bound to needs gmsgWebViewProvider, which is
     * built from that table.
     */
    public final LazyProviderDelegate openHandlerDelegate;
    public final MapHandler openGmsgProvider;
    public final TrackHandlerFactory resultHandlerProvider;
    public final VideoHandlerFactory videoHandlerProvider;
    public final VideoHandlerFactory videoMetaHandlerProvider;
    public final CloseHandlerFactory closeHandlerProvider;
    public final CloseHandlerFactory customCloseHandlerProvider;
    public final PageClosedHandlerFactory delayPageClosedProvider;
    public final VideoHandlerFactory backButtonHandlerProvider;
    public final TrackHandlerFactory persistentPairHandlerProvider;
    public final MapSwitchProvider gmsgHandlerInstallerProvider;
    public final AdComponentFactory gmsgWebViewProvider;
    public final RequestContextFactory requestContextProvider;
    public final Provider2 adDataProvider;
    public final Provider2 scopedConfigProvider;
    public final VideoHandlerFactory openHandlerProvider;
    public final MapSwitchProvider validatorGmsgInstallerProvider;
    public final Provider2 validatorInstallerComponentProvider;
    public final ValueFactory sequenceCounterProvider;
    public final Provider2 nativeEngineProvider;
    public final MapHandler hideValidatorOverlayListenerProvider;
    public final ValueProviderWrapper secondaryWebViewProvider;
    public final ValueFactory serverTransactionProvider;
    public final ValueFactory adIndexProvider;
    public final Provider2 defaultBindingProvider;
    public final Provider2 slotBindingProvider;
    public final TrackHandlerFactory settingsCollectionProvider;
    /**
     * Combines one single-item provider (the slot binding) with one collection provider (the
     * loader-settings handler). The result goes only to the tracking ping monitor factory.
     */
    public final ProviderSetFactory providerSet;
    public final Provider2 trackingPingMonitorProvider;
    public final ValueFactory adRequestParamsProvider;
    public final AdMonitorFactory requestThrottlerProvider;
    public final Provider2 adStatsTrackerProvider;
    public final Provider2 playPrewarmProvider;
    public final Provider2 adLifecycleTrackerProvider;
    public final Provider2 preloadCloseListenerProvider;
    public final ValueFactory cacheValueProvider;
    public final Provider2 persistentCacheMonitorProvider;
    public final Provider2 jsEngineLifecycleMonitorProvider;
    public final Provider2 overlayMonitorProvider;
    public final Provider2 webViewLifecycleMonitorProvider;
    public final Provider2 assetsModuleProvider;
    public final Provider2 nativeAdMonitorProvider;
    public final Provider2 firebaseAnalyticsListenerProvider;
    public final Provider2 nativeAdViewVisibilityListenerProvider;
    public final Provider2 adVisibilityEmitterProvider;
    public final Provider2 mediaViewFullyVisibleListenerProvider;
    public final Provider2 mediaViewFullyVisibleEmitterProvider;
    public final Provider2 visibilityComponentProvider;
    public final Provider2 nativeAdProvider;
    public final Provider2 emptyMapBindingProvider;
    public final Provider2 nativeOverlayProvider;
    public final Provider2 nativeCustomClickProvider;
    public final Provider2 clickRecordedProvider;
    public final Provider2 nativeImpressionProvider;
    public final Provider2 impressionFlowControlProvider;
    public final Provider2 loadHtmlProvider;
    public final Provider2 nativeVideoViewabilityProvider;
    public final Provider2 showOverlayProvider;
    public final Provider2 hideOverlayProvider;
    public final Provider2 logScionEventProvider;
    public final Provider2 policyViolationsProvider;
    public final Provider2 showValidatorOverlayProvider;
    public final Provider2 nativeAssetsBindingProvider;
    public final Provider2 videoViewabilityBindingProvider;
    public final Provider2 videoViewabilityHandlerProvider;
    public final Provider2 nativeEngineBindingProvider;
    public final Provider2 nativeEngineHandlerProvider;
    public final Provider2 webViewPauseResumeProvider;
    public final Provider2 webViewVisibilityAfmaProvider;
    public final Provider2 webViewVisibilityEmitterProvider;
    public final Provider2 nativeVideoMraidViewabilityProvider;
    public final Provider2 viewabilityComponentProvider;

    /**
     * Steps are ordered so that each provider exists before it is passed on. The only exceptions
     * are the three LazyProviderDelegate fields, which are passed on while still empty and bound
     * later. Every per-ad argument except appComponent is wrapped with ValueFactory.of before use.
     * If you reorder steps, a forward reference must go through a delegate and be bound before the
     * constructor returns. Otherwise the field read would still be null, which the PropertyChecks
     * guards reject.
     */
    public NativeAdComponent2(AppComponent appComponent, AdRequestParams adRequestParams, AdSlotInfo adSlotInfo,
            Integer adIndex, AdConfiguration adConfiguration, CommonConfiguration commonConfiguration,
            ServerTransaction serverTransaction, PublisherRequestTraceMeta publisherTraceMeta,
            InternalRequestTraceMeta internalTraceMeta, RenderTraceMeta renderTraceMeta,
            AdSessionSettings adSessionSettings, SequenceCounter sequenceCounter,
            ImpressionDataReader impressionDataReader, ClickTrackingProvider clickTracking,
            NativeAdAssets nativeAdAssets, PerAdNativeJavscriptEngineJsContext context, AdLoadParams adLoadParams,
            ContextHolder contextHolder, AdLoaderSettings adLoaderSettings, WebViewWrapper secondaryWebView,
            WebViewWrapper webViewWrapper) {
        this.appComponent = appComponent;
        this.adConfiguration = adConfiguration;
        // FileUtils.arrayFormatter is a static shared instance. Wrapping it gives the same
        // provider shape as the per-ad values, and both the native ad factory and the video
        // viewability factory take it.
        StaticProvider arrayFormatter = FileUtils.arrayFormatter;
        this.arrayFormatterProvider = new SingletonProvider(arrayFormatter);
        this.adConfigurationProvider = ValueFactory.of(adConfiguration);
        this.commonConfigurationProvider = ValueFactory.of(commonConfiguration);
        // The three trace metas and the session settings each get an extra ValueProviderWrapper
        // layer, while values such as the ad configuration are passed as bare ValueFactory
        // objects. Keep the wrapper when adding consumers that expect this shape.
        ValueFactory publisherTraceFactory = ValueFactory.of(publisherTraceMeta);
        this.publisherTraceMetaProvider = new ValueProviderWrapper(publisherTraceFactory);
        ValueFactory internalTraceFactory = ValueFactory.of(internalTraceMeta);
        this.internalTraceMetaProvider = new ValueProviderWrapper(internalTraceFactory);
        ValueFactory renderTraceFactory = ValueFactory.of(renderTraceMeta);
        this.renderTraceMetaProvider = new ValueProviderWrapper(renderTraceFactory);
        ValueFactory sessionSettingsFactory = ValueFactory.of(adSessionSettings);
        ValueProviderWrapper sessionSettingsProvider = new ValueProviderWrapper(sessionSettingsFactory);
        // Merges the three trace metas and the session settings into one signals provider. It is
        // shared with the delegating listener, the gmsg web view factory, the native engine, the
        // tracking ping monitor, the JS engine factory and the native ad factory.
        SignalsFactory signalsFactory = new SignalsFactory(this.publisherTraceMetaProvider,
                this.internalTraceMetaProvider, this.renderTraceMetaProvider, sessionSettingsProvider, 0);
        this.traceSignalsProvider = new SingletonProvider(signalsFactory);
        this.webViewWrapperProvider = ValueFactory.of(webViewWrapper);
        this.webViewWrapperValueProvider = new ValueProviderWrapper(this.webViewWrapperProvider);
        Provider2 viewabilityConfig = appComponent.viewabilityConfigProvider;
        Provider2 coroutineScope = appComponent.coroutineScopeProvider;
        // The MRAID viewability provider is built from the app viewability config, the wrapped web
        // view and the coroutine scope. The same singleton is used twice: as an input to the MRAID
        // factory and later as the "MraidViewabilityEventListener" entry of the viewability map.
        TriProviderFactory mraidViewabilityFactory = new TriProviderFactory(viewabilityConfig,
                this.webViewWrapperValueProvider, coroutineScope, 6);
        this.mraidViewabilityProvider = new SingletonProvider(mraidViewabilityFactory);
        emptyValueProvider = ValueHolder.EMPTY;
        this.adEventListenerDelegate = new LazyProviderDelegate();
        // Built over the still-unbound listener delegate. It is registered under "AdEventListener"
        // in a one-entry map that feeds the service factory used by the MRAID provider, so MRAID
        // reaches the final listener component only after the delegate is bound.
        this.adEventListenerProvider = new MapHandler(this.adEventListenerDelegate, 4);
        ValueFactory emptyListenerMap = LazyMapSnapshot.EMPTY_PROVIDER;
        LinkedHashMap listenerMap = MapFactory.newLinkedHashMap(1);
        MapHandler adEventListener = this.adEventListenerProvider;
        // If throwUninitialized returns instead of throwing, the following throw null raises a
        // NullPointerException. Either way, no null provider can be stored in the map. The same
        // guard pattern appears before every map insertion in this class.
        if (adEventListener == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        listenerMap.put("AdEventListener", adEventListener);
        LazyMapSnapshot listenerSnapshot = new LazyMapSnapshot(listenerMap);
        LazyProviderDelegate flags = appComponent.flagsDelegate;
        ServiceFactory2 listenerServiceFactory = new ServiceFactory2(flags, listenerSnapshot, 2);
        SingletonProvider listenerServiceProvider = new SingletonProvider(listenerServiceFactory);
        Provider2 mraidViewabilityConfig = appComponent.viewabilityConfigProvider;
        Provider2 mraidScope = appComponent.coroutineScopeProvider;
        Provider2 mraidTraceLogger = appComponent.traceLoggerProvider;
        // The MRAID provider takes the app viewability config, scope, flags and trace logger
        // together with the per-ad MRAID viewability, the empty value and the listener service
        // built just above.
        ProviderFactory2 mraidFactory = new ProviderFactory2(mraidViewabilityConfig, mraidScope, flags,
                this.mraidViewabilityProvider, emptyValueProvider, mraidTraceLogger, listenerServiceProvider);
        mraidProvider = new SingletonProvider(mraidFactory);
        ProviderFactory4 mraidListenerFactory = new ProviderFactory4(mraidProvider, 4);
        SingletonProvider mraidListenerProvider = new SingletonProvider(mraidListenerFactory);
        // Chains the MRAID provider through ProviderFactory4 and a SingletonProvider into a
        // CloseHandlerFactory. The result is registered later in the listener map under
        // "MraidAdEventListener".
        mraidAdEventListenerProvider = new CloseHandlerFactory(mraidListenerProvider, 3);
        ActivityHelper activityHelper = ActivityBindings.ACTIVITY_HELPER;
        activityHelperProvider = new SingletonProvider(activityHelper);
        this.contextHolderProvider = ValueFactory.of(contextHolder);
        this.nativeAdAssetsProvider = ValueFactory.of(nativeAdAssets);
        this.adLoaderSettingsProvider = ValueFactory.of(adLoaderSettings);
        this.clickTrackingProvider = ValueFactory.of(clickTracking);
        this.adSlotInfoProvider = ValueFactory.of(adSlotInfo);
        Provider2 backgroundScope = appComponent.backgroundScopeProvider;
        ValueFactory configurationRef = this.adConfigurationProvider;
        Provider2 safeBrowsingConfig = appComponent.safeBrowsingConfigProvider;
        Provider2 safeBrowsingClient = appComponent.safeBrowsingClientProvider;
        Provider2 eventLogger = appComponent.eventLoggerProvider;
        // The safe-browsing singleton combines the background scope, the ad configuration, app
        // safe-browsing config and client, slot info and the event logger. It is reused by the
        // OMID monitor, the open handler, the native engine and the native ad, and it is also
        // listed as "SafeBrowsingLifecycleMonitor".
        SafeBrowsingFactory safeBrowsingFactory = new SafeBrowsingFactory(backgroundScope, configurationRef,
                safeBrowsingConfig, safeBrowsingClient, this.adSlotInfoProvider, eventLogger);
        this.safeBrowsingProvider = new SingletonProvider(safeBrowsingFactory);
        Provider2 uiScope = appComponent.uiScopeProvider;
        LazyProviderDelegate omidFlags = appComponent.flagsDelegate;
        Provider2 omidConfig = appComponent.omidConfigProvider;
        LazyProviderDelegate sharedFlags;
        // The inline assignment makes sharedFlags another name for appComponent.flagsDelegate,
        // which the delegating factory reuses next. The OMID singleton built here also feeds the
        // JS engine, the gmsg web view, the native engine, the web view lifecycle monitor and the
        // listener map.
        ProviderFactory3 omidFactory = new ProviderFactory3(uiScope, sharedFlags = omidFlags,
                this.contextHolderProvider, configurationRef, omidConfig, this.nativeAdAssetsProvider, eventLogger,
                this.safeBrowsingProvider);
        omidMonitorProvider = new SingletonProvider(omidFactory);
        Provider2 gmsgExecutor = appComponent.gmsgExecutorProvider;
        DelegatingFactory delegatingFactory = new DelegatingFactory(sharedFlags, eventLogger,
                this.traceSignalsProvider, gmsgExecutor, 3);
        this.delegatingListenerProvider = new SingletonProvider(delegatingFactory);
        ConfigBinding adConfigBinding = appComponent.adConfigBinding;
        // Stored directly rather than in a SingletonProvider, unlike most neighbouring providers.
        configurationComponentProvider = new ComponentProvider3(configurationRef, this.commonConfigurationProvider,
                adConfigBinding, 3);
        ModuleProvider clickTrackingModule = new ModuleProvider(this.clickTrackingProvider, 1);
        clickTrackingModuleProvider = new SingletonProvider(clickTrackingModule);
        // Starts the first installer chain. The send-message handler goes into a one-entry
        // "/sendMessageToSdk" map, then into a switch provider, then into a one-entry
        // "GmsgHandlerInstaller" map and a second switch. Finally the gmsg executor and registry
        // wrap it into gmsgInstallerComponentProvider, which the native engine and the overlay
        // monitor consume.
        sendMessageHandlerProvider = new PairSwitchProvider(configurationRef, clickTrackingModuleProvider, 27);
        ValueFactory emptySendMessageMap = LazyMapSnapshot.EMPTY_PROVIDER;
        LinkedHashMap sendMessageMap = MapFactory.newLinkedHashMap(1);
        PairSwitchProvider sendMessageHandler = sendMessageHandlerProvider;
        if (sendMessageHandler == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        sendMessageMap.put("/sendMessageToSdk", sendMessageHandler);
        LazyMapSnapshot sendMessageSnapshot = new LazyMapSnapshot(sendMessageMap);
        sendMessageInstallerProvider = new MapSwitchProvider(sendMessageSnapshot, 18);
        LinkedHashMap installerMap = MapFactory.newLinkedHashMap(1);
        MapSwitchProvider sendMessageInstaller = sendMessageInstallerProvider;
        if (sendMessageInstaller == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        installerMap.put("GmsgHandlerInstaller", sendMessageInstaller);
        LazyMapSnapshot installerSnapshot = new LazyMapSnapshot(installerMap);
        MapSwitchProvider installerSwitch = new MapSwitchProvider(installerSnapshot, 19);
        Provider2 installerExecutor = appComponent.gmsgExecutorProvider;
        Provider2 installerRegistry = appComponent.gmsgRegistryProvider;
        ComponentProvider3 installerComponent = new ComponentProvider3(installerExecutor, installerRegistry,
                installerSwitch, 1);
        gmsgInstallerComponentProvider = new SingletonProvider(installerComponent);
        ValueFactory validatorConfiguration = this.adConfigurationProvider;
        // Built from the same two inputs as the first send-message handler but with a different
        // trailing integer. This second instance serves "/sendMessageToSdk" in the validator
        // table, so the two tables do not share a handler object.
        validatorSendMessageProvider = new PairSwitchProvider(validatorConfiguration, clickTrackingModuleProvider, 17);
        hideValidatorDelegate = new LazyProviderDelegate();
        hideValidatorOverlayProvider = new ValidatorOverlayHandlerFactory(validatorConfiguration,
                hideValidatorDelegate, 4);
        // MapFactory.SHARED_PROVIDER is a static instance. The singleton wrapping it is passed to
        // the JS engine, the back-button handler and the gmsg web view factory.
        StaticProvider sharedMap = MapFactory.SHARED_PROVIDER;
        sharedMapProvider = new SingletonProvider(sharedMap);
        ValueFactory jsContext = appComponent.applicationContextProvider;
        Provider2 jsScope = appComponent.coroutineScopeProvider;
        Provider2 jsUiScope = appComponent.uiScopeProvider;
        LazyProviderDelegate jsFlags = appComponent.flagsDelegate;
        Provider2 jsLogger = appComponent.eventLoggerProvider;
        LazyProviderDelegate jsNetwork = appComponent.networkDelegate;
        Provider2 jsBackgroundScope = appComponent.backgroundScopeProvider;
        Provider2 jsTraceLogger = appComponent.traceLoggerProvider;
        Provider2 jsSafeBrowsingConfig = appComponent.safeBrowsingConfigProvider;
        // The JS engine factory is stored without a SingletonProvider wrapper. It takes the
        // still-unbound listener delegate, and its only consumer here is the open handler factory.
        jsEngineProvider = new JsEngineFactory(jsContext, jsScope, jsUiScope, jsFlags, jsLogger, jsNetwork,
                jsBackgroundScope, emptyValueProvider, this.adSlotInfoProvider, validatorConfiguration, jsTraceLogger,
                this.adEventListenerDelegate, omidMonitorProvider, jsSafeBrowsingConfig, sharedMapProvider);
        adLoadParamsProvider = ValueFactory.of(adLoadParams);
        LazyProviderDelegate listenerDelegate = this.adEventListenerDelegate;
        // The app-event handler reads the listener delegate through a MapHandler and a
        // SingletonProvider. It is registered as "/appEvent" in the main gmsg table.
        MapHandler appEventHandler = new MapHandler(listenerDelegate, 13);
        SingletonProvider appEventSingleton = new SingletonProvider(appEventHandler);
        appEventHandlerProvider = new AppEventHandlerFactory(appEventSingleton, 23);
        Provider2 clickConfig = appComponent.clickConfigProvider;
        Provider2 clickSignals = appComponent.clickSignalsProvider;
        // The click handler singleton is read in two places. Through clickGmsgProvider it serves
        // "/click" in the web view gmsg table, and getNativeAdResult calls get() on it directly
        // for its own "/click" entry, so both paths reach the same singleton.
        ClickHandlerFactory clickFactory = new ClickHandlerFactory(clickConfig, listenerDelegate,
                configurationComponentProvider, clickSignals, this.adConfigurationProvider, 0);
        clickHandlerProvider = new SingletonProvider(clickFactory);
        clickGmsgProvider = new CloseHandlerFactory(clickHandlerProvider, 1);
        AppComponent gmsgComponent = this.appComponent;
        Provider2 pageLoadConfig = gmsgComponent.pageLoadConfigProvider;
        // From here to the table below, each gmsg handler is a thin factory over one app-level
        // config or client provider. Only the back-button handler differs: it is built from the
        // per-ad shared map, and "/delayPageClosed" takes no provider at all.
        delayPageLoadedProvider = new PageLoadHandlerFactory(pageLoadConfig, 16);
        Provider2 httpClient = gmsgComponent.httpClientProvider;
        httpTrackProvider = new TrackHandlerFactory(httpClient, 4);
        openHandlerDelegate = new LazyProviderDelegate();
        openGmsgProvider = new MapHandler(openHandlerDelegate, 8);
        Provider2 resultConfig = gmsgComponent.resultConfigProvider;
        resultHandlerProvider = new TrackHandlerFactory(resultConfig, 17);
        Provider2 videoConfig = gmsgComponent.videoConfigProvider;
        videoHandlerProvider = new VideoHandlerFactory(videoConfig, 6);
        Provider2 videoMetaConfig = gmsgComponent.videoMetaConfigProvider;
        videoMetaHandlerProvider = new VideoHandlerFactory(videoMetaConfig, 14);
        Provider2 closeConfig = gmsgComponent.closeConfigProvider;
        closeHandlerProvider = new CloseHandlerFactory(closeConfig, 15);
        Provider2 customCloseConfig = gmsgComponent.customCloseConfigProvider;
        customCloseHandlerProvider = new CloseHandlerFactory(customCloseConfig, 26);
        delayPageClosedProvider = new PageClosedHandlerFactory(2);
        AppEventHandlerFactory backButtonFactory = new AppEventHandlerFactory(sharedMapProvider, 8);
        SingletonProvider backButtonSingleton = new SingletonProvider(backButtonFactory);
        backButtonHandlerProvider = new VideoHandlerFactory(backButtonSingleton, 22);
        Provider2 persistentStore = gmsgComponent.persistentStoreProvider;
        persistentPairHandlerProvider = new TrackHandlerFactory(persistentStore, 26);
        ValueFactory emptyGmsgMap = LazyMapSnapshot.EMPTY_PROVIDER;
        // The builder is sized for exactly the thirteen paths put below. Its map is cast to
        // LinkedHashMap, and LinkedHashMap keeps insertion order, so the put order here is the
        // order in which the entries are stored.
        HandlerMapBuilder gmsgHandlers = new HandlerMapBuilder(13);
        gmsgHandlers.put("/appEvent", appEventHandlerProvider);
        gmsgHandlers.put("/click", clickGmsgProvider);
        gmsgHandlers.put("/delayPageLoaded", delayPageLoadedProvider);
        gmsgHandlers.put("/httpTrack", httpTrackProvider);
        // This "/open" entry reads openHandlerDelegate, which is still unbound at this point. The
        // delegate is bound only after openFactory is built, and openFactory depends on
        // gmsgWebViewProvider, which is built from this table.
        gmsgHandlers.put("/open", openGmsgProvider);
        gmsgHandlers.put("/result", resultHandlerProvider);
        gmsgHandlers.put("/video", videoHandlerProvider);
        gmsgHandlers.put("/videoMeta", videoMetaHandlerProvider);
        gmsgHandlers.put("/close", closeHandlerProvider);
        gmsgHandlers.put("/customClose", customCloseHandlerProvider);
        gmsgHandlers.put("/delayPageClosed", delayPageClosedProvider);
        gmsgHandlers.put("/backButton", backButtonHandlerProvider);
        gmsgHandlers.put("/setPersistentPair", persistentPairHandlerProvider);
        LazyMapSnapshot gmsgSnapshot = new LazyMapSnapshot((LinkedHashMap) gmsgHandlers.map);
        this.gmsgHandlerInstallerProvider = new MapSwitchProvider(gmsgSnapshot, 10);
        // Three installers sit under fixed keys. The per-ad gmsg handler installer is built here,
        // while "SetFollowUrls" and "SetExpanded" are static constants shared across ads.
        LinkedHashMap webViewInstallerMap = MapFactory.newLinkedHashMap(3);
        MapSwitchProvider gmsgHandlerInstaller = this.gmsgHandlerInstallerProvider;
        if (gmsgHandlerInstaller == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        webViewInstallerMap.put("GmsgHandlerInstaller", gmsgHandlerInstaller);
        webViewInstallerMap.put("SetFollowUrls", FollowUrlsBindings.SET_FOLLOW_URLS);
        webViewInstallerMap.put("SetExpanded", MapFactory.SET_EXPANDED);
        LazyMapSnapshot webViewInstallerSnapshot = new LazyMapSnapshot(webViewInstallerMap);
        MapSwitchProvider webViewInstallerSwitch = new MapSwitchProvider(webViewInstallerSnapshot, 16);
        ValueFactory webViewContext = gmsgComponent.applicationContextProvider;
        Provider2 webViewScope = gmsgComponent.coroutineScopeProvider;
        Provider2 webViewUiScope = gmsgComponent.uiScopeProvider;
        LazyProviderDelegate webViewFlags = gmsgComponent.flagsDelegate;
        Provider2 webViewLogger = gmsgComponent.eventLoggerProvider;
        LazyProviderDelegate webViewNetwork = gmsgComponent.networkDelegate;
        Provider2 webViewBackgroundScope = gmsgComponent.backgroundScopeProvider;
        ValueFactory webViewConfiguration = this.adConfigurationProvider;
        Provider2 webViewTraceLogger = gmsgComponent.traceLoggerProvider;
        Provider2 webViewSafeBrowsingConfig = gmsgComponent.safeBrowsingConfigProvider;
        Provider2 webViewRegistry = gmsgComponent.gmsgRegistryProvider;
        Provider2 webViewExecutor = gmsgComponent.gmsgExecutorProvider;
        Provider2 gmsgExecutorRef;
        ValueFactory sharedContext;
        LazyProviderDelegate sharedWebViewFlags;
        // The gmsg web view factory takes nineteen inputs, including the three-entry installer
        // switch. The inline assignments create aliases that are reused below: sharedContext for
        // the scoped config, sharedWebViewFlags and gmsgExecutorRef for the ad data factory.
        this.gmsgWebViewProvider = new AdComponentFactory(sharedContext = webViewContext, webViewScope,
                webViewUiScope, sharedWebViewFlags = webViewFlags, webViewLogger, webViewNetwork,
                webViewBackgroundScope, this.adSlotInfoProvider, webViewConfiguration, webViewTraceLogger,
                this.adEventListenerDelegate, omidMonitorProvider, webViewSafeBrowsingConfig, adLoadParamsProvider,
                this.traceSignalsProvider, webViewRegistry, webViewInstallerSwitch, sharedMapProvider,
                gmsgExecutorRef = webViewExecutor);
        Provider2 requestId = gmsgComponent.requestIdProvider;
        Provider2 requestTime = gmsgComponent.requestTimeProvider;
        ValueFactory requestCommonConfiguration;
        Provider2 requestLogger;
        // requestCommonConfiguration and requestLogger become aliases for the common configuration
        // provider and the event logger. The ad data and scoped config steps right after this
        // reuse them.
        this.requestContextProvider = new RequestContextFactory(webViewConfiguration,
                requestCommonConfiguration = this.commonConfigurationProvider, requestId, requestTime,
                requestLogger = webViewLogger);
        Provider2 clock = gmsgComponent.clockProvider;
        AdDataFactory adDataFactory = new AdDataFactory(webViewConfiguration, clock, requestCommonConfiguration,
                sharedWebViewFlags, gmsgExecutorRef);
        adDataProvider = new SingletonProvider(adDataFactory);
        // The scoped provider is built from the application context and the event logger. It is
        // passed to both the open handler factory and the Play prewarm factory.
        scopedConfigProvider = ScopedProviders.of(new PairSwitchProvider(sharedContext, requestLogger, 8));
        ValueFactory openContext = gmsgComponent.applicationContextProvider;
        Provider2 openLogger = gmsgComponent.eventLoggerProvider;
        Provider2 openSafeBrowsingConfig = gmsgComponent.safeBrowsingConfigProvider;
        Provider2 openClickConfig = gmsgComponent.clickConfigProvider;
        Provider2 openTraceLogger = gmsgComponent.traceLoggerProvider;
        Provider2 openConfig = gmsgComponent.openConfigProvider;
        Provider2 openClickSignals = gmsgComponent.clickSignalsProvider;
        LazyProviderDelegate openNetwork = gmsgComponent.networkDelegate;
        // A second use of AdComponentFactory with a different argument list. It ties the open
        // handler to the JS engine, the gmsg web view, MRAID, the request context, the ad data and
        // the scoped config.
        AdComponentFactory openFactory = new AdComponentFactory(openContext, openLogger, openSafeBrowsingConfig,
                openClickConfig, this.adEventListenerDelegate, openTraceLogger, jsEngineProvider,
                this.gmsgWebViewProvider, mraidProvider, this.adSlotInfoProvider, openConfig, openClickSignals,
                this.adConfigurationProvider, this.safeBrowsingProvider, this.requestContextProvider, adDataProvider,
                scopedConfigProvider, openNetwork, this.commonConfigurationProvider);
        // Binds the open delegate. After this point, both the main-table "/open" entry and
        // openHandlerProvider resolve through the same SingletonProvider around openFactory.
        LazyProviderDelegate.setDelegate(openHandlerDelegate, new SingletonProvider(openFactory));
        // Wraps the same delegate so the validator table can hold it under "/open".
        // getNativeAdResult reads the delegate directly instead of going through this wrapper.
        this.openHandlerProvider = new VideoHandlerFactory(openHandlerDelegate, 23);
        // The validator table holds three paths: its own "/sendMessageToSdk" handler,
        // "/hideValidatorOverlay" over the still-unbound hide delegate, and "/open" over the
        // now-bound open delegate.
        LinkedHashMap validatorMap = MapFactory.newLinkedHashMap(3);
        PairSwitchProvider validatorSendMessage = validatorSendMessageProvider;
        if (validatorSendMessage == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        validatorMap.put("/sendMessageToSdk", validatorSendMessage);
        ValidatorOverlayHandlerFactory hideValidatorOverlay = hideValidatorOverlayProvider;
        if (hideValidatorOverlay == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        validatorMap.put("/hideValidatorOverlay", hideValidatorOverlay);
        VideoHandlerFactory openHandler = this.openHandlerProvider;
        if (openHandler == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        validatorMap.put("/open", openHandler);
        LazyMapSnapshot validatorSnapshot = new LazyMapSnapshot(validatorMap);
        this.validatorGmsgInstallerProvider = new MapSwitchProvider(validatorSnapshot, 13);
        AppComponent engineComponent = this.appComponent;
        ValueFactory emptyValidatorMap = LazyMapSnapshot.EMPTY_PROVIDER;
        LinkedHashMap validatorInstallerMap = MapFactory.newLinkedHashMap(1);
        MapSwitchProvider validatorGmsgInstaller = this.validatorGmsgInstallerProvider;
        if (validatorGmsgInstaller == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        validatorInstallerMap.put("GmsgHandlerInstaller", validatorGmsgInstaller);
        LazyMapSnapshot validatorInstallerSnapshot = new LazyMapSnapshot(validatorInstallerMap);
        // Mirrors the first installer chain: a "GmsgHandlerInstaller" map, then a switch, then a
        // ComponentProvider3 with the same gmsg executor and registry, ending in a singleton. Both
        // installer components go to the native engine factory.
        MapSwitchProvider validatorInstallerSwitch = new MapSwitchProvider(validatorInstallerSnapshot, 17);
        Provider2 validatorExecutor = engineComponent.gmsgExecutorProvider;
        Provider2 validatorRegistry = engineComponent.gmsgRegistryProvider;
        ComponentProvider3 validatorInstallerComponent = new ComponentProvider3(validatorExecutor,
                validatorRegistry, validatorInstallerSwitch, 2);
        validatorInstallerComponentProvider = new SingletonProvider(validatorInstallerComponent);
        this.sequenceCounterProvider = ValueFactory.of(sequenceCounter);
        Provider2 engineScope = engineComponent.coroutineScopeProvider;
        LazyProviderDelegate engineFlags = engineComponent.flagsDelegate;
        Provider2 engineClickConfig = engineComponent.clickConfigProvider;
        Provider2 engineUserAgent = engineComponent.userAgentProvider;
        Provider2 engineExecutor = engineComponent.gmsgExecutorProvider;
        Provider2 engineClock = engineComponent.clockProvider;
        Provider2 engineSdkVersion = engineComponent.sdkVersionProvider;
        Provider2 engineLogger = engineComponent.eventLoggerProvider;
        LazyProviderDelegate engineNetwork = engineComponent.networkDelegate;
        Provider2 sharedScope;
        // The native engine factory takes twenty-four inputs, including both installer components
        // and the still-unbound listener delegate. The alias sharedScope keeps the coroutine scope
        // for the hide-validator binding that follows.
        NativeAdEngineFactory engineFactory = new NativeAdEngineFactory(this.contextHolderProvider,
                sharedScope = engineScope, engineFlags, engineClickConfig, this.nativeAdAssetsProvider,
                engineUserAgent, this.adLoaderSettingsProvider, engineExecutor, this.traceSignalsProvider,
                engineClock, this.clickTrackingProvider, omidMonitorProvider, this.delegatingListenerProvider,
                configurationComponentProvider, this.adEventListenerDelegate, gmsgInstallerComponentProvider,
                validatorInstallerComponentProvider, this.adSlotInfoProvider, this.adConfigurationProvider,
                engineSdkVersion, engineLogger, this.safeBrowsingProvider, engineNetwork,
                this.sequenceCounterProvider);
        this.nativeEngineProvider = new SingletonProvider(engineFactory);
        // The hide-validator delegate can be bound only now, because its target needs
        // nativeEngineProvider. That engine already depends, through the validator installer
        // component, on the handler that reads this delegate.
        TriProviderFactory hideValidatorFactory = new TriProviderFactory(sharedScope, activityHelperProvider,
                this.nativeEngineProvider, 2);
        LazyProviderDelegate.setDelegate(hideValidatorDelegate, new SingletonProvider(hideValidatorFactory));
        // A second reader of the same hide delegate. It is registered in the listener map as
        // "hideValidatorOverlayGmsgHandlerAsAdEventListener", so the gmsg handler and the listener
        // entry resolve to one bound target.
        hideValidatorOverlayListenerProvider = new MapHandler(hideValidatorDelegate, 17);
        ValueFactory secondaryWebViewFactory = ValueFactory.of(secondaryWebView);
        this.secondaryWebViewProvider = new ValueProviderWrapper(secondaryWebViewFactory);
        serverTransactionProvider = ValueFactory.of(serverTransaction);
        adIndexProvider = ValueFactory.of(adIndex);
        StaticProvider defaultBinding = DefaultBindings.SHARED_PROVIDER;
        defaultBindingProvider = new SingletonProvider(defaultBinding);
        // The slot binding wraps slot info, and the settings collection handler wraps the loader
        // settings. Each is placed alone in its own one-element list for ProviderSetFactory.
        WebViewSwitchProvider slotBinding = new WebViewSwitchProvider(this.adSlotInfoProvider, 4);
        slotBindingProvider = new SingletonProvider(slotBinding);
        ValueProviderWrapper loaderSettingsWrapper = new ValueProviderWrapper(this.adLoaderSettingsProvider);
        settingsCollectionProvider = new TrackHandlerFactory(loaderSettingsWrapper, 18);
        int defaultSetSize = ProviderSetFactory.DEFAULT_SIZE;
        List individualProviders = MapFactory.newArrayList(1);
        List collectionProviders = MapFactory.newArrayList(1);
        individualProviders.add(slotBindingProvider);
        collectionProviders.add(settingsCollectionProvider);
        providerSet = new ProviderSetFactory(individualProviders, collectionProviders);
        ValueFactory impressionReader = ValueFactory.of(impressionDataReader);
        Provider2 pingExecutor = engineComponent.gmsgExecutorProvider;
        Provider2 trackingConfig = engineComponent.trackingConfigProvider;
        Provider2 pingClickConfig = engineComponent.clickConfigProvider;
        Provider2 pingClock = engineComponent.clockProvider;
        Provider2 pingClickSignals = engineComponent.clickSignalsProvider;
        Provider2 pingUploader = engineComponent.pingUploaderProvider;
        Provider2 pingLogger = engineComponent.eventLoggerProvider;
        // The tracking ping monitor takes eighteen inputs, including the listener delegate, the
        // provider set and the impression data reader, which is used only here. The monitor is
        // itself registered in the listener map that the delegate is bound to.
        TrackingPingMonitorFactory pingFactory = new TrackingPingMonitorFactory(pingExecutor, trackingConfig,
                pingClickConfig, configurationComponentProvider, this.secondaryWebViewProvider,
                serverTransactionProvider, this.adConfigurationProvider, this.traceSignalsProvider, adIndexProvider,
                pingClock, defaultBindingProvider, pingClickSignals, this.sequenceCounterProvider,
                this.adEventListenerDelegate, pingUploader, providerSet, pingLogger, impressionReader);
        trackingPingMonitorProvider = new SingletonProvider(pingFactory);
        this.adRequestParamsProvider = ValueFactory.of(adRequestParams);
        Provider2 throttlerConfig = engineComponent.throttlerConfigProvider;
        ValueFactory slotInfo = this.adSlotInfoProvider;
        // The slot info ValueFactory is cast to Provider2 here, while the lifecycle and preload
        // factories below take it uncast. The cast succeeds at runtime only if the object also
        // implements Provider2.
        requestThrottlerProvider = new AdMonitorFactory(throttlerConfig, this.adRequestParamsProvider,
                (Provider2) slotInfo, 7);
        Provider2 adStats = engineComponent.adStatsProvider;
        PairSwitchProvider adStatsFactory = new PairSwitchProvider(adStats, this.adRequestParamsProvider, 9);
        adStatsTrackerProvider = new SingletonProvider(adStatsFactory);
        ValueFactory prewarmContext = engineComponent.applicationContextProvider;
        Provider2 prewarmConfig = engineComponent.prewarmConfigProvider;
        Provider2 prewarmLogger = engineComponent.eventLoggerProvider;
        Provider2 prewarmExecutor = engineComponent.gmsgExecutorProvider;
        LazyProviderDelegate prewarmNetwork = engineComponent.networkDelegate;
        LazyProviderDelegate prewarmFlags = engineComponent.flagsDelegate;
        Provider2 prewarmTraceLogger = engineComponent.traceLoggerProvider;
        Provider2 sharedExecutor;
        // The alias sharedExecutor keeps the gmsg executor. The preload close listener reuses it
        // together with prewarmFlags, prewarmLogger and the slot info.
        PlayPrewarmFactory prewarmFactory = new PlayPrewarmFactory(prewarmContext, this.adConfigurationProvider,
                prewarmConfig, prewarmLogger, sharedExecutor = prewarmExecutor, scopedConfigProvider, prewarmNetwork,
                prewarmFlags, prewarmTraceLogger);
        playPrewarmProvider = new SingletonProvider(prewarmFactory);
        Provider2 lifecycleRegistry = engineComponent.adLifecycleRegistryProvider;
        Provider2 lifecycleConfig = engineComponent.adLifecycleConfigProvider;
        TriProviderFactory lifecycleFactory = new TriProviderFactory(lifecycleRegistry, slotInfo, lifecycleConfig, 0);
        adLifecycleTrackerProvider = new SingletonProvider(lifecycleFactory);
        Provider2 preloadManager = engineComponent.preloadManagerProvider;
        PreloadCloseListenerFactory preloadFactory = new PreloadCloseListenerFactory(preloadManager, prewarmFlags,
                slotInfo, prewarmLogger, sharedExecutor, 2);
        this.preloadCloseListenerProvider = new SingletonProvider(preloadFactory);
        cacheValueProvider = emptyValueProvider;
        AppComponent monitorComponent = this.appComponent;
        LazyProviderDelegate persistentCache = monitorComponent.persistentCacheDelegate;
        Provider2 persistentCacheConfig = monitorComponent.persistentCacheConfigProvider;
        Provider2 storage = monitorComponent.storageProvider;
        LazyProviderDelegate cacheNetwork = monitorComponent.networkDelegate;
        // The persistent cache monitor combines the server transaction, request params, slot info
        // and the shared empty value with app cache, storage and network providers. It is listed
        // in the listener map as "PersistentCacheAdMonitor".
        AdMonitorComponentFactory cacheFactory = new AdMonitorComponentFactory(serverTransactionProvider,
                persistentCache, persistentCacheConfig, this.adRequestParamsProvider, this.adSlotInfoProvider,
                cacheValueProvider, storage, cacheNetwork);
        persistentCacheMonitorProvider = new SingletonProvider(cacheFactory);
        WebViewSwitchProvider jsLifecycleFactory = new WebViewSwitchProvider(this.clickTrackingProvider, 13);
        jsEngineLifecycleMonitorProvider = new SingletonProvider(jsLifecycleFactory);
        CloseHandlerFactory overlayMonitorFactory = new CloseHandlerFactory(gmsgInstallerComponentProvider, 5);
        overlayMonitorProvider = new SingletonProvider(overlayMonitorFactory);
        PairSwitchProvider webViewLifecycleFactory = new PairSwitchProvider(this.webViewWrapperProvider,
                omidMonitorProvider, 14);
        webViewLifecycleMonitorProvider = new SingletonProvider(webViewLifecycleFactory);
        ValueFactory emptyMonitorMap = LazyMapSnapshot.EMPTY_PROVIDER;
        // Holds exactly sixteen listener entries in insertion order. Most are per-ad singletons
        // built above, but "CustomTabsConnectionInitializationTask" is taken straight from the app
        // component.
        HandlerMapBuilder listeners = new HandlerMapBuilder(16);
        listeners.put("MraidAdEventListener", mraidAdEventListenerProvider);
        listeners.put("hideValidatorOverlayGmsgHandlerAsAdEventListener", hideValidatorOverlayListenerProvider);
        listeners.put("TrackingPingMonitorAsAdEventListener", trackingPingMonitorProvider);
        listeners.put("DelegatingAdEventListener", this.delegatingListenerProvider);
        listeners.put("RequestThrottlerV2AdMonitor", requestThrottlerProvider);
        listeners.put("AdStatsTrackerListener", adStatsTrackerProvider);
        listeners.put("CustomTabsConnectionInitializationTask", monitorComponent.customTabsInitTaskProvider);
        listeners.put("PlayPrewarmListener", playPrewarmProvider);
        listeners.put("AdLifecycleTrackerListener", adLifecycleTrackerProvider);
        listeners.put("PreloadAdCloseListener", this.preloadCloseListenerProvider);
        listeners.put("PersistentCacheAdMonitor", persistentCacheMonitorProvider);
        listeners.put("NativeJavascriptEngineLifeCycleMonitor", jsEngineLifecycleMonitorProvider);
        listeners.put("NativeOnePointFiveOverlayMonitor", overlayMonitorProvider);
        listeners.put("SafeBrowsingLifecycleMonitor", this.safeBrowsingProvider);
        listeners.put("OmidMonitorAsAdEventListener", omidMonitorProvider);
        listeners.put("WebViewLifecycleMonitor", webViewLifecycleMonitorProvider);
        LazyMapSnapshot listenerMapSnapshot = new LazyMapSnapshot((LinkedHashMap) listeners.map);
        LazyProviderDelegate listenerFlags = monitorComponent.flagsDelegate;
        ComponentProvider3 listenerComponent = new ComponentProvider3(listenerFlags, listenerMapSnapshot,
                this.adConfigurationProvider, 0);
        // Closes the main loop. From here on, every factory that took adEventListenerDelegate
        // reaches the component built over these sixteen listeners, the app flags and the ad
        // configuration.
        LazyProviderDelegate.setDelegate(this.adEventListenerDelegate, new SingletonProvider(listenerComponent));
        ValueFactory assets = this.nativeAdAssetsProvider;
        ModuleProvider assetsModule = new ModuleProvider(assets, 5);
        assetsModuleProvider = new SingletonProvider(assetsModule);
        Provider2 monitorScope = monitorComponent.coroutineScopeProvider;
        LazyProviderDelegate monitorFlags = monitorComponent.flagsDelegate;
        Provider2 monitorLogger = monitorComponent.eventLoggerProvider;
        Provider2 monitorConfig = monitorComponent.monitorConfigProvider;
        ValueFactory requestParams;
        // requestParams becomes an alias for adRequestParamsProvider and is reused by the
        // analytics listener factory right after.
        AdMonitorComponentFactory nativeMonitorFactory = new AdMonitorComponentFactory(monitorScope, monitorFlags,
                assets, monitorLogger, assetsModuleProvider, monitorConfig,
                requestParams = this.adRequestParamsProvider, this.contextHolderProvider);
        nativeAdMonitorProvider = new SingletonProvider(nativeMonitorFactory);
        Provider2 analytics = monitorComponent.analyticsProvider;
        FirebaseAnalyticsListenerFactory firebaseFactory = new FirebaseAnalyticsListenerFactory(requestParams,
                analytics, this.adConfigurationProvider, monitorFlags);
        firebaseAnalyticsListenerProvider = new SingletonProvider(firebaseFactory);
        VideoHandlerFactory adViewVisibilityFactory = new VideoHandlerFactory(this.nativeEngineProvider, 8);
        nativeAdViewVisibilityListenerProvider = new SingletonProvider(adViewVisibilityFactory);
        // Each listener or emitter table below has its last entry added through
        // MapSnapshots.putAndWrap. That call receives the same map twice and returns the
        // LazyMapSnapshot, so this two-entry table gets one put followed by one putAndWrap.
        LinkedHashMap visibilityListenerMap = MapFactory.newLinkedHashMap(2);
        Provider2 firebaseListener = firebaseAnalyticsListenerProvider;
        if (firebaseListener == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        visibilityListenerMap.put("FirebaseAnalyticsAdEventListener", firebaseListener);
        Provider2 adViewVisibilityListener = nativeAdViewVisibilityListenerProvider;
        if (adViewVisibilityListener == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        LazyMapSnapshot visibilityListeners = MapSnapshots.putAndWrap(visibilityListenerMap,
                "NativeAdViewVisibilityChangedEventListener", adViewVisibilityListener, visibilityListenerMap);
        Provider2 visibilityScope = monitorComponent.coroutineScopeProvider;
        // Visibility events fan out in two levels. The ad-view and media-view emitters each wrap
        // their own listener table, and a third emitter wraps a table of those two emitters; the
        // visibility monitor uses that third emitter.
        EventEmitterFactory visibilityEmitterFactory = new EventEmitterFactory(visibilityScope, visibilityListeners,
                2);
        adVisibilityEmitterProvider = new SingletonProvider(visibilityEmitterFactory);
        Provider2 mediaViewLogger = monitorComponent.eventLoggerProvider;
        AdMonitorFactory mediaViewListenerFactory = new AdMonitorFactory(mediaViewLogger, this.nativeEngineProvider,
                this.adSlotInfoProvider, 0);
        mediaViewFullyVisibleListenerProvider = new SingletonProvider(mediaViewListenerFactory);
        LinkedHashMap mediaViewListenerMap = MapFactory.newLinkedHashMap(1);
        Provider2 mediaViewListener = mediaViewFullyVisibleListenerProvider;
        if (mediaViewListener == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        LazyMapSnapshot mediaViewListeners = MapSnapshots.putAndWrap(mediaViewListenerMap,
                "NativeMediaViewFullyVisibleEventListener", mediaViewListener, mediaViewListenerMap);
        Provider2 mediaViewScope = monitorComponent.coroutineScopeProvider;
        EventEmitterFactory mediaViewEmitterFactory = new EventEmitterFactory(mediaViewScope, mediaViewListeners, 3);
        mediaViewFullyVisibleEmitterProvider = new SingletonProvider(mediaViewEmitterFactory);
        LinkedHashMap emitterMap = MapFactory.newLinkedHashMap(2);
        Provider2 adVisibilityEmitter = adVisibilityEmitterProvider;
        if (adVisibilityEmitter == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        emitterMap.put("AdVisibilityChangedEventEmitter", adVisibilityEmitter);
        Provider2 mediaViewEmitter = mediaViewFullyVisibleEmitterProvider;
        if (mediaViewEmitter == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        LazyMapSnapshot emitters = MapSnapshots.putAndWrap(emitterMap, "MediaViewFullyVisibleEventEmitter",
                mediaViewEmitter, emitterMap);
        Provider2 emitterScope = monitorComponent.coroutineScopeProvider;
        EventEmitterFactory emitterFactory = new EventEmitterFactory(emitterScope, emitters, 0);
        SingletonProvider emitterProvider = new SingletonProvider(emitterFactory);
        ValueFactory visibilityContext = monitorComponent.applicationContextProvider;
        Provider2 visibilityConfig = monitorComponent.visibilityConfigProvider;
        Provider2 visibilityClock = monitorComponent.clockProvider;
        Provider2 visibilityLogger = monitorComponent.eventLoggerProvider;
        Provider2 visibilityTraceLogger = monitorComponent.traceLoggerProvider;
        AdMonitorComponentFactory visibilityFactory = new AdMonitorComponentFactory(visibilityContext, emitterScope,
                emitterProvider, visibilityConfig, visibilityClock, visibilityLogger, visibilityTraceLogger,
                this.adConfigurationProvider);
        SingletonProvider visibilityMonitor = new SingletonProvider(visibilityFactory);
        // The visibility component pairs the monitor with the same ad-view and media-view listener
        // singletons that already sit inside the emitter tables, so both paths share those
        // instances.
        TriProviderFactory visibilityComponentFactory = new TriProviderFactory(visibilityMonitor,
                nativeAdViewVisibilityListenerProvider, mediaViewFullyVisibleListenerProvider, 8);
        visibilityComponentProvider = new SingletonProvider(visibilityComponentFactory);
        // This engine JS context argument is used only here, wrapped for the native ad factory.
        ValueFactory jsContextFactory = ValueFactory.of(context);
        ValueProviderWrapper jsContextProvider = new ValueProviderWrapper(jsContextFactory);
        ValueFactory nativeContext = monitorComponent.applicationContextProvider;
        LazyProviderDelegate nativeFlags = monitorComponent.flagsDelegate;
        Provider2 jsEngineConfig = monitorComponent.jsEngineConfigProvider;
        Provider2 nativeLogger = monitorComponent.eventLoggerProvider;
        ValueFactory nativeRequestParams = this.adRequestParamsProvider;
        ValueFactory nativeConfiguration;
        Provider2 traceSignals;
        // nativeConfiguration and traceSignals become aliases for the ad configuration and signals
        // providers, and the native ad factory below reuses them. The JS engine singleton built
        // here is reached only through the handler factory on the next line.
        ProviderFactory2 jsEngineFactory = new ProviderFactory2(nativeContext, nativeFlags, jsEngineConfig,
                nativeLogger, nativeRequestParams, nativeConfiguration = this.adConfigurationProvider,
                traceSignals = this.traceSignalsProvider);
        SingletonProvider jsEngineSingleton = new SingletonProvider(jsEngineFactory);
        GmsgHandlerFactory jsEngineHandlerFactory = new GmsgHandlerFactory(nativeLogger, jsEngineSingleton, 20);
        Provider2 nativeScope = monitorComponent.coroutineScopeProvider;
        ValueFactory nativeCacheValue = cacheValueProvider;
        Provider2 nativeLifecycleConfig = monitorComponent.adLifecycleConfigProvider;
        LazyProviderDelegate nativeNetwork = monitorComponent.networkDelegate;
        // The native ad factory takes twenty-one inputs, combining the engine, monitors,
        // visibility component, assets, listener delegate and JS engine handler. Its singleton is
        // what getNativeAd returns.
        NativeAdFactory nativeAdFactory = new NativeAdFactory(nativeScope, this.arrayFormatterProvider,
                nativeConfiguration, this.commonConfigurationProvider, traceSignals, this.webViewWrapperValueProvider,
                this.adEventListenerDelegate, this.delegatingListenerProvider, this.nativeAdAssetsProvider,
                this.nativeEngineProvider, nativeAdMonitorProvider, visibilityComponentProvider,
                assetsModuleProvider, jsContextProvider, nativeLifecycleConfig, this.safeBrowsingProvider,
                nativeNetwork, this.sequenceCounterProvider, nativeLogger, nativeRequestParams,
                jsEngineHandlerFactory);
        nativeAdProvider = new SingletonProvider(nativeAdFactory);
        ValueFactory emptyBindingMap = LazyMapSnapshot.EMPTY_PROVIDER;
        // Both the map-bound factory and the overlay event factory receive
        // LazyMapSnapshot.EMPTY_PROVIDER as their map, so neither has any keyed entries.
        MapBoundFactory emptyMapBinding = new MapBoundFactory(nativeFlags, emptyBindingMap, 6);
        emptyMapBindingProvider = new SingletonProvider(emptyMapBinding);
        AppComponent overlayComponent = this.appComponent;
        LazyProviderDelegate overlayFlags = overlayComponent.flagsDelegate;
        EventHandlerFactory overlayEventFactory = new EventHandlerFactory(overlayFlags, emptyBindingMap, 13);
        SingletonProvider overlayEventProvider = new SingletonProvider(overlayEventFactory);
        ValueFactory overlayConfiguration = this.adConfigurationProvider;
        LazyProviderDelegate overlayListeners;
        // overlayListeners becomes an alias for adEventListenerDelegate. The overlay singleton
        // built here is what getOverlayNative returns.
        NativeOverlayFactory overlayFactory = new NativeOverlayFactory(overlayFlags, overlayConfiguration,
                overlayListeners = this.adEventListenerDelegate, emptyMapBindingProvider, overlayEventProvider,
                nativeCacheValue);
        nativeOverlayProvider = new SingletonProvider(overlayFactory);
        Provider2 overlayOmidConfig = overlayComponent.omidConfigProvider;
        Provider2 overlayLogger = overlayComponent.eventLoggerProvider;
        Provider2 overlayUiScope = overlayComponent.uiScopeProvider;
        // Created for its constructor only; the instance is not kept.
        new AdBindingFactory(overlayOmidConfig, overlayConfiguration, overlayLogger, overlayUiScope, 5);
        // The custom-click, click-recorded, impression and flow-control handlers all read the
        // listener delegate. getNativeAdResult registers them under their four native gmsg paths.
        MapHandler customClickFactory = new MapHandler(overlayListeners, 23);
        nativeCustomClickProvider = new SingletonProvider(customClickFactory);
        MapHandler clickRecordedFactory = new MapHandler(overlayListeners, 22);
        clickRecordedProvider = new SingletonProvider(clickRecordedFactory);
        ImpressionHandlerFactory impressionFactory = new ImpressionHandlerFactory(overlayListeners, 0);
        nativeImpressionProvider = new SingletonProvider(impressionFactory);
        EventHandlerFactory flowControlFactory = new EventHandlerFactory(overlayListeners,
                configurationComponentProvider, 2);
        impressionFlowControlProvider = new SingletonProvider(flowControlFactory);
        Provider2 nativeEngine = this.nativeEngineProvider;
        ValueFactory clickTrackingValue = this.clickTrackingProvider;
        PairSwitchProvider loadHtmlFactory = new PairSwitchProvider(nativeEngine, clickTrackingValue, 22);
        loadHtmlProvider = new SingletonProvider(loadHtmlFactory);
        ValueFactory videoContext = overlayComponent.applicationContextProvider;
        Provider2 videoBackgroundScope = overlayComponent.backgroundScopeProvider;
        Provider2 videoViewabilityConfig = overlayComponent.videoViewabilityConfigProvider;
        Provider2 videoClock = overlayComponent.clockProvider;
        ValueProviderWrapper webViewValue;
        // webViewValue becomes an alias for the wrapped web view. The video viewability singleton
        // feeds the show and hide overlay handlers, two bindings and the viewability map.
        VideoViewabilityFactory videoViewabilityFactory = new VideoViewabilityFactory(videoContext,
                videoBackgroundScope, this.arrayFormatterProvider, videoViewabilityConfig,
                webViewValue = this.webViewWrapperValueProvider, videoClock, 6);
        nativeVideoViewabilityProvider = new SingletonProvider(videoViewabilityFactory);
        // The show handler takes the UI scope and the hide handler takes the coroutine scope.
        // Otherwise both take the same engine and video viewability inputs.
        TriProviderFactory showOverlayFactory = new TriProviderFactory(overlayUiScope, nativeEngine,
                nativeVideoViewabilityProvider, 11);
        showOverlayProvider = new SingletonProvider(showOverlayFactory);
        Provider2 overlayScope = overlayComponent.coroutineScopeProvider;
        TriProviderFactory hideOverlayFactory = new TriProviderFactory(overlayScope, nativeEngine,
                nativeVideoViewabilityProvider, 13);
        hideOverlayProvider = new SingletonProvider(hideOverlayFactory);
        Provider2 overlayAnalytics = overlayComponent.analyticsProvider;
        PairSwitchProvider scionFactory = new PairSwitchProvider(overlayAnalytics, overlayConfiguration, 7);
        this.logScionEventProvider = new SingletonProvider(scionFactory);
        Provider2 overlayUserAgent = overlayComponent.userAgentProvider;
        Provider2 sharedOverlayScope;
        // VideoViewabilityFactory is reused here with a different argument list for the
        // policy-violations handler. sharedOverlayScope becomes an alias for the coroutine scope,
        // which the web view listeners below reuse.
        VideoViewabilityFactory policyFactory = new VideoViewabilityFactory(overlayLogger, nativeEngine,
                clickTrackingValue, overlayUserAgent, sharedOverlayScope = overlayScope, activityHelperProvider, 1);
        this.policyViolationsProvider = new SingletonProvider(policyFactory);
        GmsgHandlerFactory showValidatorFactory = new GmsgHandlerFactory(overlayUiScope, nativeEngine, 1);
        this.showValidatorOverlayProvider = new SingletonProvider(showValidatorFactory);
        PairSwitchProvider assetsBindingFactory = new PairSwitchProvider(nativeEngine, this.nativeAdAssetsProvider,
                20);
        this.nativeAssetsBindingProvider = new SingletonProvider(assetsBindingFactory);
        AppEventHandlerFactory videoViewabilityBinding = new AppEventHandlerFactory(nativeVideoViewabilityProvider,
                22);
        this.videoViewabilityBindingProvider = new SingletonProvider(videoViewabilityBinding);
        NativeVideoHandlerFactory videoHandlerFactory = new NativeVideoHandlerFactory(nativeVideoViewabilityProvider,
                10);
        this.videoViewabilityHandlerProvider = new SingletonProvider(videoHandlerFactory);
        TrackHandlerFactory engineBindingFactory = new TrackHandlerFactory(nativeEngine, 19);
        this.nativeEngineBindingProvider = new SingletonProvider(engineBindingFactory);
        VideoHandlerFactory engineHandlerFactory = new VideoHandlerFactory(nativeEngine, 1);
        this.nativeEngineHandlerProvider = new SingletonProvider(engineHandlerFactory);
        // The pause/resume and "afma" visibility listeners both take the wrapped web view and the
        // coroutine scope. Together they form the two-entry table behind the web view visibility
        // emitter.
        WebViewListenerFactory pauseResumeFactory = new WebViewListenerFactory(webViewValue, sharedOverlayScope,
                overlayLogger);
        this.webViewPauseResumeProvider = new SingletonProvider(pauseResumeFactory);
        VisibilityAfmaListenerFactory afmaFactory = new VisibilityAfmaListenerFactory(sharedOverlayScope,
                webViewValue, 1);
        this.webViewVisibilityAfmaProvider = new SingletonProvider(afmaFactory);
        LinkedHashMap webViewListenerMap = MapFactory.newLinkedHashMap(2);
        Provider2 pauseResumeListener = this.webViewPauseResumeProvider;
        if (pauseResumeListener == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        webViewListenerMap.put("WebViewPauseResumeListener", pauseResumeListener);
        Provider2 afmaListener = this.webViewVisibilityAfmaProvider;
        if (afmaListener == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        LazyMapSnapshot webViewListeners = MapSnapshots.putAndWrap(webViewListenerMap,
                "WebViewVisibilityChangedAfmaEventListener", afmaListener, webViewListenerMap);
        Provider2 webViewEmitterScope = overlayComponent.coroutineScopeProvider;
        EventEmitterFactory webViewEmitterFactory = new EventEmitterFactory(webViewEmitterScope, webViewListeners, 4);
        this.webViewVisibilityEmitterProvider = new SingletonProvider(webViewEmitterFactory);
        Provider2 mraidVideoConfig = overlayComponent.viewabilityConfigProvider;
        WebViewListenerFactory mraidVideoFactory = new WebViewListenerFactory(mraidVideoConfig,
                this.webViewWrapperValueProvider, webViewEmitterScope);
        this.nativeVideoMraidViewabilityProvider = new SingletonProvider(mraidVideoFactory);
        ValueFactory emptyViewabilityMap = LazyMapSnapshot.EMPTY_PROVIDER;
        // Holds four entries: the web view visibility emitter, the MRAID viewability provider
        // built at the start, the native video viewability monitor, and the MRAID video listener.
        LinkedHashMap viewabilityMap = MapFactory.newLinkedHashMap(4);
        Provider2 webViewVisibilityEmitter = this.webViewVisibilityEmitterProvider;
        if (webViewVisibilityEmitter == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        viewabilityMap.put("WebViewVisibilityChangedEventEmitter", webViewVisibilityEmitter);
        Provider2 mraidViewability = this.mraidViewabilityProvider;
        if (mraidViewability == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        viewabilityMap.put("MraidViewabilityEventListener", mraidViewability);
        Provider2 videoViewabilityMonitor = nativeVideoViewabilityProvider;
        if (videoViewabilityMonitor == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        viewabilityMap.put("NativeVideoViewabilityMonitor", videoViewabilityMonitor);
        Provider2 mraidVideoListener = this.nativeVideoMraidViewabilityProvider;
        if (mraidVideoListener == null) {
            PropertyChecks.throwUninitialized("provider");
            throw null;
        }
        LazyMapSnapshot viewabilityListeners = MapSnapshots.putAndWrap(viewabilityMap,
                "NativeVideoMraidViewabilityEventListener", mraidVideoListener, viewabilityMap);
        AppComponent viewabilityComponent = this.appComponent;
        Provider2 viewabilityScope = viewabilityComponent.coroutineScopeProvider;
        EventEmitterFactory viewabilityEmitterFactory = new EventEmitterFactory(viewabilityScope,
                viewabilityListeners, 1);
        SingletonProvider viewabilityEmitter = new SingletonProvider(viewabilityEmitterFactory);
        ValueFactory viewabilityContext = viewabilityComponent.applicationContextProvider;
        Provider2 viewabilityVisibilityConfig = viewabilityComponent.visibilityConfigProvider;
        Provider2 viewabilityClock = viewabilityComponent.clockProvider;
        Provider2 viewabilityLogger = viewabilityComponent.eventLoggerProvider;
        Provider2 viewabilityTraceLogger = viewabilityComponent.traceLoggerProvider;
        // The viewability component combines the emitter over the four-entry table with app
        // context, visibility config, clock and loggers, plus the per-ad web view, slot info and
        // ad configuration.
        ViewabilityComponentFactory viewabilityFactory = new ViewabilityComponentFactory(viewabilityContext,
                viewabilityScope, viewabilityEmitter, viewabilityVisibilityConfig, this.webViewWrapperValueProvider,
                viewabilityClock, viewabilityLogger, this.adSlotInfoProvider, viewabilityTraceLogger,
                this.adConfigurationProvider);
        this.viewabilityComponentProvider = new SingletonProvider(viewabilityFactory);
    }

    @Override
    public final NativeAdHolder getNativeAd() {
        // Reads the native ad singleton. The cast throws ClassCastException if the provider yields
        // another type.
        return (InternalNativeAd) nativeAdProvider.get();
    }

    @Override
    public final NativeAdResult getNativeAdResult() {
        // Twelve is exactly the number of paths put into the registry below.
        ErrorCodeMapper.checkNonNegative(12, "expectedSize");
        // Two-slot key/value pair: index 0 holds the installer key, and index 1 is filled once the
        // registry is built.
        Object[] installerEntry = new Object[2];
        installerEntry[0] = "GmsgHandlerInstaller";
        GmsgHandlerRegistry handlers = new GmsgHandlerRegistry(12);
        // Reads the open delegate directly, which works only because the constructor has already
        // bound it. Each call to this method builds a new registry and new adapters around
        // whatever the providers return.
        OpenHandler openHandler = (OpenHandler) openHandlerDelegate.get();
        AdConfiguration configuration = this.adConfiguration;
        // getClass() on a null reference throws NullPointerException. These calls make a missing
        // configuration or handler fail before it is wrapped in a ProviderAdapter.
        configuration.getClass();
        openHandler.getClass();
        // Every adapter pairs the raw ad configuration with one handler and the same trailing
        // integer.
        handlers.put("/open", new ProviderAdapter(configuration, openHandler, 1));
        ClickGmsgHandler clickHandler = (ClickGmsgHandler) clickHandlerProvider.get();
        clickHandler.getClass();
        handlers.put("/click", new ProviderAdapter(configuration, clickHandler, 1));
        NativeCustomClickHandler customClickHandler = (NativeCustomClickHandler) nativeCustomClickProvider.get();
        customClickHandler.getClass();
        handlers.put("/nativeAdCustomClick", new ProviderAdapter(configuration, customClickHandler, 1));
        ClickRecordedHandler clickRecordedHandler = (ClickRecordedHandler) clickRecordedProvider.get();
        clickRecordedHandler.getClass();
        handlers.put("/clickRecorded", new ProviderAdapter(configuration, clickRecordedHandler, 1));
        NativeImpressionHandler impressionHandler = (NativeImpressionHandler) nativeImpressionProvider.get();
        impressionHandler.getClass();
        handlers.put("/nativeImpression", new ProviderAdapter(configuration, impressionHandler, 1));
        ImpressionFlowControlHandler flowControlHandler =
                (ImpressionFlowControlHandler) impressionFlowControlProvider.get();
        flowControlHandler.getClass();
        handlers.put("/nativeImpressionFlowControl", new ProviderAdapter(configuration, flowControlHandler, 1));
        LoadHtmlHandler loadHtmlHandler = (LoadHtmlHandler) loadHtmlProvider.get();
        loadHtmlHandler.getClass();
        handlers.put("/loadHtml", new ProviderAdapter(configuration, loadHtmlHandler, 1));
        ShowOverlayHandler showOverlayHandler = (ShowOverlayHandler) showOverlayProvider.get();
        showOverlayHandler.getClass();
        handlers.put("/showOverlay", new ProviderAdapter(configuration, showOverlayHandler, 1));
        HideOverlayHandler hideOverlayHandler = (HideOverlayHandler) hideOverlayProvider.get();
        hideOverlayHandler.getClass();
        handlers.put("/hideOverlay", new ProviderAdapter(configuration, hideOverlayHandler, 1));
        WebEventHandler scionEventHandler = (WebEventHandler) this.logScionEventProvider.get();
        scionEventHandler.getClass();
        handlers.put("/logScionEvent", new ProviderAdapter(configuration, scionEventHandler, 1));
        ValidatorOverlayHandler policyViolationsHandler = (ValidatorOverlayHandler) policyViolationsProvider.get();
        policyViolationsHandler.getClass();
        handlers.put("/loadNativeAdPolicyViolations", new ProviderAdapter(configuration, policyViolationsHandler, 1));
        ValidatorOverlayShowHandler showValidatorHandler =
                (ValidatorOverlayShowHandler) this.showValidatorOverlayProvider.get();
        showValidatorHandler.getClass();
        handlers.put("/showValidatorOverlay", new ProviderAdapter(configuration, showValidatorHandler, 1));
        // The built registry becomes the value of the single "GmsgHandlerInstaller" pair, and
        // ImmutableListFactory.create receives a count of one for it.
        ImmutableListFactory handlerMap = handlers.build();
        installerEntry[1] = new ProviderListFactory(handlerMap, 0);
        ImmutableListFactory installers = ImmutableListFactory.create(1, installerEntry, null);
        return new NativeAdResult(installers);
    }

    @Override
    public final NativeOverlay getOverlayNative() {
        // Reads the overlay singleton built from the listener delegate and the empty map bindings.
        // The cast throws ClassCastException on any other type.
        return (NativeOverlay) nativeOverlayProvider.get();
    }
}
