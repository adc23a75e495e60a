/*
 * Holds nineteen dependency slots plus a final kind number, and turns them into a newly
 * constructed component on each get() call. The five constructors fill the same fields from
 * differently ordered and typed parameters, so a field's name often does not describe what it
 * carries for a given kind. get() resolves each slot the way its kind expects: it reads the a
 * field, calls get(), casts to rg0 before get(), or passes the slot object on unchanged. The
 * results then go, in a fixed argument order, to one constructor.
 */
package dramerex;

import android.content.Context;

import app.core.lm2;
import app.core.pg0;
import app.core.qg0;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

import core.AdLoaderFactory;
import core.AdViewSupplier;
import core.NativeAdRequestTask;
import core.TimeProvider;
import core.ViewVisibilityHelper;
import core.ViewabilityTracker;

import java.util.Objects;

// Builds one of several ad components; which one is chosen by kind, and each kind reads the dependency slots differently.
public final class ObjectFactory implements c.y13 {
    /**
     * Fixed by the constructor: 0 AdQueue, 1 AdRequestHandler, 2 NativeAdRequestTask, 3
     * AdRenderer, 4 AdLoadController. The field is final and only these five values are ever
     * assigned, so the default branch of get() handles only kind 4.
     */
    public final int kind;
    /**
     * Every kind reads the Context straight from this slot's a field without calling get(), so
     * get() uses whatever that field holds at the time it runs.
     */
    public final hb1 contextProvider;
    /**
     * Kind 1 passes this slot on unresolved as a ServiceFactory. Kinds 0, 2, 3 and 4 cast it to
     * rg0 and call get(), which yields a TaskHolder for 0, 2 and 4 and an AdSettings for 3.
     */
    public final lm2 taskHolderProvider;
    public final lm2 csrbConfigProvider;
    public final lm2 adCacheProvider;
    /**
     * Kind 0 resolves an SdkCoreLoader here through rg0, and kinds 3 and 4 resolve an SdkLogger
     * the same way. Kind 1 reads a ViewabilityTracker from its a field, and kind 2 hands it on as
     * a ServiceFactory.
     */
    public final lm2 sdkCoreLoaderProvider;
    public final lm2 viewVisibilityHelperProvider;
    public final lm2 appSetIdFetcherProvider;
    /**
     * Kind 3 passes this slot unresolved to AdRenderer. The other kinds call get() on it: kind 0
     * gets AdPlacementStore, 1 FloatFlagHolder, 2 ScreenVisibilityChecker and 4 ActivityHolder.
     */
    public final lm2 placementStoreProvider;
    public final lm2 appParamsProvider;
    /**
     * Kind 0 resolves an SdkLogger through rg0 and kind 4 an AdSettings. Kind 1 reads an
     * AdRequestInfo from the a field, kind 2 calls get() for AdFormatSettings, and kind 3 hands it
     * on as an AdEventDispatcherFactory.
     */
    public final lm2 loggerProvider;
    /**
     * Kind 0 resolves a PersistentAdCache through rg0 and kind 2 a TimeProvider through get().
     * Kinds 1, 3 and 4 read an AdFormatType from its a field.
     */
    public final lm2 persistentCacheProvider;
    public final lm2 requestFactoryProvider;
    public final lm2 loaderFactoryProvider;
    public final lm2 adViewSupplierProvider;
    public final lm2 signalSourceProvider;
    public final lm2 signalsLoaderProvider;
    public final lm2 sessionHolderProvider;
    public final lm2 configLoaderProvider;
    /**
     * Kinds 0 and 1 hand this object on unchanged, as a ComponentHolder and an
     * AdRequestDependencies respectively. Kind 2 calls get() for a CacheStore, kind 3 reads a
     * CommonConfiguration from its a field, and kind 4 calls get() on it as a MapSwitchProvider
     * for a NativeAdResult.
     */
    public final lm2 componentHolder;

