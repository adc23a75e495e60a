/*
 * Builds an InternalNativeAd on each get call by taking twenty-one dependencies from injected
 * providers and factories and passing them, with a newly built BundleAdapter, to its constructor.
 * Provider2, LazyProviderDelegate and BoundProvider inputs are resolved with get(), while
 * InstanceFactory inputs are read directly from their instance field. Each value is cast to the
 * type the constructor expects, so a provider wired with the wrong type fails with
 * ClassCastException when get runs. The constructor only stores the providers and resolves none of
 * them.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.BundleAdapter;
import app.core.BundleAdapterBuilder;
import app.core.Provider2;
import app.core.Provider3;
import app.core.TaskHolder;

import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;
import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

import java.util.Optional;

public final class InternalNativeAdProvider implements Provider3 {
    public final Provider2 adDataProvider;
    public final Provider2 adUnitIdProvider;
    public final InstanceFactory adsContextProvider;
    public final InstanceFactory adSpecProvider;
    public final Provider2 adRequestProvider;
    public final Provider2 adTagProvider;
    public final LazyProviderDelegate videoProvider;
    public final Provider2 mediaProvider;
    public final InstanceFactory viewProvider;
    public final Provider2 targetingProvider;
    public final Provider2 assetProvider;
    public final Provider2 clickHandlerProvider;
    public final Provider2 bannerProvider;
    public final Provider2 optionalAssetProvider;
    public final Provider2 adStateProvider;
    public final Provider2 bundleProvider;
    public final LazyProviderDelegate dimensionProvider;
    public final InstanceFactory viewabilityProvider;
    public final Provider2 loggerProvider;
    public final InstanceFactory extrasProvider;
    public final BoundProvider adOptionsProvider;

    /**
     * Many parameters share the Provider2 type, so swapping two at the call site still compiles
     * but fails in the casts inside get.
     */
    public InternalNativeAdProvider(Provider2 adDataProvider, Provider2 adUnitIdProvider, InstanceFactory adsContextProvider, InstanceFactory adSpecProvider, Provider2 adRequestProvider, Provider2 adTagProvider, LazyProviderDelegate videoProvider, Provider2 mediaProvider, InstanceFactory viewProvider, Provider2 targetingProvider, Provider2 assetProvider, Provider2 clickHandlerProvider, Provider2 bannerProvider, Provider2 optionalAssetProvider, Provider2 adStateProvider, Provider2 bundleProvider, LazyProviderDelegate dimensionProvider, InstanceFactory viewabilityProvider, Provider2 loggerProvider, InstanceFactory extrasProvider, BoundProvider adOptionsProvider) {
        this.adDataProvider = adDataProvider;
        this.adUnitIdProvider = adUnitIdProvider;
        this.adsContextProvider = adsContextProvider;
        this.adSpecProvider = adSpecProvider;
        this.adRequestProvider = adRequestProvider;
        this.adTagProvider = adTagProvider;
        this.videoProvider = videoProvider;
        this.mediaProvider = mediaProvider;
        this.viewProvider = viewProvider;
        this.targetingProvider = targetingProvider;
        this.assetProvider = assetProvider;
        this.clickHandlerProvider = clickHandlerProvider;
        this.bannerProvider = bannerProvider;
        this.optionalAssetProvider = optionalAssetProvider;
        this.adStateProvider = adStateProvider;
        this.bundleProvider = bundleProvider;
        this.dimensionProvider = dimensionProvider;
        this.viewabilityProvider = viewabilityProvider;
        this.loggerProvider = loggerProvider;
        this.extrasProvider = extrasProvider;
        this.adOptionsProvider = adOptionsProvider;
    }

    @Override
    public final Object get() {
        // Providers are resolved in argument order, so any with side effects run in this sequence
        // on every call.
        TaskHolder taskHolder = (TaskHolder) this.adDataProvider.get();
        String adUnitId = (String) this.adUnitIdProvider.get();
        // InstanceFactory values are read from the instance field with no call.
        AdConfiguration adConfiguration = (AdConfiguration) this.adsContextProvider.instance;
        CommonConfiguration spec = (CommonConfiguration) this.adSpecProvider.instance;
        TraceMetaSet traceMetaSet = (TraceMetaSet) this.adRequestProvider.get();
        Optional adTag = (Optional) this.adTagProvider.get();
        AdSettings adSettings = (AdSettings) this.videoProvider.get();
        AdEventSink eventSink = (AdEventSink) this.mediaProvider.get();
        NativeAdAssets viewProvider = (NativeAdAssets) this.viewProvider.instance;
        AdPresenter presenter = (AdPresenter) this.targetingProvider.get();
        NativeAdRenderer renderer = (NativeAdRenderer) this.assetProvider.get();
        AdViewBinder viewBinder = (AdViewBinder) this.clickHandlerProvider.get();
        StateHolder stateHolder = (StateHolder) this.bannerProvider.get();
        Optional optionalAsset = (Optional) this.optionalAssetProvider.get();
        AdResponseHandler responseHandler = (AdResponseHandler) this.adStateProvider.get();
        ClickHandler clickHandler = (ClickHandler) this.bundleProvider.get();
        // A new adapter is built for every ad, and the Android bundle factory is registered before
        // build(), so the built adapter includes it.
        BundleAdapterBuilder builder = new BundleAdapterBuilder();
        builder.addTypeAdapterFactory(new AndroidBundleTypeAdapterFactory());
        BundleAdapter bundleAdapter = builder.build();
        Logger2 logger = (Logger2) this.dimensionProvider.get();
        SequenceCounter sequenceCounter = (SequenceCounter) this.viewabilityProvider.instance;
        CsrbConfig csrbConfig = (CsrbConfig) this.loggerProvider.get();
        AdRequestParams extras = (AdRequestParams) this.extrasProvider.instance;
        AdOptions adOptions = (AdOptions) this.adOptionsProvider.get();

        // Argument order follows the InternalNativeAd constructor; bundleAdapter sits between
        // clickHandler and logger.
        return new InternalNativeAd(taskHolder, adUnitId, adConfiguration, spec, traceMetaSet, adTag, adSettings, eventSink, viewProvider, presenter, renderer, viewBinder, stateHolder, optionalAsset, responseHandler, clickHandler, bundleAdapter, logger, sequenceCounter, csrbConfig, extras, adOptions);
    }
}
