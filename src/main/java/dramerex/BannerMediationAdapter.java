/*
 * Banner mediation renderer. load checks that an ad size is known and picks a context. It then
 * validates the mediation config and adapter, checks the context policy and applies it to the
 * config. Last, it asks the wrapped MediationAdapter to load a banner through a
 * MediationLoadCallback built on the open callback. A missing ad size is reported as a failure
 * through the callback's continuation, at most once, guarded by its resumed flag.
 */
package dramerex;

import android.content.Context;

import app.core.AdComponentHandle;
import app.core.AdContextPolicy;
import app.core.AdRequestParams;
import app.core.AdSizeInfo;
import app.core.AdSizeSource;
import app.core.BannerAdConfig;
import app.core.BannerAdSize;
import app.core.JsBridgeConfig;
import app.core.LoadCallbackFactory;
import app.core.LoadError;
import app.core.MediatedAd;
import app.core.MediationAdapter;
import app.core.MediationConfig;
import app.core.MediationRenderer;
import app.core.MediationValidator;
import app.core.ModuleBuilderBase;
import app.core.Provider2;
import app.core.jm0;
import app.core.sm;

public final class BannerMediationAdapter
    implements MediationRenderer
{

    public final AdRequestParams adLoaderFactory;
    public final AdSizeSource adConfigProvider;
    public final ClockProvider signalProvider;
    public final Context context;
    public final ActivityHolder contextProvider;
    public final ThirdPartyEventHolder viewProvider;
    public final Provider2 adSizeProvider;
    public final LoadCallbackFactory loadCallbackFactory;

    public BannerMediationAdapter(AdRequestParams adrequestparams, AdSizeSource adsizesource, ClockProvider clockprovider, Context context1, ActivityHolder activityholder, ThirdPartyEventHolder thirdpartyeventholder, AdComponentBuilderProvider builderprovider, LoadCallbackFactory callbackfactory)
    {
        // Every dependency is null-checked with getClass() before any field is stored, so a null
        // argument makes the constructor throw NullPointerException.
        adrequestparams.getClass();
        adsizesource.getClass();
        clockprovider.getClass();
        context1.getClass();
        activityholder.getClass();
        thirdpartyeventholder.getClass();
        builderprovider.getClass();
        callbackfactory.getClass();
        adLoaderFactory = adrequestparams;
        adConfigProvider = adsizesource;
        signalProvider = clockprovider;
        context = context1;
        contextProvider = activityholder;
        viewProvider = thirdpartyeventholder;
        adSizeProvider = builderprovider;
        loadCallbackFactory = callbackfactory;
    }

    @Override
    public final ModuleBuilderBase render(ServerTransaction servertransaction, AdConfiguration adconfiguration, MediatedAd mediatedad)
    {
        AdWrapper adwrapper = (AdWrapper)mediatedad;
        servertransaction.getClass();
        adconfiguration.getClass();
        AdComponentBuilder3 builder = (AdComponentBuilder3)adSizeProvider.get();
        adwrapper.getClass();
        jm0.Y("view");
        throw null;
    }

    @Override
    public final void load(ServerTransaction servertransaction, AdConfiguration adconfiguration, MediatedAd mediatedad, HsdpOpenCallback hsdpopencallback)
    {
        AdapterHolder holder = (AdWrapper)mediatedad;
        servertransaction.getClass();
        adconfiguration.getClass();
        holder.getClass();
        MediationAdapter adapter = holder.adapter;
        // The size is read from the size source at each load, not from the ad configuration.
        AdSizeInfo adsize = adConfigProvider.getAdSize();
        if (adsize == null)
        {
            // getAndSet(true) lets only the first completer resume the continuation; if the flag
            // was already set, this call returns without reporting anything.
            if (hsdpopencallback.resumed.getAndSet(true))
            {
                return;
            } else
            {
                sm continuation = hsdpopencallback.continuation;
                // The failure carries code 0, the message and the SDK package name, and goes to
                // the continuation wrapped in LoadFailure.
                LoadError error = new LoadError(0, "No AdSize available for banner mediation. This may happen when a server-to-server ad response triggers mediation but no AdSize was provided in the signal request.", "com.google.android.libraries.ads.mobile.sdk");
                continuation.resumeWith(new LoadFailure(error));
                return;
            }
        }
        // The provider's context is preferred; the context given at construction is used only when
        // the provider returns null.
        Context context2 = contextProvider.getContext();
        if (context2 == null)
        {
            context2 = context;
        }
        AdContextPolicy policy = signalProvider.provide();
        MediationConfig config = adconfiguration.mediationConfig;
        context2.getClass();
        AdRequestParams params = adLoaderFactory;
        params.getClass();
        policy.getClass();
        config.getClass();
        viewProvider.getClass();
        // The config and the adapter are validated before the policy is checked against the chosen
        // context and applied to the config.
        MediationValidator.checkConfig(config);
        MediationValidator.checkAdapter(params, adapter);
        policy.isAllowed(context2);
        MediationValidator.applyPolicy(config, policy);
        int i = adsize.width;
        int j = adsize.height;
        String name = adsize.name;
        boolean flag = adsize.isFullWidth;
        boolean flag1 = adsize.isAutoHeight;
        name.getClass();
        new BannerAdSize(i, j, name, flag, flag1);
        adapter.loadBannerAd(new BannerAdConfig(), new MediationLoadCallback(hsdpopencallback, 2));
    }

    @Override
    public final void bind(AdComponentHandle handle)
    {
        ((JsBridgeConfig)((AdComponent)handle).bridgeProvider.get()).getClass();
    }
}