    /**
     * Sets kind 1 (AdRequestHandler). Ten parameters, contextProvider included, are typed hb1 to
     * match the ten slots whose a field get() reads for this kind. taskHolderProvider must be a
     * ServiceFactory and componentHolder an AdRequestDependencies, and both are passed along as
     * they are.
     */
    public ObjectFactory(hb1 contextProvider, ServiceFactory taskHolderProvider, lm2 csrbConfigProvider,
            lm2 adCacheProvider, hb1 sdkCoreLoaderProvider, lm2 viewVisibilityHelperProvider,
            lm2 appSetIdFetcherProvider, lm2 placementStoreProvider, lm2 appParamsProvider, hb1 loggerProvider,
            hb1 persistentCacheProvider, hb1 requestFactoryProvider, hb1 loaderFactoryProvider,
            hb1 adViewSupplierProvider, hb1 signalSourceProvider, hb1 signalsLoaderProvider,
            lm2 sessionHolderProvider, hb1 configLoaderProvider, AdRequestDependencies componentHolder) {
        kind = 1;
        this.contextProvider = contextProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.adCacheProvider = adCacheProvider;
        this.sdkCoreLoaderProvider = sdkCoreLoaderProvider;
        this.viewVisibilityHelperProvider = viewVisibilityHelperProvider;
        this.appSetIdFetcherProvider = appSetIdFetcherProvider;
        this.placementStoreProvider = placementStoreProvider;
        this.appParamsProvider = appParamsProvider;
        this.loggerProvider = loggerProvider;
        this.persistentCacheProvider = persistentCacheProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.adViewSupplierProvider = adViewSupplierProvider;
        this.signalSourceProvider = signalSourceProvider;
        this.signalsLoaderProvider = signalsLoaderProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.configLoaderProvider = configLoaderProvider;
        this.componentHolder = componentHolder;
    }

    /**
     * Sets kind 0 (AdQueue). Its four rg0 parameters are exactly the four slots get() casts to rg0
     * for this kind. componentHolder arrives as a ComponentHolder and reaches AdQueue unchanged.
     */
    public ObjectFactory(hb1 contextProvider, rg0 taskHolderProvider, rg0 sdkCoreLoaderProvider, rg0 loggerProvider,
            lm2 csrbConfigProvider, lm2 adCacheProvider, lm2 viewVisibilityHelperProvider,
            lm2 appSetIdFetcherProvider, lm2 placementStoreProvider, lm2 appParamsProvider,
            lm2 sessionHolderProvider, lm2 requestFactoryProvider, lm2 loaderFactoryProvider,
            ComponentHolder componentHolder, lm2 adViewSupplierProvider, lm2 signalSourceProvider,
            lm2 signalsLoaderProvider, lm2 configLoaderProvider, rg0 persistentCacheProvider) {
        kind = 0;
        this.contextProvider = contextProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.sdkCoreLoaderProvider = sdkCoreLoaderProvider;
        this.loggerProvider = loggerProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.adCacheProvider = adCacheProvider;
        this.viewVisibilityHelperProvider = viewVisibilityHelperProvider;
        this.appSetIdFetcherProvider = appSetIdFetcherProvider;
        this.placementStoreProvider = placementStoreProvider;
        this.appParamsProvider = appParamsProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.componentHolder = componentHolder;
        this.adViewSupplierProvider = adViewSupplierProvider;
        this.signalSourceProvider = signalSourceProvider;
        this.signalsLoaderProvider = signalsLoaderProvider;
        this.configLoaderProvider = configLoaderProvider;
        this.persistentCacheProvider = persistentCacheProvider;
    }

