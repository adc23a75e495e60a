/*
 * Assembles a new AdPresenter each time get is called, pulling its many dependencies from injected
 * providers and factories. Objects held by InstanceFactory instances are read straight from their
 * value field. Provider2, LazyProviderDelegate and ComponentProvider3 dependencies are asked for
 * through get, so whether they hand back a fresh or shared object depends on each provider. A
 * BundleAdapter is built new on every call, with an Android bundle type adapter factory
 * registered. The constructor only stores references, and nothing is resolved until get runs.
 */
package dramerex;

import app.core.AdLoaderSettings;
import app.core.BundleAdapter;
import app.core.BundleAdapterBuilder;
import app.core.ClickTrackingProvider;
import app.core.ContextHolder;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import app.core.TaskHolder;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

public final class SdkInstanceProvider implements Provider3 {
    /**
     * Its held value, read directly rather than through get, becomes the presenter's context.
     */
    public final InstanceFactory configSource;
    public final Provider2 taskHolderProvider;
    /**
     * A second TaskHolder source; the presenter receives one task holder from each of the two
     * providers, in this order.
     */
    public final LazyProviderDelegate secondTaskHolderProvider;
    public final Provider2 clientConfigProvider;
    public final InstanceFactory nativeAdAssetsFactory;
    public final Provider2 clickReporterProvider;
    public final InstanceFactory adLoaderSettingsFactory;
    public final Provider2 adRequestFactoryProvider;
    public final Provider2 traceMetaSetProvider;
    public final Provider2 sessionHolderProvider;
    public final InstanceFactory clickTrackingProviderFactory;
    public final Provider2 omidAdSessionProvider;
    public final Provider2 adEventSinkProvider;
    /**
     * The only dependency supplied through a ComponentProvider3.
     */
    public final ComponentProvider3 nativeAdLoaderProvider;
    public final LazyProviderDelegate adCallbackHandlerProvider;
    public final Provider2 webViewHolderProvider;
    public final Provider2 policyValidatorViewFactoryProvider;
    public final InstanceFactory adFormatFactory;
    public final InstanceFactory adConfigurationFactory;
    public final Provider2 initConfigHolderProvider;
    public final Provider2 csrbConfigProvider;
    public final Provider2 clickHandlerProvider;
    public final LazyProviderDelegate loggerProvider;
    public final InstanceFactory sequenceCounterFactory;

    /**
     * Parameters are stored as given; get resolves them in nearly the same order, with a newly
     * built BundleAdapter placed before the logger.
     */
    public SdkInstanceProvider(InstanceFactory configSource, Provider2 taskHolderProvider, LazyProviderDelegate secondTaskHolderProvider, Provider2 clientConfigProvider, InstanceFactory nativeAdAssetsFactory, Provider2 clickReporterProvider, InstanceFactory adLoaderSettingsFactory, Provider2 adRequestFactoryProvider, Provider2 traceMetaSetProvider, Provider2 sessionHolderProvider, InstanceFactory clickTrackingProviderFactory, Provider2 omidAdSessionProvider, Provider2 adEventSinkProvider, ComponentProvider3 nativeAdLoaderProvider, LazyProviderDelegate adCallbackHandlerProvider, Provider2 webViewHolderProvider, Provider2 policyValidatorViewFactoryProvider, InstanceFactory adFormatFactory, InstanceFactory adConfigurationFactory, Provider2 initConfigHolderProvider, Provider2 csrbConfigProvider, Provider2 clickHandlerProvider, LazyProviderDelegate loggerProvider, InstanceFactory sequenceCounterFactory) {
        this.configSource = configSource;
        this.taskHolderProvider = taskHolderProvider;
        this.secondTaskHolderProvider = secondTaskHolderProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.nativeAdAssetsFactory = nativeAdAssetsFactory;
        this.clickReporterProvider = clickReporterProvider;
        this.adLoaderSettingsFactory = adLoaderSettingsFactory;
        this.adRequestFactoryProvider = adRequestFactoryProvider;
        this.traceMetaSetProvider = traceMetaSetProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.clickTrackingProviderFactory = clickTrackingProviderFactory;
        this.omidAdSessionProvider = omidAdSessionProvider;
        this.adEventSinkProvider = adEventSinkProvider;
        this.nativeAdLoaderProvider = nativeAdLoaderProvider;
        this.adCallbackHandlerProvider = adCallbackHandlerProvider;
        this.webViewHolderProvider = webViewHolderProvider;
        this.policyValidatorViewFactoryProvider = policyValidatorViewFactoryProvider;
        this.adFormatFactory = adFormatFactory;
        this.adConfigurationFactory = adConfigurationFactory;
        this.initConfigHolderProvider = initConfigHolderProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.clickHandlerProvider = clickHandlerProvider;
        this.loggerProvider = loggerProvider;
        this.sequenceCounterFactory = sequenceCounterFactory;
    }

