/*
 * Builds an ad loader from eighteen injected dependencies each time get() is called. Four
 * dependencies come from an InstanceFactory and are read straight from its instance field; the
 * rest come from CachedProvider or LazyProviderDelegate objects and are fetched through get(). The
 * variant field picks the class: 0 builds AdLoader, and any other value builds AlternateAdLoader.
 * Both receive the same arguments in the same order. Every call asks each provider again, so
 * whether two loaders share collaborators depends on what those providers return.
 */
package dramerex;

import android.content.Context;

import core.CachedProvider;
import core.DependencyProvider;
import core.DispatcherHolder;
import core.ImageLoader;
import core.SessionStore;
import core.SignalCollector;
import app.core.TaskHolder;

/**
 * Serves as a DependencyProvider whose get() returns a new loader each time rather than one stored
 * instance.
 */
public final class AdLoaderProvider implements DependencyProvider {
    // Selects which loader get() builds.
    public final int variant;
    /**
     * Read through its instance field, not get(), like deviceInfoFactory, adFormatDetailsFactory
     * and adCallbacksFactory.
     */
    public final InstanceFactory contextFactory;
    public final CachedProvider taskHolderProvider;
    public final CachedProvider dispatcherHolderProvider;
    /**
     * A LazyProviderDelegate, like clientInfoProvider and layoutSettingsProvider, but get() treats
     * it the same way as the CachedProvider fields.
     */
    public final LazyProviderDelegate secondTaskHolderProvider;
    public final CachedProvider csrbConfigProvider;
    public final LazyProviderDelegate clientInfoProvider;
    public final CachedProvider adSettingsProvider;
    public final CachedProvider stringProvider;
    public final LazyProviderDelegate layoutSettingsProvider;
    public final CachedProvider signalCollectorProvider;
    public final InstanceFactory deviceInfoFactory;
    public final CachedProvider adRequestFactoryProvider;
    public final CachedProvider traceMetaSetProvider;
    public final InstanceFactory adFormatDetailsFactory;
    public final InstanceFactory adCallbacksFactory;
    public final CachedProvider imageLoaderProvider;
    public final CachedProvider resourceLoaderProvider;
    public final CachedProvider sessionStoreProvider;

    /**
     * Stores every reference as given, with no null checks, so a null provider only fails when
     * get() first uses it; variant comes last, after all the providers.
     */
    public AdLoaderProvider(InstanceFactory contextFactory, CachedProvider taskHolderProvider,
            CachedProvider dispatcherHolderProvider, LazyProviderDelegate secondTaskHolderProvider,
            CachedProvider csrbConfigProvider, LazyProviderDelegate clientInfoProvider, CachedProvider adSettingsProvider,
            CachedProvider stringProvider, LazyProviderDelegate layoutSettingsProvider,
            CachedProvider signalCollectorProvider, InstanceFactory deviceInfoFactory,
            CachedProvider adRequestFactoryProvider, CachedProvider traceMetaSetProvider,
            InstanceFactory adFormatDetailsFactory, InstanceFactory adCallbacksFactory,
            CachedProvider imageLoaderProvider, CachedProvider resourceLoaderProvider,
            CachedProvider sessionStoreProvider, int variant) {
        this.variant = variant;
        this.contextFactory = contextFactory;
        this.taskHolderProvider = taskHolderProvider;
        this.dispatcherHolderProvider = dispatcherHolderProvider;
        this.secondTaskHolderProvider = secondTaskHolderProvider;
        this.csrbConfigProvider = csrbConfigProvider;
        this.clientInfoProvider = clientInfoProvider;
        this.adSettingsProvider = adSettingsProvider;
        this.stringProvider = stringProvider;
        this.layoutSettingsProvider = layoutSettingsProvider;
        this.signalCollectorProvider = signalCollectorProvider;
        this.deviceInfoFactory = deviceInfoFactory;
        this.adRequestFactoryProvider = adRequestFactoryProvider;
        this.traceMetaSetProvider = traceMetaSetProvider;
        this.adFormatDetailsFactory = adFormatDetailsFactory;
        this.adCallbacksFactory = adCallbacksFactory;
        this.imageLoaderProvider = imageLoaderProvider;
        this.resourceLoaderProvider = resourceLoaderProvider;
        this.sessionStoreProvider = sessionStoreProvider;
    }

