/*
 * Adapts the value of one upstream provider into the object a consumer needs, with kind choosing
 * one of thirty conversions. Many kinds only null-check the upstream value and return it. Others
 * wrap it in a component or in a KindDelegate with a numeric tag. Kinds 2, 17 and 28 wrap the
 * provider itself without calling it. Every kind that reads the provider calls it again on each
 * get(), so any caching belongs to that provider.
 */
package dramerex;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import app.core.BuilderChecks;
import core.EventSource;
import core.ProvidedComponent;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import app.core.SizedByteHolder;
import core.SourceComponent;
import core.StateSource;
import core.WrappedValue;

public final class TypedProvider implements Provider3 {
    /**
     * Selects the conversion in get(). Values 0 to 28 have cases, and any other value runs the
     * default.
     */
    public final int kind;
    public final Provider2 provider;

    public TypedProvider(Provider2 provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // Kinds 0, 3, 5, 8, 9, 10, 12, 14 and 22 pass the upstream value to a constructor
                // without a null check of their own.
                SessionHelper sessionHelperZ = (SessionHelper) provider.get();
                return new Digester(sessionHelperZ);
            case 1:
                RequestSource requestSource = (RequestSource) provider.get();
                // getClass() serves as a null check, so a null upstream value throws
                // NullPointerException instead of being wrapped.
                requestSource.getClass();
                return new KindDelegate(requestSource, 7);
            case 2:
                // The provider is wrapped unread with flag false. Kind 28 does the same, and kind
                // 17 passes true.
                return new ProviderWrapper(provider, false);
            case 3:
                SessionHelper sessionHelperZ2 = (SessionHelper) provider.get();
                return new SessionComponent(sessionHelperZ2);
            case 4:
                ((SessionHolder) provider.get()).getClass();
                return Long.valueOf(SystemClock.elapsedRealtime());
            case 5:
                AdLoader3 adLoader3Z = (AdLoader3) provider.get();
                return new RequestLoader(adLoader3Z);
            case 6:
                ProvidedComponent providedComponent = (ProvidedComponent) provider.get();
                providedComponent.getClass();
                return providedComponent;
            case 7:
                LoadRequest loadRequestZ = (LoadRequest) provider.get();
                loadRequestZ.getClass();
                return loadRequestZ;
            case 8:
                SizedByteHolder sizedByteHolderZ = (SizedByteHolder) provider.get();
                return new ByteComponent(sizedByteHolderZ);
            case 9:
                CacheStore cacheStoreZ = (CacheStore) provider.get();
                return new DebugSignalProvider(cacheStoreZ);
            case 10:
                ActivityHolder activityHolderZ = (ActivityHolder) provider.get();
                return new ActivityComponent(activityHolderZ);
            case 11:
                SharedService sharedService = (SharedService) provider.get();
                sharedService.getClass();
                return sharedService;
            case 12:
                InitConfigHolder initConfigHolderZ = (InitConfigHolder) provider.get();
                return new ThreadPoolManager(initConfigHolderZ);
            case 13:
                TrackingService trackingService = (TrackingService) provider.get();
                trackingService.getClass();
                return trackingService;
            case 14:
                EventSource eventSource = (EventSource) provider.get();
                return new LastEventHolder(eventSource);
            case 15:
                SystemSource systemSource = (SystemSource) provider.get();
                systemSource.getClass();
                return new KindDelegate(systemSource, 7);
            case 16:
                NativeAdAdapterLoader nativeAdAdapterLoaderZ = (NativeAdAdapterLoader) provider.get();
                nativeAdAdapterLoaderZ.getClass();
                return nativeAdAdapterLoaderZ;
            case 17:
                return new ProviderWrapper(provider, true);
            case 18:
                // Requires the provider to yield a Context. The metrics are read from its current
                // resources on each call, and a null result is rejected.
                DisplayMetrics displayMetrics = ((Context) provider.get()).getResources().getDisplayMetrics();
                BuilderChecks.checkNotNull(displayMetrics);
                return displayMetrics;
            case 19:
                StateSource stateSource = (StateSource) provider.get();
                stateSource.getClass();
                // KindDelegate tags differ by kind: 19 and the default use 0, 20 uses 1, 23 uses
                // 2, and 1, 15 and 26 use 7.
                return new KindDelegate(stateSource, 0);
            case 20:
                GeneralSource generalSource = (GeneralSource) provider.get();
                generalSource.getClass();
                return new KindDelegate(generalSource, 1);
            case 21:
                WrappedValue wrappedValue = (WrappedValue) provider.get();
                wrappedValue.getClass();
                // Returns the inner value, not the wrapper. A null wrapper throws
                // NullPointerException.
                return wrappedValue.value;
            case 22:
                SuspendFunctionSource suspendFunctionSource = (SuspendFunctionSource) provider.get();
                return new SuspendFunctionAdapter(suspendFunctionSource);
            case 23:
                ConfigSource configSource = (ConfigSource) provider.get();
                configSource.getClass();
                return new KindDelegate(configSource, 2);
            case 24:
                BannerMediationLoader bannerMediationLoaderZ = (BannerMediationLoader) provider.get();
                bannerMediationLoaderZ.getClass();
                return bannerMediationLoaderZ;
            case 25:
                ExtraService extraService = (ExtraService) provider.get();
                extraService.getClass();
                return extraService;
            case 26:
                SourceComponent sourceComponent = (SourceComponent) provider.get();
                sourceComponent.getClass();
                return new KindDelegate(sourceComponent, 7);
            case 27:
                RtbNativeAdLoader rtbNativeAdLoaderZ = (RtbNativeAdLoader) provider.get();
                rtbNativeAdLoaderZ.getClass();
                return rtbNativeAdLoaderZ;
            case 28:
                return new ProviderWrapper(provider, false);
            // Reached for kind 29 and any other unlisted value.
            default:
                CustomCloseStep customCloseStepZ = (CustomCloseStep) provider.get();
                customCloseStepZ.getClass();
                return new KindDelegate(customCloseStepZ, 0);
        }
    }
}
