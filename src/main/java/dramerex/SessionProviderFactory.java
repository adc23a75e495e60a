/*
 * Provider with two modes fixed by the constructor used: the one taking an hb1 first sets kind 1
 * and makes get build a new AdViewController, while the one taking two ModuleFactory arguments
 * first sets kind 0 and makes get build a new AdPreloadManager. The fields are shared by both
 * modes but hold different dependencies in each, so a field's name fits at most one mode. Each get
 * call constructs a new object and caches nothing.
 */
package dramerex;

import android.view.View;

import app.core.AdRequestParams;
import app.core.AdViewServices;
import app.core.PreloadSettings;
import app.core.SessionHolder;
import app.core.TaskHolder;

import app.core.lm2;
import app.core.y13;

import java.util.Optional;

public final class SessionProviderFactory
implements y13 {
    public final y13 viewProvider;
    public final lm2 sessionProvider;
    public final lm2 storeProvider;
    public final lm2 commonConfigProvider;
    public final lm2 configProvider;
    public final lm2 timerProvider;
    public final ModuleFactory clientProvider;
    public final lm2 settingsProvider;
    public final lm2 responseProvider;
    public final lm2 tokenProvider;
    public final lm2 pathProvider;
    public final lm2 auxiliaryProvider;
    public final lm2 paramsProvider;
    /**
     * 0 selects AdPreloadManager and any other value AdViewController; only the constructors set
     * it, to 0 or 1.
     */
    public final int kind;

    /**
     * Kind 1 mode: get casts viewProvider, storeProvider, commonConfigProvider and pathProvider
     * back to hb1 and reads field a directly, so those four arguments must stay hb1 and are not
     * invoked.
     */
    public SessionProviderFactory(hb1 viewProvider, lm2 sessionProvider, hb1 storeProvider, hb1 commonConfigProvider, lm2 configProvider, lm2 timerProvider, ModuleFactory clientProvider, lm2 settingsProvider, lm2 responseProvider, lm2 tokenProvider, hb1 pathProvider, lm2 auxiliaryProvider, lm2 paramsProvider) {
        this.kind = 1;
        this.viewProvider = viewProvider;
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.commonConfigProvider = commonConfigProvider;
        this.configProvider = configProvider;
        this.timerProvider = timerProvider;
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.responseProvider = responseProvider;
        this.tokenProvider = tokenProvider;
        this.pathProvider = pathProvider;
        this.auxiliaryProvider = auxiliaryProvider;
        this.paramsProvider = paramsProvider;
    }

    /**
     * Kind 0 mode: get casts the five ServiceFactory fields back and passes them, with the
     * TypedSupplier, to AdPreloadManager as providers rather than values.
     */
    public SessionProviderFactory(ModuleFactory clientProvider, ModuleFactory viewProvider, lm2 sessionProvider, lm2 configProvider, lm2 timerProvider, lm2 settingsProvider, ServiceFactory storeProvider, ServiceFactory commonConfigProvider, ServiceFactory tokenProvider, ServiceFactory pathProvider, ServiceFactory auxiliaryProvider, TypedSupplier paramsProvider, lm2 responseProvider) {
        this.kind = 0;
        this.clientProvider = clientProvider;
        this.viewProvider = viewProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
        this.timerProvider = timerProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
        this.commonConfigProvider = commonConfigProvider;
        this.tokenProvider = tokenProvider;
        this.pathProvider = pathProvider;
        this.auxiliaryProvider = auxiliaryProvider;
        this.paramsProvider = paramsProvider;
        this.responseProvider = responseProvider;
    }

    @Override
    public final Object get() {
        // case 0 falls through its empty label to the AdPreloadManager code after the switch;
        // default returns from inside its block.
        switch (this.kind) {
            default: {
                View view = (View)((hb1)this.viewProvider).a;
                // In this mode sessionProvider supplies the ad unit id, timerProvider the
                // Optional, clientProvider the callback handler, settingsProvider the event sink
                // and tokenProvider the click handler.
                String adUnitId = (String)this.sessionProvider.get();
                AdConfiguration adConfiguration = (AdConfiguration)((hb1)this.storeProvider).a;
                CommonConfiguration commonConfiguration = (CommonConfiguration)((hb1)this.commonConfigProvider).a;
                TraceMetaSet traceMetaSet = (TraceMetaSet)this.configProvider.get();
                Optional optional = (Optional)this.timerProvider.get();
                AdCallbackHandler adCallbackHandler = (AdCallbackHandler)this.clientProvider.get();
                AdEventSink adEventSink = (AdEventSink)this.settingsProvider.get();
                AdResponseHandler adResponseHandler = (AdResponseHandler)this.responseProvider.get();
                ClickHandler clickHandler = (ClickHandler)this.tokenProvider.get();
                SequenceCounter sequenceCounter = (SequenceCounter)((hb1)this.pathProvider).a;
                AdViewServices adViewServices = (AdViewServices)this.auxiliaryProvider.get();
                AdRequestParams adRequestParams = (AdRequestParams)this.paramsProvider.get();
                return new AdViewController(view, adUnitId, adConfiguration, commonConfiguration, traceMetaSet, optional, adCallbackHandler, adEventSink, adResponseHandler, clickHandler, sequenceCounter, adViewServices, adRequestParams);
            }
            case 0: 
        }
        // Here clientProvider yields the TaskHolder, viewProvider the Logger2, sessionProvider the
        // AdRequestFactory, configProvider the SessionHolder and timerProvider the CsrbConfig.
        TaskHolder taskHolder = (TaskHolder)this.clientProvider.get();
        Logger2 logger2 = (Logger2)((ModuleFactory)this.viewProvider).get();
        AdRequestFactory adRequestFactory = (AdRequestFactory)this.sessionProvider.get();
        SessionHolder sessionHolder = (SessionHolder)this.configProvider.get();
        CsrbConfig csrbConfig = (CsrbConfig)this.timerProvider.get();
        PreloadSettings preloadSettings = (PreloadSettings)this.settingsProvider.get();
        SettingsManager settingsManager = (SettingsManager)this.responseProvider.get();
        // The five ServiceFactory providers go in constructor order, parameters 7 to 11 of the
        // kind 0 constructor, while responseProvider, last there, supplies the SettingsManager
        // passed last here.
        return new AdPreloadManager(taskHolder, logger2, adRequestFactory, sessionHolder, csrbConfig, preloadSettings, (ServiceFactory)this.storeProvider, (ServiceFactory)this.commonConfigProvider, (ServiceFactory)this.tokenProvider, (ServiceFactory)this.pathProvider, (ServiceFactory)this.auxiliaryProvider, (TypedSupplier)this.paramsProvider, settingsManager);
    }
}