    @Override
    public final Object get() {
        // Only 0 is tested, so any other variant, including a negative one, falls through to
        // AlternateAdLoader.
        switch (this.variant) {
            case 0:
                {
                    // Each cast throws ClassCastException if a provider yields another type, and
                    // the providers are queried in argument order, which matters if building one
                    // has side effects.
                    Context context = (Context) contextFactory.instance;
                    TaskHolder taskHolder = (TaskHolder) taskHolderProvider.get();
                    DispatcherHolder dispatcherHolder = (DispatcherHolder) dispatcherHolderProvider.get();
                    TaskHolder secondTaskHolder = (TaskHolder) secondTaskHolderProvider.get();
                    CsrbConfig csrbConfig = (CsrbConfig) csrbConfigProvider.get();
                    ClientInfo clientInfo = (ClientInfo) clientInfoProvider.get();
                    AdSettings adSettings = (AdSettings) adSettingsProvider.get();
                    String value = (String) stringProvider.get();
                    LayoutSettings layoutSettings = (LayoutSettings) layoutSettingsProvider.get();
                    SignalCollector signalCollector = (SignalCollector) signalCollectorProvider.get();
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfoFactory.instance;
                    AdRequestFactory adRequestFactory = (AdRequestFactory) adRequestFactoryProvider.get();
                    TraceMetaSet traceMetaSet = (TraceMetaSet) traceMetaSetProvider.get();
                    AdFormatDetails adFormatDetails = (AdFormatDetails) adFormatDetailsFactory.instance;
                    AdCallbacks adCallbacks = (AdCallbacks) adCallbacksFactory.instance;
                    ImageLoader imageLoader = (ImageLoader) imageLoaderProvider.get();
                    ResourceLoader resourceLoader = (ResourceLoader) resourceLoaderProvider.get();
                    SessionStore sessionStore = (SessionStore) sessionStoreProvider.get();
                    // The argument order has to match the AdLoader constructor exactly, because
                    // both TaskHolder values share a type and would not be caught if swapped.
                    return new AdLoader(context, taskHolder, dispatcherHolder, secondTaskHolder, csrbConfig, clientInfo,
                            adSettings, value, layoutSettings, signalCollector, deviceInfo, adRequestFactory, traceMetaSet,
                            adFormatDetails, adCallbacks, imageLoader, resourceLoader, sessionStore);
                }
            default:
                {
                    // Identical to the variant 0 path except for the class built, so a change to
                    // one branch's dependencies must be made in the other too.
                    Context context = (Context) contextFactory.instance;
                    TaskHolder taskHolder = (TaskHolder) taskHolderProvider.get();
                    DispatcherHolder dispatcherHolder = (DispatcherHolder) dispatcherHolderProvider.get();
                    TaskHolder secondTaskHolder = (TaskHolder) secondTaskHolderProvider.get();
                    CsrbConfig csrbConfig = (CsrbConfig) csrbConfigProvider.get();
                    ClientInfo clientInfo = (ClientInfo) clientInfoProvider.get();
                    AdSettings adSettings = (AdSettings) adSettingsProvider.get();
                    String value = (String) stringProvider.get();
                    LayoutSettings layoutSettings = (LayoutSettings) layoutSettingsProvider.get();
                    SignalCollector signalCollector = (SignalCollector) signalCollectorProvider.get();
                    DeviceInfo deviceInfo = (DeviceInfo) deviceInfoFactory.instance;
                    AdRequestFactory adRequestFactory = (AdRequestFactory) adRequestFactoryProvider.get();
                    TraceMetaSet traceMetaSet = (TraceMetaSet) traceMetaSetProvider.get();
                    AdFormatDetails adFormatDetails = (AdFormatDetails) adFormatDetailsFactory.instance;
                    AdCallbacks adCallbacks = (AdCallbacks) adCallbacksFactory.instance;
                    ImageLoader imageLoader = (ImageLoader) imageLoaderProvider.get();
                    ResourceLoader resourceLoader = (ResourceLoader) resourceLoaderProvider.get();
                    SessionStore sessionStore = (SessionStore) sessionStoreProvider.get();
                    // Gets the same eighteen values as AdLoader, in the same order.
                    return new AlternateAdLoader(context, taskHolder, dispatcherHolder, secondTaskHolder, csrbConfig,
                            clientInfo, adSettings, value, layoutSettings, signalCollector, deviceInfo, adRequestFactory,
                            traceMetaSet, adFormatDetails, adCallbacks, imageLoader, resourceLoader, sessionStore);
                }
        }
    }
}
