/*
 * Loads app open ads through a mediation adapter and hands out component builders for loaded ads.
 * loadAd resolves a context, prepares session settings and the format's provider holder, then asks
 * the adapter to load. createAd takes a fresh AdComponentBuilder2 from the injected provider and
 * sets only its listener, to an AdShowTask that refers back to this loader.
 */
package dramerex;

import android.content.Context;

import core.AdLoader;
import core.AdRequestHandle;
import app.core.AdRequestParams;
import core.AdSessionSettingsHolder;
import app.core.AdShowTask;
import core.AppOpenAdRequest;
import core.MediationAdapter;
import app.core.ModuleBuilderBase;
import app.core.Provider2;
import core.ProviderHolder4;
import core.ProviderUtil;

public final class AppOpenAdLoader implements AdLoader {
    public final AdRequestParams requestConfig;
    public final SdkInfo sdkInfo;
    public final Context context;
    public final CallbackHolder contextProvider;
    public final AdStateHolder adState;
    public final Provider2 adFactory;

    /**
     * All six arguments are null-checked with getClass() before assignment, so a constructed
     * loader holds no null dependency.
     */
    public AppOpenAdLoader(AdRequestParams adRequestParams, SdkInfo sdkInfo, Context context, CallbackHolder callbackHolder, AdStateHolder adStateHolder, AdProviderHolder adProviderHolder) {
        adRequestParams.getClass();
        sdkInfo.getClass();
        context.getClass();
        callbackHolder.getClass();
        adStateHolder.getClass();
        adProviderHolder.getClass();
        this.requestConfig = adRequestParams;
        this.sdkInfo = sdkInfo;
        this.context = context;
        this.contextProvider = callbackHolder;
        this.adState = adStateHolder;
        this.adFactory = adProviderHolder;
    }

    @Override
    public final ModuleBuilderBase createAd(ServerTransaction serverTransaction, AdFormatConfig adFormatConfig, AdRequestHandle adRequestHandle) {
        // The handle must be an AdWrapper; any other AdRequestHandle fails this cast with
        // ClassCastException.
        AdWrapper adWrapper2 = (AdWrapper) adRequestHandle;
        serverTransaction.getClass();
        adFormatConfig.getClass();
        // The builder is returned with only listener set. The caller still has to supply the other
        // fourteen fields, because build() checks all of them.
        AdComponentBuilder2 builder = (AdComponentBuilder2) this.adFactory.get();
        AdShowTask showTask = new AdShowTask(adWrapper2, this, 2);
        builder.getClass();
        builder.listener = showTask;
        return builder;
    }

    @Override
    public final void loadAd(ServerTransaction serverTransaction, AdFormatConfig adFormatConfig, AdRequestHandle adRequestHandle, LoadListener loadListener) {
        AdWrapperBase adWrapper2 = (AdWrapper) adRequestHandle;
        serverTransaction.getClass();
        adFormatConfig.getClass();
        adWrapper2.getClass();
        MediationAdapter adapter = adWrapper2.adapter;
        // A context from the callback holder takes priority. The constructor's context is used
        // only when getContext() returns null.
        Context licenseWriter = contextProvider.getContext();
        if (licenseWriter == null) {
            licenseWriter = context;
        }
        AdSessionSettingsHolder settings = sdkInfo.createSessionSettings();
        ProviderHolder4 qualifiedMembers = adFormatConfig.providerHolder;
        licenseWriter.getClass();
        requestConfig.getClass();
        settings.getClass();
        qualifiedMembers.getClass();
        adState.getClass();
        // The holder is registered and the adapter attached first. The settings are then
        // initialized with the context and applied to the holder, and the load request is issued
        // last.
        ProviderUtil.register(qualifiedMembers);
        ProviderUtil.attachAdapter(requestConfig, adapter);
        settings.initialize(licenseWriter);
        ProviderUtil.applySettings(qualifiedMembers, settings);
        adapter.loadAppOpenAd(new AppOpenAdRequest(), new LoadCallback(loadListener, 1));
    }
}