    @Override
    public final Object get() {
        // Each cast in this method throws ClassCastException if a provider or factory yields an
        // object of another type.
        ContextHolder context = (ContextHolder) configSource.value;
        TaskHolder taskHolder = (TaskHolder) taskHolderProvider.get();
        // The two task holders are fetched separately, so the presenter may receive two distinct
        // instances, or the same one if both providers return it.
        TaskHolder taskHolder2 = (TaskHolder) secondTaskHolderProvider.get();
        ClientConfig clientConfig = (ClientConfig) clientConfigProvider.get();
        NativeAdAssets nativeAdAssets = (NativeAdAssets) nativeAdAssetsFactory.value;
        ClickReporter clickReporter = (ClickReporter) clickReporterProvider.get();
        AdLoaderSettings adLoaderSettings = (AdLoaderSettings) adLoaderSettingsFactory.value;
        AdRequestFactory adRequestFactory = (AdRequestFactory) adRequestFactoryProvider.get();
        TraceMetaSet traceMetaSet = (TraceMetaSet) traceMetaSetProvider.get();
        SessionHolder sessionHolder = (SessionHolder) sessionHolderProvider.get();
        ClickTrackingProvider clickTrackingProvider = (ClickTrackingProvider) clickTrackingProviderFactory.value;
        OmidAdSession omidAdSession = (OmidAdSession) omidAdSessionProvider.get();
        AdEventSink adEventSink = (AdEventSink) adEventSinkProvider.get();
        NativeAdLoader nativeAdLoader = (NativeAdLoader) nativeAdLoaderProvider.get();
        AdCallbackHandler adCallbackHandler = (AdCallbackHandler) adCallbackHandlerProvider.get();
        WebViewHolder webViewHolder = (WebViewHolder) webViewHolderProvider.get();
        PolicyValidatorViewFactory policyValidatorViewFactory = (PolicyValidatorViewFactory) policyValidatorViewFactoryProvider.get();
        // Like the other InstanceFactory values, the format and configuration come from the value
        // field with no get call.
        AdFormat2 adFormat = (AdFormat2) adFormatFactory.value;
        AdConfiguration adConfiguration = (AdConfiguration) adConfigurationFactory.value;
        InitConfigHolder initConfigHolder = (InitConfigHolder) initConfigHolderProvider.get();
        CsrbConfig csrbConfig = (CsrbConfig) csrbConfigProvider.get();
        ClickHandler clickHandler = (ClickHandler) clickHandlerProvider.get();
        // The adapter is built here rather than injected, so every presenter gets its own
        // BundleAdapter with the Android bundle type adapter factory added before build.
        BundleAdapterBuilder builder = new BundleAdapterBuilder();
        builder.addTypeAdapterFactory(new AndroidBundleTypeAdapterFactory());
        BundleAdapter bundleAdapter = builder.build();
        // Every dependency is resolved before the constructor runs, so a provider that throws
        // stops creation before any presenter exists.
        Logger2 logger = (Logger2) loggerProvider.get();
        SequenceCounter sequenceCounter = (SequenceCounter) sequenceCounterFactory.value;
        // Argument order must match AdPresenter's constructor; the two TaskHolder values share a
        // type, so swapping them would compile but wire the wrong objects.
        return new AdPresenter(context, taskHolder, taskHolder2, clientConfig, nativeAdAssets, clickReporter, adLoaderSettings, adRequestFactory, traceMetaSet, sessionHolder, clickTrackingProvider, omidAdSession, adEventSink, nativeAdLoader, adCallbackHandler, webViewHolder, policyValidatorViewFactory, adFormat, adConfiguration, initConfigHolder, csrbConfig, clickHandler, bundleAdapter, logger, sequenceCounter);
    }
}
