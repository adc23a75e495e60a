/*
 * Builds one of two objects on each get call, chosen by a mode fixed by which constructor ran: the
 * second constructor gives mode 0 and an AdRenderer, and the first gives mode 1 and an
 * AdInspectorController. Both modes share the same twenty fields but read them as different types,
 * so a field's name fits its use in at most one mode. Most values come from calling get on a
 * provider or from reading an InstanceFactory's stored instance. Some providers are handed on
 * unresolved to the object being built.
 */
package dramerex;

import android.content.Context;

import app.core.AdLoaderSettings;
import app.core.AdRenderSupport;
import app.core.AdRequestOptions;
import app.core.BundleAdapter;
import app.core.BundleAdapterBuilder;
import app.core.NativeAdResult;
import app.core.NetworkClient;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import app.core.TaskHolder;
import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

public final class AdRendererProvider implements Provider3 {
    /**
     * 0 means build an AdRenderer and any other value an AdInspectorController; the constructors
     * only ever assign 0 or 1.
     */
    public final int mode;
    /**
     * Field types are the widest needed across both modes, and get casts each one back to what the
     * current mode expects, so a provider of the wrong kind fails with ClassCastException on the
     * first get, not at construction.
     */
    public final InstanceFactory contextHolder;
    public final LazyProviderDelegate hvSupplier;
    public final Provider2 adStateProvider;
    public final Provider2 assetLoadersProvider;
    public final Provider2 adRequestFactoryProvider;
    public final Provider2 infoProvider;
    public final Provider2 inputProvider;
    public final Provider2 serviceFactoryProvider;
    public final Provider2 secondaryProvider;
    public final Provider2 streamProvider;
    public final Provider2 kProvider;
    public final InstanceFactory jProvider;
    public final Provider2 timeoutProvider;
    public final Provider2 mProvider;
    public final Provider2 formatConfigProvider;
    public final Provider2 commonConfigProvider;
    public final Provider2 serverTransactionProvider;
    public final Provider3 maxAttemptsProvider;
    public final Provider2 optionalProvider;
    public final Provider2 configHolderProvider;

    /**
     * Mode 1 wiring for AdInspectorController; maxAttemptsProvider arrives as a
     * LazyProviderDelegate because that branch casts it back to one and reads an AdQueue from it.
     */
    public AdRendererProvider(InstanceFactory contextHolder, LazyProviderDelegate hvSupplier,
                              Provider2 adStateProvider, Provider2 assetLoadersProvider, Provider2 adRequestFactoryProvider,
                              Provider2 infoProvider, Provider2 inputProvider, Provider2 serviceFactoryProvider,
                              Provider2 secondaryProvider, Provider2 streamProvider, Provider2 kProvider,
                              InstanceFactory jProvider, Provider2 timeoutProvider,
                              Provider2 mProvider, Provider2 formatConfigProvider,
                              Provider2 commonConfigProvider, Provider2 serverTransactionProvider,
                              LazyProviderDelegate maxAttemptsProvider,
                              Provider2 optionalProvider, Provider2 configHolderProvider) {
        this.mode = 1;
        this.contextHolder = contextHolder;
        this.hvSupplier = hvSupplier;
        this.adStateProvider = adStateProvider;
        this.assetLoadersProvider = assetLoadersProvider;
        this.adRequestFactoryProvider = adRequestFactoryProvider;
        this.infoProvider = infoProvider;
        this.inputProvider = inputProvider;
        this.serviceFactoryProvider = serviceFactoryProvider;
        this.secondaryProvider = secondaryProvider;
        this.streamProvider = streamProvider;
        this.kProvider = kProvider;
        this.jProvider = jProvider;
        this.timeoutProvider = timeoutProvider;
        this.mProvider = mProvider;
        this.formatConfigProvider = formatConfigProvider;
        this.commonConfigProvider = commonConfigProvider;
        this.serverTransactionProvider = serverTransactionProvider;
        this.maxAttemptsProvider = maxAttemptsProvider;
        this.optionalProvider = optionalProvider;
        this.configHolderProvider = configHolderProvider;
    }