    /**
     * Sets kind 4 (AdLoadController), with a parameter order unlike the field order.
     * persistentCacheProvider, signalsLoaderProvider and configLoaderProvider are hb1 because
     * get() reads their a fields. taskHolder, sdkCoreLoader and logger are rg0, and
     * componentHolder must be a MapSwitchProvider because get() casts it to one.
     */
    public ObjectFactory(hb1 contextProvider, lm2 csrbConfigProvider, lm2 adCacheProvider, rg0 taskHolderProvider,
            lm2 viewVisibilityHelperProvider, rg0 sdkCoreLoaderProvider, lm2 appSetIdFetcherProvider,
            hb1 persistentCacheProvider, hb1 signalsLoaderProvider, lm2 placementStoreProvider, rg0 loggerProvider,
            lm2 appParamsProvider, lm2 sessionHolderProvider, hb1 configLoaderProvider, lm2 requestFactoryProvider,
            lm2 loaderFactoryProvider, MapSwitchProvider componentHolder, lm2 adViewSupplierProvider,
            lm2 signalSourceProvider) {
        kind = 4;
        this.contextProvider = contextProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.adCacheProvider = adCacheProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.viewVisibilityHelperProvider = viewVisibilityHelperProvider;
        this.sdkCoreLoaderProvider = sdkCoreLoaderProvider;
        this.appSetIdFetcherProvider = appSetIdFetcherProvider;
        this.persistentCacheProvider = persistentCacheProvider;
        this.signalsLoaderProvider = signalsLoaderProvider;
        this.placementStoreProvider = placementStoreProvider;
        this.loggerProvider = loggerProvider;
        this.appParamsProvider = appParamsProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.configLoaderProvider = configLoaderProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.componentHolder = componentHolder;
        this.adViewSupplierProvider = adViewSupplierProvider;
        this.signalSourceProvider = signalSourceProvider;
    }

    /**
     * Sets kind 2 (NativeAdRequestTask). Only taskHolderProvider is rg0 and only
     * sdkCoreLoaderProvider is a ServiceFactory, which get() passes on unresolved. Every other
     * slot apart from the context is resolved with a plain get().
     */
    public ObjectFactory(hb1 contextProvider, lm2 csrbConfigProvider, lm2 adCacheProvider,
            lm2 viewVisibilityHelperProvider, rg0 taskHolderProvider, ServiceFactory sdkCoreLoaderProvider,
            lm2 appSetIdFetcherProvider, lm2 placementStoreProvider, lm2 appParamsProvider,
            lm2 sessionHolderProvider, lm2 requestFactoryProvider, lm2 loaderFactoryProvider,
            lm2 adViewSupplierProvider, lm2 signalSourceProvider, lm2 signalsLoaderProvider,
            lm2 configLoaderProvider, lm2 loggerProvider, lm2 persistentCacheProvider, lm2 componentHolder) {
        kind = 2;
        this.contextProvider = contextProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.adCacheProvider = adCacheProvider;
        this.viewVisibilityHelperProvider = viewVisibilityHelperProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.sdkCoreLoaderProvider = sdkCoreLoaderProvider;
        this.appSetIdFetcherProvider = appSetIdFetcherProvider;
        this.placementStoreProvider = placementStoreProvider;
        this.appParamsProvider = appParamsProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.adViewSupplierProvider = adViewSupplierProvider;
        this.signalSourceProvider = signalSourceProvider;
        this.signalsLoaderProvider = signalsLoaderProvider;
        this.configLoaderProvider = configLoaderProvider;
        this.loggerProvider = loggerProvider;
        this.persistentCacheProvider = persistentCacheProvider;
        this.componentHolder = componentHolder;
    }

