/*
 * Loads and creates rewarded ads for one AdFormat2. loadAd configures the request from the load
 * context's params and the shared request parameters, then asks the RewardedAdapter for either a
 * rewarded interstitial or a rewarded ad, reporting the outcome to the HsdpOpenCallback through a
 * LoadCallbackAdapter. createAd takes a RewardedAdModule from the provider and attaches a show
 * task built from the ad wrapper and this loader.
 */
package dramerex;

import android.app.Activity;
import android.content.Context;

import core.AdLoadRequest;
import app.core.AdRequestParams;
import app.core.AdShowTask;
import core.AdapterConfigurator;
import core.AdapterHandle;
import core.FormatAdLoader;
import app.core.ModuleBuilderBase;
import app.core.PackageFilter;
import dramerex.ParamBundle;
import app.core.Provider2;
import core.RewardedAdapter;

public final class RewardedAdLoader implements FormatAdLoader {
    public final AdFormat2 adFormat;
    public final AdRequestParams adLoaderParams;
    public final Provider2 adLoaderProvider;
    public final ActivityHolder activityProvider;
    public final ClockProvider requestBuilderFactory;
    public final ThirdPartyEventHolder loadConfig;
    public final Context context;

    /**
     * Every argument is null-checked through getClass, so a null one throws NullPointerException
     * before any field is set.
     */
    public RewardedAdLoader(AdFormat2 adFormat, AdRequestParams adRequestParams, ClockProvider clockProvider, Context context, ActivityHolder activityHolder, ThirdPartyEventHolder thirdPartyEventHolder, ServiceFactory provider2) {
        adFormat.getClass();
        adRequestParams.getClass();
        clockProvider.getClass();
        context.getClass();
        activityHolder.getClass();
        thirdPartyEventHolder.getClass();
        provider2.getClass();
        this.adFormat = adFormat;
        this.adLoaderParams = adRequestParams;
        this.requestBuilderFactory = clockProvider;
        this.context = context;
        this.activityProvider = activityHolder;
        this.loadConfig = thirdPartyEventHolder;
        this.adLoaderProvider = provider2;
    }

    @Override
    public final ModuleBuilderBase createAd(ServerTransaction serverTransaction, AdFormatConfig loadContext, AdapterHandle adapterHandle) {
        // The handle must be an AdWrapper; any other AdapterHandle throws ClassCastException.
        AdWrapper adWrapper = (AdWrapper) adapterHandle;
        serverTransaction.getClass();
        loadContext.getClass();
        RewardedAdModule rewardedAdModule = (RewardedAdModule) this.adLoaderProvider.get();
        rewardedAdModule.showTask = new AdShowTask(adWrapper, this, 1);
        return rewardedAdModule;
    }

    @Override
    public final void loadAd(ServerTransaction serverTransaction, AdFormatConfig loadContext, AdapterHandle adapterHandle, HsdpOpenCallback hsdpOpenCallback) {
        // Same cast as in createAd; a non-AdWrapper handle fails before any request is built.
        AdapterHolder adapterHolder = (AdWrapper) adapterHandle;
        serverTransaction.getClass();
        loadContext.getClass();
        // A null loadContext has already thrown on the check above, so params is read safely from
        // a non-null context.
        ParamBundle featureConfig = loadContext.params;
        adapterHolder.getClass();
        RewardedAdapter adapter = adapterHolder.adapter;
        AdFormat2 adFormat2 = this.adFormat;
        AdFormat2 rewardedInterstitial = AdFormat2.REWARDED_INTERSTITIAL;
        ThirdPartyEventHolder loadConfig = this.loadConfig;
        ClockProvider requestBuilderFactory = this.requestBuilderFactory;
        AdRequestParams adLoaderParams = this.adLoaderParams;
        Context context = this.context;
        // Rewarded interstitials use the stored context as given; every other format prefers the
        // current activity and falls back to the stored context when none is available.
        if (adFormat2 == rewardedInterstitial) {
            PackageFilter requestBuilder = requestBuilderFactory.create();
            context.getClass();
            adLoaderParams.getClass();
            requestBuilder.getClass();
            featureConfig.getClass();
            loadConfig.getClass();
            // Both branches run the same steps in this order: prepare the params, apply the shared
            // request params to the adapter, attach the context to a new PackageFilter, then apply
            // the params to that filter.
            AdapterConfigurator.prepareParams(featureConfig);
            AdapterConfigurator.applyRequest(adLoaderParams, adapter);
            requestBuilder.attachContext(context);
            AdapterConfigurator.applyFilter(featureConfig, requestBuilder);
            adapter.loadRewardedInterstitialAd(new AdLoadRequest(), new LoadCallbackAdapter(hsdpOpenCallback, 5));
            return;
        }
        Activity activity = this.activityProvider.currentActivity();
        if (activity != null) {
            // The activity replaces the context only for this call; the field keeps the original.
            context = activity;
        }
        PackageFilter requestBuilder1 = requestBuilderFactory.create();
        context.getClass();
        adLoaderParams.getClass();
        requestBuilder1.getClass();
        featureConfig.getClass();
        loadConfig.getClass();
        AdapterConfigurator.prepareParams(featureConfig);
        AdapterConfigurator.applyRequest(adLoaderParams, adapter);
        requestBuilder1.attachContext(context);
        AdapterConfigurator.applyFilter(featureConfig, requestBuilder1);
        adapter.loadRewardedAd(new AdLoadRequest(), new LoadCallbackAdapter(hsdpOpenCallback, 5));
    }
}