    /**
     * Mode 0 wiring for AdRenderer; the parameter order differs from the field order and from the
     * first constructor, so arguments map to fields by the assignments below, not by position.
     */
    public AdRendererProvider(Provider2 adStateProvider, ServiceFactory serviceFactory,
                              ServiceFactory secondaryServiceFactory, AdRenderSupportProvider renderSupportProvider,
                              Provider2 assetLoadersProvider, InstanceFactory contextHolder,
                              MapSwitchProvider mapSwitchProvider, Provider2 adRequestFactoryProvider,
                              Provider2 infoProvider, InstanceFactory jProvider,
                              InstanceFactory kProvider, InstanceFactory timeoutProvider,
                              InstanceFactory mProvider, InstanceFactory formatConfigProvider,
                              InstanceFactory commonConfigProvider, InstanceFactory serverTransactionProvider,
                              Provider2 inputProvider, LazyProviderDelegate hvSupplier,
                              InstanceFactory maxAttemptsProvider, Provider configHolderProvider) {
        this.mode = 0;
        this.adStateProvider = adStateProvider;
        // Both ServiceFactory objects are stored in provider fields, but get passes them on as
        // they are instead of calling get on them.
        this.serviceFactoryProvider = serviceFactory;
        this.secondaryProvider = secondaryServiceFactory;
        this.streamProvider = renderSupportProvider;
        this.assetLoadersProvider = assetLoadersProvider;
        this.contextHolder = contextHolder;
        this.optionalProvider = mapSwitchProvider;
        this.adRequestFactoryProvider = adRequestFactoryProvider;
        this.infoProvider = infoProvider;
        this.jProvider = jProvider;
        this.kProvider = kProvider;
        this.timeoutProvider = timeoutProvider;
        this.mProvider = mProvider;
        this.formatConfigProvider = formatConfigProvider;
        this.commonConfigProvider = commonConfigProvider;
        this.serverTransactionProvider = serverTransactionProvider;
        this.inputProvider = inputProvider;
        this.hvSupplier = hvSupplier;
        this.maxAttemptsProvider = maxAttemptsProvider;
        this.configHolderProvider = configHolderProvider;
    }