    /**
     * Sets kind 3 (AdRenderer). loggerProvider must be an AdEventDispatcherFactory because get()
     * hands it on as one. persistentCacheProvider, configLoaderProvider and componentHolder are
     * hb1 read through a, and taskHolderProvider and sdkCoreLoaderProvider are rg0.
     */
    public ObjectFactory(hb1 contextProvider, lm2 csrbConfigProvider, lm2 adCacheProvider,
            lm2 viewVisibilityHelperProvider, rg0 taskHolderProvider, lm2 appSetIdFetcherProvider,
            AdEventDispatcherFactory loggerProvider, lm2 placementStoreProvider, lm2 appParamsProvider,
            hb1 persistentCacheProvider, lm2 sessionHolderProvider, lm2 requestFactoryProvider,
            hb1 configLoaderProvider, lm2 loaderFactoryProvider, lm2 adViewSupplierProvider,
            lm2 signalSourceProvider, lm2 signalsLoaderProvider, rg0 sdkCoreLoaderProvider, hb1 componentHolder) {
        kind = 3;
        this.contextProvider = contextProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.adCacheProvider = adCacheProvider;
        this.viewVisibilityHelperProvider = viewVisibilityHelperProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.appSetIdFetcherProvider = appSetIdFetcherProvider;
        this.loggerProvider = loggerProvider;
        this.placementStoreProvider = placementStoreProvider;
        this.appParamsProvider = appParamsProvider;
        this.persistentCacheProvider = persistentCacheProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.configLoaderProvider = configLoaderProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.adViewSupplierProvider = adViewSupplierProvider;
        this.signalSourceProvider = signalSourceProvider;
        this.signalsLoaderProvider = signalsLoaderProvider;
        this.sdkCoreLoaderProvider = sdkCoreLoaderProvider;
        this.componentHolder = componentHolder;
    }

