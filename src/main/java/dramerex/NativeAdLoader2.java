/*
 * Native-ad adapter loader. load picks the current activity, or the stored context if there is
 * none, and gets a PackageFilter from the supplier. It validates the configuration's adapter data,
 * the request params, the filter and the loader settings, then asks the adapter to load through
 * loadNativeAdMapper. If the adapter reports that method is missing, it repeats the same steps and
 * calls loadNativeAd instead. Either way the outcome reaches hsdpOpenCallback through a
 * CallbackRelay. The constructor rejects null for all seven dependencies.
 */
package dramerex;

import android.content.Context;

import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import app.core.AdapterHandle;
import app.core.AdapterLoader;
import app.core.BuilderChecks;
import app.core.ContextHolder;
import app.core.FileFactory;
import app.core.ModuleBuilderBase;
import app.core.NativeAdapter;
import app.core.NativeLoadConfig;
import app.core.PackageFilter;
import app.core.Provider2;
import app.core.StringMatcher;

public final class NativeAdLoader2 implements AdapterLoader {
    public final AdRequestParams scope;
    public final AdLoaderSettings adRequestFactory;
    public final ClockProvider adapterSupplier;
    public final Context context;
    public final ActivityHolder contextProvider;
    public final ThirdPartyEventHolder adLoaderConfig;
    public final Provider2 nativeAdMapperProvider;

    public NativeAdLoader2(AdRequestParams scope, AdLoaderSettings adRequestFactory, ClockProvider adapterSupplier, Context context, ActivityHolder contextProvider, ThirdPartyEventHolder adLoaderConfig, ServiceFactory nativeAdMapperProvider) {
        scope.getClass();
        adRequestFactory.getClass();
        adapterSupplier.getClass();
        context.getClass();
        contextProvider.getClass();
        adLoaderConfig.getClass();
        nativeAdMapperProvider.getClass();
        this.scope = scope;
        this.adRequestFactory = adRequestFactory;
        this.adapterSupplier = adapterSupplier;
        this.context = context;
        this.contextProvider = contextProvider;
        this.adLoaderConfig = adLoaderConfig;
        this.nativeAdMapperProvider = nativeAdMapperProvider;
    }

    @Override // app.core.AdapterLoader
    public final ModuleBuilderBase createMapper(ServerTransaction transaction, AdConfiguration configuration, AdapterHandle adapterHandle) {
        AdWrapper adWrapper = (AdWrapper) adapterHandle;
        transaction.getClass();
        configuration.getClass();
        SdkComponentBuilder sdkComponentBuilder = (SdkComponentBuilder) this.nativeAdMapperProvider.get();
        FileFactory.throwUninitialized("nativeAdMapper");
        throw null;
    }

    @Override // app.core.AdapterLoader
    public final void load(ServerTransaction transaction, AdConfiguration configuration, AdapterHandle adapterHandle, HsdpOpenCallback hsdpOpenCallback) {
        AdWrapper adWrapper = (AdWrapper) adapterHandle;
        transaction.getClass();
        configuration.getClass();
        adWrapper.getClass();
        NativeAdapter adapter = adWrapper.adapter;
        Context activity = this.contextProvider.getActivity();
        // Prefers the activity; when there is none, it uses the context given at construction.
        Context loadContext = activity != null ? activity : this.context;
        // A filter is obtained from the supplier on each load call.
        PackageFilter packageFilter = this.adapterSupplier.create();
        ContextHolder contextHolder = configuration.adapterData;
        // All inputs are null-checked before the try block, so a missing piece fails before any
        // check runs or the adapter is called.
        loadContext.getClass();
        AdRequestParams adRequestParams = this.scope;
        adRequestParams.getClass();
        AdLoaderSettings adRequestFactory = this.adRequestFactory;
        adRequestFactory.getClass();
        packageFilter.getClass();
        contextHolder.getClass();
        this.adLoaderConfig.getClass();
        try {
            BuilderChecks.checkData(contextHolder);
            BuilderChecks.checkAdapter(adRequestParams, adapter);
            // The filter is attached to the chosen load context before it is checked against the
            // adapter data.
            packageFilter.attach(loadContext);
            BuilderChecks.checkFilter(contextHolder, packageFilter);
            BuilderChecks.checkSettings(adRequestFactory);
            // The relay built here is given tag 4; the fallback path uses tag 0.
            adapter.loadNativeAdMapper(new NativeLoadConfig(), new CallbackRelay(hsdpOpenCallback, 4));
        } catch (IllegalStateException e) {
            // Adapters without loadNativeAdMapper fall back to loadNativeAd.
            String message = e.getMessage();
            // Only an IllegalStateException whose message contains "Method is not found" switches
            // to the fallback; any other is rethrown unchanged.
            if (!StringMatcher.contains(message, "Method is not found", false)) {
                throw e;
            }
            // The fallback repeats every check and the filter attach before calling loadNativeAd;
            // an exception thrown here propagates to the caller.
            BuilderChecks.checkData(contextHolder);
            BuilderChecks.checkAdapter(adRequestParams, adapter);
            packageFilter.attach(loadContext);
            BuilderChecks.checkFilter(contextHolder, packageFilter);
            BuilderChecks.checkSettings(adRequestFactory);
            adapter.loadNativeAd(new NativeLoadConfig(), new CallbackRelay(hsdpOpenCallback, 0));
        }
    }
}