    /**
     * Returns a new object on every call with nothing cached here, so each provider's get is
     * called again, while InstanceFactory reads return the same stored instance each time.
     */
    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                AdRequestParams adRequestParams = (AdRequestParams) adStateProvider.get();
                // A cast, not a get call: the factory object itself becomes a constructor argument
                // of AdRenderer.
                ServiceFactory serviceFactory = (ServiceFactory) this.serviceFactoryProvider;
                ServiceFactory serviceFactory2 = (ServiceFactory) this.secondaryProvider;
                // streamProvider must hold the AdRenderSupportProvider stored by the second
                // constructor, or this cast fails.
                AdRenderSupport renderSupport = (AdRenderSupport) ((AdRenderSupportProvider) this.streamProvider).get();
                AssetLoaders assetLoaders = (AssetLoaders) assetLoadersProvider.get();
                // contextHolder holds AdLoaderSettings in this mode but a Context in mode 1.
                AdLoaderSettings adLoaderSettings = (AdLoaderSettings) contextHolder.instance;
                // optionalProvider holds a MapSwitchProvider in this mode, and its result is cast
                // to NativeAdResult.
                NativeAdResult nativeAdResult = (NativeAdResult) ((MapSwitchProvider) optionalProvider).get();
                AdRequestFactory adRequestFactory = (AdRequestFactory) adRequestFactoryProvider.get();
                AdRequestInfo adRequestInfo = (AdRequestInfo) infoProvider.get();
                AdRequestOptions requestOptions = (AdRequestOptions) jProvider.instance;
                AdSlotInfo adSlotInfo = (AdSlotInfo) ((InstanceFactory) kProvider).instance;
                // Unboxing: a null stored instance here, or in the Integer reads below, throws
                // NullPointerException.
                long longValue = (Long) ((InstanceFactory) timeoutProvider).instance;
                int intValue = (Integer) ((InstanceFactory) mProvider).instance;
                AdConfiguration adConfiguration = (AdConfiguration) ((InstanceFactory) formatConfigProvider).instance;
                CommonConfiguration commonConfiguration = (CommonConfiguration) ((InstanceFactory) commonConfigProvider).instance;
                ServerTransaction serverTransaction = (ServerTransaction) ((InstanceFactory) serverTransactionProvider).instance;
                String str = (String) inputProvider.get();
                TaskHolder taskHolder = (TaskHolder) hvSupplier.get();
                int intValue2 = (Integer) ((InstanceFactory) maxAttemptsProvider).instance;
                // Passed on as the provider itself, unresolved.
                Provider provider = (Provider) this.configHolderProvider;
                return new AdRenderer(adRequestParams, serviceFactory, serviceFactory2, renderSupport, assetLoaders,
                        adLoaderSettings, nativeAdResult, adRequestFactory, adRequestInfo, requestOptions, adSlotInfo,
                        longValue, intValue, adConfiguration, commonConfiguration, serverTransaction, str,
                        taskHolder, intValue2, provider);
            // Any mode other than 0 lands here; only the first constructor sets a different mode,
            // namely 1.
            default:
                Context context = (Context) contextHolder.instance;
                TaskHolder taskHolder2 = (TaskHolder) hvSupplier.get();
                String str2 = (String) adStateProvider.get();
                // A new BundleAdapter is built on each call, with the Android bundle type adapter
                // factory registered before build.
                BundleAdapterBuilder bundleAdapterBuilder = new BundleAdapterBuilder();
                bundleAdapterBuilder.addFactory(new AndroidBundleTypeAdapterFactory());
                BundleAdapter bundleAdapter = bundleAdapterBuilder.build();
                CsrbConfig csrbConfig = (CsrbConfig) infoProvider.get();
                SessionHolder sessionHolder = (SessionHolder) inputProvider.get();
                NetworkClient networkClient = (NetworkClient) serviceFactoryProvider.get();
                InspectorDataSource inspectorDataSource = (InspectorDataSource) secondaryProvider.get();
                AppContextHolder appContextHolder = (AppContextHolder) streamProvider.get();
                SettingsManager2 settingsManager2 = (SettingsManager2) kProvider.get();
                AdSignalFactory adSignalFactory = (AdSignalFactory) jProvider.instance;
                // Despite their names, timeoutProvider supplies an AdSlotProvider here, and
                // mProvider and formatConfigProvider supply an AdRequestFactory and a
                // ClockProvider.
                AdSlotProvider adSlotProvider = (AdSlotProvider) timeoutProvider.get();
                AdRequestFactory adRequestFactory2 = (AdRequestFactory) mProvider.get();
                ClockProvider clockProvider = (ClockProvider) formatConfigProvider.get();
                AdapterStatusCollector adapterStatusCollector = (AdapterStatusCollector) serverTransactionProvider.get();
                // The only read through maxAttemptsProvider in this mode; it yields an AdQueue.
                AdQueue inFlightPngFetchTrackerSingleton = (AdQueue) ((LazyProviderDelegate) maxAttemptsProvider).get();
                FloatFlagHolder floatFlagHolder = (FloatFlagHolder) optionalProvider.get();
                InitConfigHolder initConfigHolder = (InitConfigHolder) configHolderProvider.get();
                // assetLoadersProvider, adRequestFactoryProvider and commonConfigProvider go in as
                // providers, not values, so get is not called on them here.
                return new AdInspectorController(context, taskHolder2, str2, assetLoadersProvider, adRequestFactoryProvider,
                        bundleAdapter, csrbConfig, sessionHolder, networkClient, inspectorDataSource,
                        appContextHolder, settingsManager2, adSignalFactory, adSlotProvider,
                        adRequestFactory2, clockProvider, commonConfigProvider, adapterStatusCollector,
                        inFlightPngFetchTrackerSingleton, floatFlagHolder, initConfigHolder);
        }
    }
}
