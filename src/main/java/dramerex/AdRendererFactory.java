/*
 * Assembles, for one ad response, the provider graph that produces its renderers. The constructor
 * only stores the request values. createRenderer takes a request builder from adLoader, copies
 * those values and its two arguments into it, and checks each slot's type. It then wires instance
 * factories, singletons and path-keyed handler maps on top of the shared providers held by the
 * builder's base component. All providers are created anew on each call. The result is a lookup
 * holding the first-party, third-party and RTB native renderer entries.
 */
package dramerex;

import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import app.core.AppUtils;
import app.core.BuilderChecks;
import app.core.MapFactory;
import app.core.NamedLookup;
import app.core.Provider2;
import app.core.ProviderConstant;
import core.RendererFactory;
import core.ResponseHolder;

import java.util.LinkedHashMap;
import java.util.Objects;

// Builds the renderer lookup for an ad response from the request's settings.
public final class AdRendererFactory implements RendererFactory {
  /**
   * Supplies the RequestBuilder2 that createRenderer fills; it is set from the constructor's
   * serviceFactory argument.
   */
  public final Provider2 adLoader;
  /**
   * Source of both trace metas; createRenderer reads its publisher and internal parts and requires
   * each to be non-null.
   */
  public final TraceMetaSet traceMetaSet;
  public final AdRequestParams requestParams;
  public final AdLoaderSettings loaderSettings;
  public final long timestamp;
  public final int priority;
  public final String requestId;
  public final AdFormat2 adSlotInfo;
  public final int errorCode;
  public final boolean isTest;
  public final AdFormat adFormat;
  public final boolean isEnabled;
  public final ResponseHolder responseHolder;
  public final WrapperHolder wrapperHolder;
  public final AdEntryStore entryStore;

  public AdRendererFactory(
      ServiceFactory serviceFactory,
      TraceMetaSet traceMetaSet,
      AdRequestParams requestParams,
      AdLoaderSettings loaderSettings,
      long timestamp,
      int priority,
      String requestId,
      AdFormat2 adSlotInfo,
      int errorCode,
      boolean isTest,
      AdFormat adFormat,
      boolean isEnabled,
      ResponseHolder responseHolder,
      WrapperHolder wrapperHolder,
      AdEntryStore entryStore) {
    this.adLoader = serviceFactory;
    this.traceMetaSet = traceMetaSet;
    this.requestParams = requestParams;
    this.loaderSettings = loaderSettings;
    this.timestamp = timestamp;
    this.priority = priority;
    this.requestId = requestId;
    this.adSlotInfo = adSlotInfo;
    this.errorCode = errorCode;
    this.isTest = isTest;
    this.adFormat = adFormat;
    this.isEnabled = isEnabled;
    this.responseHolder = responseHolder;
    this.wrapperHolder = wrapperHolder;
    this.entryStore = entryStore;
  }