    /**
     * Constructs a new component on every call and caches nothing here. Slots are resolved top to
     * bottom before the constructor runs. If any step throws, for example a failed cast giving
     * ClassCastException, no component is built, but the providers resolved earlier in that branch
     * have already been called.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            // Kind 0: AdQueue receives nineteen values taken from the slots plus one serializer
            // built in this branch.
            case 0:
                {
                    Context context = (Context) this.contextProvider.a;
                    app.core.TaskHolder taskHolder = (app.core.TaskHolder) ((rg0) this.taskHolderProvider).get();
                    SdkCoreLoader sdkCoreLoader = (SdkCoreLoader) ((rg0) this.sdkCoreLoaderProvider).get();
                    SdkLogger logger = (SdkLogger) ((rg0) this.loggerProvider).get();
                    // A fresh qg0 is given an AndroidBundleTypeAdapterFactory through b, then
                    // produces the pg0 through a(). This runs on every kind 0 call, so each
                    // AdQueue receives the pg0 built during its own call.
                    qg0 serializerBuilder = new qg0();
                    serializerBuilder.b(new AndroidBundleTypeAdapterFactory());
                    pg0 serializer = serializerBuilder.a();
                    CsrbConfig csrbConfig = (CsrbConfig) this.csrbConfigProvider.get();
                    AdCache adCache = (AdCache) this.adCacheProvider.get();
                    ViewVisibilityHelper viewVisibilityHelper =
                            (ViewVisibilityHelper) this.viewVisibilityHelperProvider.get();
                    AppSetIdFetcher appSetIdFetcher = (AppSetIdFetcher) this.appSetIdFetcherProvider.get();
                    AdPlacementStore placementStore = (AdPlacementStore) this.placementStoreProvider.get();
                    AppParamProvider appParams = (AppParamProvider) this.appParamsProvider.get();
                    app.core.SessionHolder sessionHolder = (app.core.SessionHolder) this.sessionHolderProvider.get();
                    AdRequestFactory requestFactory = (AdRequestFactory) this.requestFactoryProvider.get();
                    AdLoaderFactory loaderFactory = (AdLoaderFactory) this.loaderFactoryProvider.get();
                    // Not resolved: the ComponentHolder given to the kind 0 constructor goes to
                    // AdQueue itself.
                    ComponentHolder componentHolder = (ComponentHolder) this.componentHolder;
                    AdViewSupplier adViewSupplier = (AdViewSupplier) this.adViewSupplierProvider.get();
                    AdSignalSource signalSource = (AdSignalSource) this.signalSourceProvider.get();
                    AdSignalsLoader signalsLoader = (AdSignalsLoader) this.signalsLoaderProvider.get();
                    AdConfigLoader configLoader = (AdConfigLoader) this.configLoaderProvider.get();
                    PersistentAdCache persistentCache = (PersistentAdCache) ((rg0) this.persistentCacheProvider).get();
                    return new AdQueue(context, taskHolder, sdkCoreLoader, logger, serializer, csrbConfig, adCache,
                            viewVisibilityHelper, appSetIdFetcher, placementStore, appParams, sessionHolder,
                            requestFactory, loaderFactory, componentHolder, adViewSupplier, signalSource,
                            signalsLoader, configLoader, persistentCache);
                }
            // Kind 1: AdRequestHandler. Most slots here hold plain values read from their a fields
            // rather than values produced by get().
            case 1:
                {
                    Context context = (Context) this.contextProvider.a;
                    // The ServiceFactory object in this slot is passed on; it is not asked for a
                    // value.
                    ServiceFactory serviceFactory = (ServiceFactory) this.taskHolderProvider;
                    AdRequestParams requestParams = (AdRequestParams) this.csrbConfigProvider.get();
                    AdSlotProvider slotProvider = (AdSlotProvider) this.adCacheProvider.get();
                    ViewabilityTracker viewabilityTracker =
                            (ViewabilityTracker) ((hb1) this.sdkCoreLoaderProvider).a;
                    app.core.TaskHolder taskHolder = (app.core.TaskHolder) this.viewVisibilityHelperProvider.get();
                    AdCallback callback = (AdCallback) this.appSetIdFetcherProvider.get();
                    FloatFlagHolder floatFlags = (FloatFlagHolder) this.placementStoreProvider.get();
                    TraceMetaSet traceMetaSet = (TraceMetaSet) this.appParamsProvider.get();
                    core.AdRequestInfo requestInfo = (core.AdRequestInfo) ((hb1) this.loggerProvider).a;
                    AdFormatType format = (AdFormatType) ((hb1) this.persistentCacheProvider).a;
                    // Unboxing happens here: if the a field holds null, this line throws
                    // NullPointerException before AdRequestHandler is built. The Integer on the
                    // next line behaves the same way.
                    long longValue = (Long) ((hb1) this.requestFactoryProvider).a;
                    int intValue = (Integer) ((hb1) this.loaderFactoryProvider).a;
                    AdConfiguration configuration = (AdConfiguration) ((hb1) this.adViewSupplierProvider).a;
                    CommonConfiguration commonConfiguration =
                            (CommonConfiguration) ((hb1) this.signalSourceProvider).a;
                    ServerTransaction serverTransaction = (ServerTransaction) ((hb1) this.signalsLoaderProvider).a;
                    // For kind 1 the sessionHolderProvider slot supplies a String, not a session
                    // holder.
                    String s = (String) this.sessionHolderProvider.get();
                    core.AppSetIdSource appSetIdSource = (core.AppSetIdSource) ((hb1) this.configLoaderProvider).a;
                    AdRequestDependencies dependencies = (AdRequestDependencies) this.componentHolder;
                    return new AdRequestHandler(context, serviceFactory, requestParams, slotProvider,
                            viewabilityTracker, taskHolder, callback, floatFlags, traceMetaSet, requestInfo, format,
                            longValue, intValue, configuration, commonConfiguration, serverTransaction, s,
                            appSetIdSource, dependencies);
                }
            // Kind 2: NativeAdRequestTask. Its two request gates come from the csrbConfigProvider
            // and adCacheProvider slots. Its two task holders come from
            // viewVisibilityHelperProvider through get() and from taskHolderProvider through rg0.
            case 2:
                {
                    Context context = (Context) this.contextProvider.a;
                    core.AdRequestGate requestGate = (core.AdRequestGate) this.csrbConfigProvider.get();
                    core.AdRequestGate otherRequestGate = (core.AdRequestGate) this.adCacheProvider.get();
                    app.core.TaskHolder taskHolder = (app.core.TaskHolder) this.viewVisibilityHelperProvider.get();
                    app.core.TaskHolder otherTaskHolder = (app.core.TaskHolder) ((rg0) this.taskHolderProvider).get();
                    // Passed on as a ServiceFactory without resolving it.
                    ServiceFactory serviceFactory = (ServiceFactory) this.sdkCoreLoaderProvider;
                    BannerRefreshController bannerRefreshController =
                            (BannerRefreshController) this.appSetIdFetcherProvider.get();
                    ScreenVisibilityChecker screenVisibilityChecker =
                            (ScreenVisibilityChecker) this.placementStoreProvider.get();
                    core.AdMetadata metadata = (core.AdMetadata) this.appParamsProvider.get();
                    TraceMetaSet traceMetaSet = (TraceMetaSet) this.sessionHolderProvider.get();
                    CsrbConfig csrbConfig = (CsrbConfig) this.requestFactoryProvider.get();
                    AdRequestFactory requestFactory = (AdRequestFactory) this.loaderFactoryProvider.get();
                    String s = (String) this.adViewSupplierProvider.get();
                    AdFormatType format = (AdFormatType) this.signalSourceProvider.get();
                    InitConfigHolder initConfig = (InitConfigHolder) this.signalsLoaderProvider.get();
                    // Boolean unboxing acts as the null check for this value: a null from
                    // configLoaderProvider throws NullPointerException here, before any
                    // requireNonNull below runs.
                    boolean booleanValue = (Boolean) this.configLoaderProvider.get();
                    AdFormatSettings formatSettings = (AdFormatSettings) this.loggerProvider.get();
                    TimeProvider timeProvider = (TimeProvider) this.persistentCacheProvider.get();
                    CacheStore cacheStore = (CacheStore) this.componentHolder.get();
                    // Arguments are evaluated left to right, so the first null in this order
                    // throws NullPointerException and the task is never constructed. The boolean
                    // has already been unboxed above.
                    return new NativeAdRequestTask(Objects.requireNonNull(context),
                            Objects.requireNonNull(requestGate), Objects.requireNonNull(otherRequestGate),
                            Objects.requireNonNull(taskHolder), Objects.requireNonNull(otherTaskHolder),
                            Objects.requireNonNull(serviceFactory), Objects.requireNonNull(bannerRefreshController),
                            Objects.requireNonNull(screenVisibilityChecker), Objects.requireNonNull(metadata),
                            Objects.requireNonNull(traceMetaSet), Objects.requireNonNull(csrbConfig),
                            Objects.requireNonNull(requestFactory), Objects.requireNonNull(s),
                            Objects.requireNonNull(format), Objects.requireNonNull(initConfig),
                            booleanValue, Objects.requireNonNull(formatSettings), Objects.requireNonNull(timeProvider),
                            Objects.requireNonNull(cacheStore));
                }
            // Kind 3: AdRenderer. Its logger comes from the sdkCoreLoaderProvider slot, and its
            // format and both configurations come from a fields.
            case 3:
                {
                    Context context = (Context) this.contextProvider.a;
                    CsrbConfig csrbConfig = (CsrbConfig) this.csrbConfigProvider.get();
                    AdCache adCache = (AdCache) this.adCacheProvider.get();
                    ClientConfig clientConfig = (ClientConfig) this.viewVisibilityHelperProvider.get();
                    AdSettings settings = (AdSettings) ((rg0) this.taskHolderProvider).get();
                    ActivityHolder activityHolder = (ActivityHolder) this.appSetIdFetcherProvider.get();
                    // The AdEventDispatcherFactory given to the kind 3 constructor is handed on as
                    // it is.
                    AdEventDispatcherFactory dispatcherFactory = (AdEventDispatcherFactory) this.loggerProvider;
                    RenderController renderController = (RenderController) this.appParamsProvider.get();
                    AdFormatType format = (AdFormatType) ((hb1) this.persistentCacheProvider).a;
                    CustomTabsSessionConnection customTabsConnection =
                            (CustomTabsSessionConnection) this.sessionHolderProvider.get();
                    AdSessionTracker sessionTracker = (AdSessionTracker) this.requestFactoryProvider.get();
                    AdConfiguration configuration = (AdConfiguration) ((hb1) this.configLoaderProvider).a;
                    ClickHandler clickHandler = (ClickHandler) this.loaderFactoryProvider.get();
                    ScarHolder scarHolder = (ScarHolder) this.adViewSupplierProvider.get();
                    AppLifecycleMonitor lifecycleMonitor = (AppLifecycleMonitor) this.signalSourceProvider.get();
                    ServerEventSink eventSink = (ServerEventSink) this.signalsLoaderProvider.get();
                    SdkLogger logger = (SdkLogger) ((rg0) this.sdkCoreLoaderProvider).get();
                    CommonConfiguration commonConfiguration = (CommonConfiguration) ((hb1) this.componentHolder).a;
                    // placementStoreProvider goes in as the provider object itself, not a resolved
                    // value, which leaves any get() call on it to AdRenderer.
                    return new AdRenderer(context, csrbConfig, adCache, clientConfig, settings, activityHolder,
                            dispatcherFactory, this.placementStoreProvider, renderController, format,
                            customTabsConnection, sessionTracker, configuration, clickHandler, scarHolder,
                            lifecycleMonitor, eventSink, logger, commonConfiguration);
                }
            // Kind 4: AdLoadController. The constructors assign no value other than 0 to 4, so
            // this branch only ever sees kind 4.
            default:
                {
                    Context context = (Context) this.contextProvider.a;
                    // For this kind csrbConfigProvider yields a TaskHolder and
                    // viewVisibilityHelperProvider the CsrbConfig, so here the slot names do not
                    // match what the slots carry.
                    app.core.TaskHolder taskHolder = (app.core.TaskHolder) this.csrbConfigProvider.get();
                    core.AdRequestGate requestGate = (core.AdRequestGate) this.adCacheProvider.get();
                    app.core.TaskHolder otherTaskHolder = (app.core.TaskHolder) ((rg0) this.taskHolderProvider).get();
                    CsrbConfig csrbConfig = (CsrbConfig) this.viewVisibilityHelperProvider.get();
                    SdkLogger logger = (SdkLogger) ((rg0) this.sdkCoreLoaderProvider).get();
                    String s = (String) this.appSetIdFetcherProvider.get();
                    AdFormatType format = (AdFormatType) ((hb1) this.persistentCacheProvider).a;
                    AdConfiguration configuration = (AdConfiguration) ((hb1) this.signalsLoaderProvider).a;
                    ActivityHolder activityHolder = (ActivityHolder) this.placementStoreProvider.get();
                    AdSettings settings = (AdSettings) ((rg0) this.loggerProvider).get();
                    core.BidSignalSource bidSignalSource = (core.BidSignalSource) this.appParamsProvider.get();
                    // The AdCache comes from sessionHolderProvider in this kind; adCacheProvider
                    // supplies the request gate instead.
                    AdCache adCache = (AdCache) this.sessionHolderProvider.get();
                    AdRequestParams requestParams = (AdRequestParams) ((hb1) this.configLoaderProvider).a;
                    TraceMetaSet traceMetaSet = (TraceMetaSet) this.requestFactoryProvider.get();
                    AdSlotProvider slotProvider = (AdSlotProvider) this.loaderFactoryProvider.get();
                    // The cast to MapSwitchProvider matches the type the kind 4 constructor
                    // requires, and get() on it yields the NativeAdResult.
                    app.core.NativeAdResult nativeAdResult =
                            (app.core.NativeAdResult) ((MapSwitchProvider) this.componentHolder).get();
                    app.core.SizedByteHolder sizedByteHolder = (app.core.SizedByteHolder) this.adViewSupplierProvider.get();
                    AdRequestFactory requestFactory = (AdRequestFactory) this.signalSourceProvider.get();
                    return new AdLoadController(context, taskHolder, requestGate, otherTaskHolder, csrbConfig, logger,
                            s, format, configuration, activityHolder, settings, bidSignalSource, adCache,
                            requestParams, traceMetaSet, slotProvider, nativeAdResult, sizedByteHolder,
                            requestFactory);
                }
        }
    }
}