  // Fills a request builder from this factory and the arguments, wires the renderer
  // providers and returns the lookup keyed by renderer name.
  @Override
  public final NamedLookup createRenderer(ServerTransaction placement, AdConfiguration sessionInfo) {
    ServerTransaction placementCopy = placement;
    AdConfiguration sessionInfoCopy = sessionInfo;
    // The cast assumes the provider yields a RequestBuilder2; every request slot of it is
    // overwritten below before use.
    RequestBuilder2 builder = (RequestBuilder2) this.adLoader.get();
    AdRequestParams adRequestParams = this.requestParams;
    // Each stored object value is null-checked before it goes into the builder, so a missing
    // param, setting, slot, trace meta, id, format, holder or store fails here with a
    // NullPointerException instead of later inside a provider.
    Objects.requireNonNull(adRequestParams);
    builder.fetchDelegate = adRequestParams;
    AdLoaderSettings adLoaderSettings = this.loaderSettings;
    Objects.requireNonNull(adLoaderSettings);
    builder.location = adLoaderSettings;
    builder.sessionInfo = sessionInfoCopy;
    // The ad-unit slot is read through the placement's response, so placement and its response
    // must be non-null; the two arguments themselves are not passed through requireNonNull.
    builder.adUnitInfo = placementCopy.response.configuration;
    builder.placement = placementCopy;
    AdFormat2 adFormat2 = this.adSlotInfo;
    Objects.requireNonNull(adFormat2);
    builder.adRequest = adFormat2;
    PublisherRequestTraceMeta publisherRequestTraceMeta =
        this.traceMetaSet.publisherRequestTraceMeta;
    Objects.requireNonNull(publisherRequestTraceMeta);
    builder.targeting = publisherRequestTraceMeta;
    InternalRequestTraceMeta internalRequestTraceMeta =
        this.traceMetaSet.internalRequestTraceMeta;
    Objects.requireNonNull(internalRequestTraceMeta);
    builder.mediation = internalRequestTraceMeta;
    String string = this.requestId;
    Objects.requireNonNull(string);
    builder.requestId = string;
    // The primitive values are stored next; they are read back below as Long, Integer and Boolean
    // slots.
    builder.timestamp = this.timestamp;
    builder.priority = this.priority;
    builder.errorCode = this.errorCode;
    builder.isTest = this.isTest;
    AdFormat adFormat = this.adFormat;
    Objects.requireNonNull(adFormat);
    builder.consent = adFormat;
    builder.isEnabled = this.isEnabled;
    ResponseHolder responseHolder = this.responseHolder;
    Objects.requireNonNull(responseHolder);
    builder.response = responseHolder;
    WrapperHolder wrapperHolder = this.wrapperHolder;
    Objects.requireNonNull(wrapperHolder);
    builder.adSize = wrapperHolder;
    AdEntryStore adEntryStore = this.entryStore;
    Objects.requireNonNull(adEntryStore);
    builder.extras = adEntryStore;

    // Confirms each builder slot against its expected class once all slots are filled and before
    // any of them is read back for wiring.
    BuilderChecks.requireType(builder.adUnitInfo, CommonConfiguration.class);
    BuilderChecks.requireType(builder.sessionInfo, AdConfiguration.class);
    BuilderChecks.requireType(builder.placement, ServerTransaction.class);
    BuilderChecks.requireType(builder.timestamp, Long.class);
    BuilderChecks.requireType(builder.priority, Integer.class);
    BuilderChecks.requireType(builder.fetchDelegate, AdRequestParams.class);
    BuilderChecks.requireType(builder.adRequest, AdFormat2.class);
    BuilderChecks.requireType(builder.requestId, String.class);
    BuilderChecks.requireType(builder.targeting, PublisherRequestTraceMeta.class);
    BuilderChecks.requireType(builder.mediation, InternalRequestTraceMeta.class);
    BuilderChecks.requireType(builder.isTest, Boolean.class);
    BuilderChecks.requireType(builder.consent, AdFormat.class);
    BuilderChecks.requireType(builder.extras, AdEntryStore.class);
    BuilderChecks.requireType(builder.errorCode, Integer.class);
    BuilderChecks.requireType(builder.location, AdLoaderSettings.class);
    BuilderChecks.requireType(builder.isEnabled, Boolean.class);
    BuilderChecks.requireType(builder.response, ResponseHolder.class);
    BuilderChecks.requireType(builder.adSize, WrapperHolder.class);
    // The base component is not assigned here; it arrives with the builder from adLoader and
    // supplies every shared provider used below.
    AppComponent dagger = builder.base;
    CommonConfiguration commonConfiguration = builder.adUnitInfo;
    AdConfiguration adConfiguration = builder.sessionInfo;
    ServerTransaction serverTransaction = builder.placement;
    Long timestampValue = builder.timestamp;
    Integer priorityValue = builder.priority;
    AdRequestParams builtRequestParams = builder.fetchDelegate;
    AdFormat2 builtAdSlot = builder.adRequest;
    PublisherRequestTraceMeta builtPublisherTraceMeta = builder.targeting;
    InternalRequestTraceMeta builtInternalTraceMeta = builder.mediation;
    Integer errorCodeValue = builder.errorCode;
    AdLoaderSettings builtLoaderSettings = builder.location;

    // Per-request values are wrapped as instance factories so they can be passed alongside shared
    // providers; these two configuration instances feed several later providers, including all
    // three renderer providers.
    InstanceFactory configurationInstance = InstanceFactory.of(adConfiguration);
    InstanceFactory commonConfigurationInstance = InstanceFactory.of(commonConfiguration);
    ValueSupplier valueSupplier = dagger.valueSupplier;
    // The trailing integer here and on the later provider constructors selects which variant that
    // class builds, so the same class is reused with different selectors.
    ComponentProvider3 componentProvider =
        new ComponentProvider3(configurationInstance, commonConfigurationInstance, valueSupplier, 3);
    InstanceFactory adSlotInstance = InstanceFactory.of(builtAdSlot);
    LazyProviderDelegate scopeDelegate = dagger.scopeDelegate;
    InstanceFactory contextFactory = dagger.contextFactory;
    Provider2 coroutineScopeProvider = dagger.coroutineScopeProvider;
    Provider2 clockProvider = dagger.clockProvider;
    Provider2 flagsProvider = dagger.flagsProvider;
    // This manager combines the shared scope, context, clock and flags with the per-request
    // configuration and slot; its singleton goes only to the first-party renderer provider.
    App42ManagerProvider managerProvider = new App42ManagerProvider(
        scopeDelegate,
        contextFactory,
        coroutineScopeProvider,
        clockProvider,
        componentProvider,
        adSlotInstance,
        flagsProvider,
        commonConfigurationInstance);
    SingletonProvider managerSingleton = new SingletonProvider(managerProvider);
    Provider2 backgroundDispatcherProvider = dagger.backgroundDispatcherProvider;
    Provider2 mainDispatcherProvider = dagger.mainDispatcherProvider;
    Provider2 configurationProvider = dagger.configurationProvider;
    Provider2 nativeAdProvider = dagger.nativeAdProvider;
    MapSwitchProvider nativeAdMapProvider = dagger.nativeAdMapProvider;
    // The native loader is built from shared dispatchers, scope, configuration and native-ad
    // providers, and is passed only to the first-party renderer provider.
    NativeAdLoader nativeAdLoader = new NativeAdLoader(
        backgroundDispatcherProvider,
        scopeDelegate,
        coroutineScopeProvider,
        mainDispatcherProvider,
        configurationProvider,
        nativeAdProvider,
        nativeAdMapProvider);
    InstanceFactory loaderSettingsInstance = InstanceFactory.of(builtLoaderSettings);
    Provider2 cacheProvider = dagger.cacheProvider;
    Provider2 cacheScopeProvider = dagger.coroutineScopeProvider;
    LazyProviderDelegate cacheDelegate = dagger.uiDelegate;
    // The cache provider is wrapped through DoubleCheckLazy.wrap and consumed only by
    // cacheManagerProvider.
    Provider2 cache =
        DoubleCheckLazy.wrap(new ServiceFactory5(cacheProvider, cacheScopeProvider, cacheDelegate, 0));
    SwitchProvider3 videoMetaHandler = new SwitchProvider3(dagger.videoMetaHandler, 20);
    SwitchProvider3 videoHandler = new SwitchProvider3(dagger.videoHandler, 12);
    HandlerProvider delayPageLoadedHandler = new HandlerProvider(dagger.delayPageLoadedHandler, 8);
    RouterProvider locationInfoHandler = new RouterProvider(dagger.locationInfoHandler, 2);
    HandlerProvider logHandler = new HandlerProvider(dagger.logHandler, 28);
    SwitchProvider3 persistentPairHandler = new SwitchProvider3(dagger.persistentPairHandler, 7);
    InstanceFactory emptyProvider = LazyMapSnapshot.EMPTY_PROVIDER;
    // Six message handlers are registered by path. createMap receives the entry count, and
    // insertion order is kept, so the snapshot lists them in the order added.
    LinkedHashMap gmsgHandlers = MapFactory.createMap(6);
    gmsgHandlers.put("/videoMeta", videoMetaHandler);
    gmsgHandlers.put("/video", videoHandler);
    gmsgHandlers.put("/delayPageLoaded", delayPageLoadedHandler);
    gmsgHandlers.put("/getLocationInfo", locationInfoHandler);
    gmsgHandlers.put("/log", logHandler);
    gmsgHandlers.put("/setPersistentPair", persistentPairHandler);
    LazyMapSnapshot gmsgHandlerMap = new LazyMapSnapshot(gmsgHandlers);
    // The map is wrapped with a selector and then nested under the single key
    // GmsgHandlerInstaller; that installer is what the web-view factory receives.
    MapSwitchProvider gmsgHandlerInstaller = new MapSwitchProvider(gmsgHandlerMap, 7);
    LinkedHashMap installers = MapFactory.createMap(1);
    installers.put("GmsgHandlerInstaller", gmsgHandlerInstaller);
    LazyMapSnapshot installerMap = new LazyMapSnapshot(installers);
    MapSwitchProvider installerProvider = new MapSwitchProvider(installerMap, 14);
    InstanceFactory webViewContext = dagger.contextFactory;
    Provider2 webViewBackground = dagger.backgroundDispatcherProvider;
    Provider2 webViewMain = dagger.mainDispatcherProvider;
    Provider2 webViewScope = dagger.coroutineScopeProvider;
    // The web-view factory combines context, both dispatchers, the coroutine scope, the handler
    // installer above and the loader settings instance.
    ProviderFactory4 webViewFactory = new ProviderFactory4(
        webViewContext, webViewBackground, webViewMain, installerProvider, webViewScope, loaderSettingsInstance);
    SingletonProvider webViewSingleton = new SingletonProvider(webViewFactory);
    LazyProviderDelegate uiDelegate = dagger.uiDelegate;
    Provider2 networkProvider = dagger.networkProvider;
    Provider2 cacheConfigurationProvider = dagger.configurationProvider;
    // Reuses App42ManagerProvider with a different argument set, built on the loader settings,
    // cache and web-view singleton instead of the configuration values.
    App42ManagerProvider cacheManagerProvider = new App42ManagerProvider(
        loaderSettingsInstance,
        cache,
        uiDelegate,
        webViewSingleton,
        webViewMain,
        networkProvider,
        webViewBackground,
        cacheConfigurationProvider);
    SingletonProvider cacheManagerSingleton = new SingletonProvider(cacheManagerProvider);
    ModuleProvider moduleProvider = new ModuleProvider(cacheManagerSingleton, 14);
    LazyProviderDelegate clientDelegate = dagger.clientDelegate;
    // The loader factory depends on cacheManagerSingleton both directly and through
    // moduleProvider, and shares context, scope and UI delegate with the web view.
    ProviderFactory2 loaderFactory = new ProviderFactory2(
        webViewContext,
        clientDelegate,
        cacheManagerSingleton,
        moduleProvider,
        loaderSettingsInstance,
        webViewScope,
        uiDelegate);
    SingletonProvider loaderSingleton = new SingletonProvider(loaderFactory);
    // A second handler set for the URL and intent checks, built from the ad configuration. It is
    // nested under the same installer key but goes to the first-party renderer, while the first
    // set goes to the web view.
    ConfiguratorProvider canOpenUrlsHandler = new ConfiguratorProvider(configurationInstance, 3);
    Provider2 canOpenIntentsSource = dagger.canOpenIntentsHandler;
    ComponentFactory2 canOpenIntentsHandler =
        new ComponentFactory2(configurationInstance, canOpenIntentsSource, 1);
    LinkedHashMap intentHandlers = MapFactory.createMap(2);
    intentHandlers.put("/canOpenURLs", canOpenUrlsHandler);
    intentHandlers.put("/canOpenIntents", canOpenIntentsHandler);
    LazyMapSnapshot intentHandlerMap = new LazyMapSnapshot(intentHandlers);
    MapSwitchProvider intentHandlerInstaller = new MapSwitchProvider(intentHandlerMap, 2);
    LinkedHashMap intentInstallers = MapFactory.createMap(1);
    intentInstallers.put("GmsgHandlerInstaller", intentHandlerInstaller);
    LazyMapSnapshot intentInstallerMap = new LazyMapSnapshot(intentInstallers);
    MapSwitchProvider intentInstallerProvider = new MapSwitchProvider(intentInstallerMap, 5);
    InstanceFactory publisherTraceInstance = InstanceFactory.of(builtPublisherTraceMeta);
    ProviderDelegate publisherTraceProvider = new ProviderDelegate(publisherTraceInstance);
    InstanceFactory internalTraceInstance = InstanceFactory.of(builtInternalTraceMeta);
    ProviderDelegate internalTraceProvider = new ProviderDelegate(internalTraceInstance);
    // Both trace metas are combined into one provider whose singleton is passed to all three
    // renderer providers.
    ProviderVariant traceVariant = new ProviderVariant(publisherTraceProvider, internalTraceProvider, 0);
    SingletonProvider traceSingleton = new SingletonProvider(traceVariant);
    InstanceFactory requestParamsInstance = InstanceFactory.of(builtRequestParams);
    InstanceFactory timestampInstance = InstanceFactory.of(timestampValue);
    InstanceFactory priorityInstance = InstanceFactory.of(priorityValue);
    InstanceFactory placementInstance = InstanceFactory.of(serverTransaction);
    // Like the trace provider, this rate-limit singleton is shared by all three renderer
    // providers, together with the request, slot, timestamp, priority, configuration and placement
    // instances.
    Provider2 rateLimitSource = dagger.rateLimitProvider;
    HandlerProvider rateLimitHandler = new HandlerProvider(rateLimitSource, 27);
    SingletonProvider rateLimitSingleton = new SingletonProvider(rateLimitHandler);
    InstanceFactory errorCodeInstance = InstanceFactory.of(errorCodeValue);
    // A second wrapping of the request params, also handed to all three renderer providers next to
    // the plain instance.
    Provider requestParamsProvider = new Provider(requestParamsInstance, 25);
    ServiceFactory firstPartyServiceFactory = dagger.firstPartyServiceFactory;
    ServiceFactory secondaryServiceFactory = dagger.secondaryServiceFactory;
    Provider2 rendererConfigurationProvider = dagger.configurationProvider;
    LazyProviderDelegate rendererScopeDelegate = dagger.scopeDelegate;
    // The first-party provider takes the most inputs: both service factories, the native loader,
    // the web-view-backed loader, the intent installer and the manager singleton, besides the
    // shared request values.
    AdRendererProvider firstPartyRendererProvider = new AdRendererProvider(
        managerSingleton,
        firstPartyServiceFactory,
        secondaryServiceFactory,
        nativeAdLoader,
        loaderSingleton,
        loaderSettingsInstance,
        intentInstallerProvider,
        rendererConfigurationProvider,
        traceSingleton,
        requestParamsInstance,
        adSlotInstance,
        timestampInstance,
        priorityInstance,
        configurationInstance,
        commonConfigurationInstance,
        placementInstance,
        rateLimitSingleton,
        rendererScopeDelegate,
        errorCodeInstance,
        requestParamsProvider);
    SingletonProvider firstPartySingleton = new SingletonProvider(firstPartyRendererProvider);
    dbComponent firstPartyRenderer = new dbComponent(firstPartySingleton, 7);
    // One default provider singleton is shared by the three module factories built next.
    ProviderConstant defaultProvider = AppUtils.DEFAULT_PROVIDER;
    SingletonProvider defaultSingleton = new SingletonProvider(defaultProvider);
    Provider2 rendererConfigProvider = dagger.rendererConfigProvider;
    InstanceFactory moduleContext = dagger.contextFactory;
    Provider2 eventProvider = dagger.eventProvider;
    ServiceFactory moduleServiceFactory = dagger.moduleServiceFactory;
    // The three module factories differ only in their trailing selector (2, 0, 1). Each is wrapped
    // differently (Provider, dbComponent, dbComponent behind a ProviderDelegate) and fills a
    // different argument of the banner provider.
    RendererModuleFactory moduleFactory2 = new RendererModuleFactory(
        requestParamsInstance,
        loaderSettingsInstance,
        rendererConfigProvider,
        moduleContext,
        eventProvider,
        defaultSingleton,
        moduleServiceFactory,
        2);
    SingletonProvider moduleSingleton2 = new SingletonProvider(moduleFactory2);
    Provider moduleProvider2 = new Provider(moduleSingleton2, 7);
    RendererModuleFactory moduleFactory0 = new RendererModuleFactory(
        requestParamsInstance,
        loaderSettingsInstance,
        rendererConfigProvider,
        moduleContext,
        eventProvider,
        defaultSingleton,
        moduleServiceFactory,
        0);
    SingletonProvider moduleSingleton0 = new SingletonProvider(moduleFactory0);
    dbComponent moduleComponent0 = new dbComponent(moduleSingleton0, 27);
    RendererModuleFactory moduleFactory1 = new RendererModuleFactory(
        requestParamsInstance,
        loaderSettingsInstance,
        rendererConfigProvider,
        moduleContext,
        eventProvider,
        defaultSingleton,
        moduleServiceFactory,
        1);
    SingletonProvider moduleSingleton1 = new SingletonProvider(moduleFactory1);
    dbComponent moduleComponent1 = new dbComponent(moduleSingleton1, 16);
    ProviderDelegate moduleDelegate1 = new ProviderDelegate(moduleComponent1);
    Provider2 bannerProvider = dagger.bannerProvider;
    Provider2 bannerBackground = dagger.backgroundDispatcherProvider;
    LazyProviderDelegate rendererDelegate = dagger.rendererDelegate;
    // The banner provider serves as the third-party renderer; its singleton also feeds the RTB
    // native provider below.
    BannerRendererProvider thirdPartyRendererProvider = new BannerRendererProvider(
        moduleProvider2,
        moduleComponent0,
        moduleDelegate1,
        bannerProvider,
        defaultSingleton,
        bannerBackground,
        rendererDelegate,
        traceSingleton,
        requestParamsInstance,
        adSlotInstance,
        timestampInstance,
        priorityInstance,
        configurationInstance,
        commonConfigurationInstance,
        placementInstance,
        rateLimitSingleton,
        requestParamsProvider);
    SingletonProvider thirdPartySingleton = new SingletonProvider(thirdPartyRendererProvider);
    HandlerProvider thirdPartyRenderer = new HandlerProvider(thirdPartySingleton, 10);
    // The RTB native provider takes thirdPartySingleton as its first input, so the third-party and
    // RTB entries reach the same singleton object.
    SwitchingProvider2 rtbRendererProvider = new SwitchingProvider2(
        thirdPartySingleton,
        traceSingleton,
        requestParamsInstance,
        adSlotInstance,
        timestampInstance,
        priorityInstance,
        configurationInstance,
        commonConfigurationInstance,
        placementInstance,
        rateLimitSingleton,
        requestParamsProvider);
    SingletonProvider rtbSingleton = new SingletonProvider(rtbRendererProvider);
    HandlerProvider rtbRenderer = new HandlerProvider(rtbSingleton, 2);
    // Keys are the renderer names a caller looks up; LinkedHashMap keeps them in insertion order.
    LinkedHashMap renderers = MapFactory.createMap(3);
    renderers.put("FirstPartyRenderer", firstPartyRenderer);
    renderers.put("ThirdPartyRenderer", thirdPartyRenderer);
    renderers.put("RtbRendererNative", rtbRenderer);
    LazyMapSnapshot rendererMap = new LazyMapSnapshot(renderers);
    MapSwitchProvider rendererMapProvider = new MapSwitchProvider(rendererMap, 8);
    // The map provider is wrapped and resolved at once, so the caller receives the built lookup
    // rather than a provider; the cast assumes get returns a NamedLookup.
    return (NamedLookup) new SingletonProvider(rendererMapProvider).get();
  }
}
