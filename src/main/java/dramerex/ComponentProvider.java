/*
 * Builds one dependency object per call to get(), with kind choosing which of fifteen recipes
 * runs. Each recipe reads moduleHolder.instance as a fixed module value and calls firstProvider
 * and secondProvider for the rest. The casts must match what was wired for that kind, or a
 * ClassCastException follows. Most kinds construct a new object on each call, while kinds 6, 9 and
 * 10 choose and return an object from one of the two providers.
 */
package dramerex;

import android.content.Context;

import app.core.AdRequestParams;
import app.core.BuilderChecks;
import core.DeviceInfoSignalsTask;
import core.LazyValue;
import core.LoaderVariant;
import app.core.Provider2;
import app.core.Provider3;
import core.ServiceVariant;
import app.core.SessionHolder;
import core.SignalTaskConfig;

import java.util.concurrent.ExecutorService;

public final class ComponentProvider implements Provider3 {
    /**
     * Selects the recipe in get(). Values 0 to 13 have their own case, and any other value falls
     * to the default.
     */
    public final int kind;
    public final InstanceFactory moduleHolder;
    public final Provider2 firstProvider;
    public final Provider2 secondProvider;

    /**
     * The three constructors differ only in parameter order and store the same four fields, so
     * call sites can pass the module holder in first, second or third place.
     */
    public ComponentProvider(InstanceFactory moduleHolder, Provider2 firstProvider, Provider2 secondProvider, int kind) {
        this.kind = kind;
        this.moduleHolder = moduleHolder;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public ComponentProvider(Provider2 firstProvider, InstanceFactory moduleHolder, Provider2 secondProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.moduleHolder = moduleHolder;
        this.secondProvider = secondProvider;
    }

    public ComponentProvider(Provider2 firstProvider, Provider2 secondProvider, InstanceFactory moduleHolder, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.moduleHolder = moduleHolder;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                CsrbConfig csrbConfig = (CsrbConfig) firstProvider.get();
                PresenterConfig presenterConfig = (PresenterConfig) secondProvider.get();
                AdFormat2 adFormat = (AdFormat2) moduleHolder.instance;
                return new FormatComponent(csrbConfig, presenterConfig, adFormat);
            case 1:
                Context context = (Context) firstProvider.get();
                SessionHolder sessionHolder = (SessionHolder) secondProvider.get();
                ExecutorService executor = (ExecutorService) moduleHolder.instance;
                return new BackgroundService(context, sessionHolder, executor);
            case 2:
                Context context2 = (Context) moduleHolder.instance;
                ActivityHolder activityHolder = (ActivityHolder) firstProvider.get();
                CsrbConfig csrbConfig2 = (CsrbConfig) secondProvider.get();
                return new ScreenVisibilityChecker(context2, activityHolder, csrbConfig2);
            case 3:
                SessionHolder sessionHolder2 = (SessionHolder) firstProvider.get();
                SessionHelper sessionHelper = (SessionHelper) secondProvider.get();
                AdConfig adConfig = (AdConfig) moduleHolder.instance;
                // Only the settings value is handed on, read once when this validator is built.
                return new ProgramValidator(sessionHolder2, sessionHelper, adConfig.getSettings().getValue());
            case 4:
                Context context3 = (Context) moduleHolder.instance;
                // The first provider is not called here. The store receives a LazyValue over it
                // instead.
                LazyValue lazyFirst = SingletonProvider.ensureSingleton(firstProvider);
                SessionHelper sessionHelper2 = (SessionHelper) secondProvider.get();
                return new PreferencesStore(context3, context3.getSharedPreferences("", 0), lazyFirst, sessionHelper2);
            case 5:
                Context context4 = (Context) moduleHolder.instance;
                // Unboxing throws NullPointerException if the provider yields null.
                int intValue = (Integer) firstProvider.get();
                InitConfigHolder initConfigHolder = (InitConfigHolder) secondProvider.get();
                return new ConfigComponent(context4, intValue, initConfigHolder);
            case 6:
                CommonConfiguration commonConfiguration = (CommonConfiguration) moduleHolder.instance;
                // getClass() here and on each fetched service acts as a null check, throwing
                // NullPointerException instead of returning null.
                commonConfiguration.getClass();
                ServiceVariant serviceVariant;
                // Only the chosen provider is called. For example, with useSecondary true,
                // firstProvider is never touched.
                if (commonConfiguration.useSecondary) {
                    Object secondService = secondProvider.get();
                    secondService.getClass();
                    serviceVariant = (ServiceVariant) secondService;
                } else {
                    Object firstService = firstProvider.get();
                    firstService.getClass();
                    serviceVariant = (ServiceVariant) firstService;
                }
                return serviceVariant;
            case 7:
                RateLimiter rateLimiter = (RateLimiter) firstProvider.get();
                AdRequestParams adRequestParams = (AdRequestParams) moduleHolder.instance;
                AdFormat2 adFormat2 = (AdFormat2) secondProvider.get();
                return new AdShowController(rateLimiter, adRequestParams, adFormat2);
            case 8:
                Context context5 = (Context) moduleHolder.instance;
                String value = (String) firstProvider.get();
                AdSignalsLoader adSignalsLoader = (AdSignalsLoader) secondProvider.get();
                return new UserAgentProvider(context5, value, adSignalsLoader);
            case 9:
                CommonConfiguration commonConfiguration2 = (CommonConfiguration) moduleHolder.instance;
                // Works like kind 6, but both providers are null-checked up front even though only
                // one of them is then called.
                commonConfiguration2.getClass();
                Provider2 first = firstProvider;
                first.getClass();
                Provider2 second = secondProvider;
                second.getClass();
                BaseAdController baseAdController;
                if (commonConfiguration2.useSecondary) {
                    Object secondController = second.get();
                    secondController.getClass();
                    baseAdController = (BaseAdController) secondController;
                } else {
                    Object firstController = first.get();
                    firstController.getClass();
                    baseAdController = (BaseAdController) firstController;
                }
                return baseAdController;
            case 10:
                // Both providers are wrapped, but only the LazyValue chosen by isPrimaryVariant
                // has get() called on it.
                LazyValue lazyFirst2 = SingletonProvider.ensureSingleton(firstProvider);
                LazyValue lazySecond = SingletonProvider.ensureSingleton(secondProvider);
                LoaderVariant loaderVariant;
                if (((AdConfig) moduleHolder.instance).isPrimaryVariant()) {
                    loaderVariant = (LoaderVariant) lazyFirst2.get();
                } else {
                    loaderVariant = (LoaderVariant) lazySecond.get();
                }
                // A null from the chosen loader is rejected by BuilderChecks rather than returned.
                BuilderChecks.checkNotNull(loaderVariant);
                return loaderVariant;
            case 11:
                PreferencesStore preferencesStore = (PreferencesStore) firstProvider.get();
                ExecutorService executor2 = (ExecutorService) moduleHolder.instance;
                SessionHelper sessionHelper3 = (SessionHelper) secondProvider.get();
                return new PreferencesTask(preferencesStore, executor2, sessionHelper3);
            case 12:
                Context context6 = (Context) moduleHolder.instance;
                WebViewProfileManager webViewProfileManager = (WebViewProfileManager) firstProvider.get();
                CsrbConfig csrbConfig3 = (CsrbConfig) secondProvider.get();
                return new WebViewComponent(context6, webViewProfileManager, csrbConfig3);
            case 13:
                CsrbConfig csrbConfig4 = (CsrbConfig) firstProvider.get();
                Context context7 = (Context) moduleHolder.instance;
                DeviceTierProvider deviceTierProvider = (DeviceTierProvider) secondProvider.get();
                return new DeviceTierComponent(csrbConfig4, context7, deviceTierProvider);
            // Reached for kind 14 and any other unlisted value. A session for the device-info
            // signals event is requested from the helper on every call.
            default:
                SignalTaskConfig signalTaskConfig = (SignalTaskConfig) moduleHolder.instance;
                DexFallbackLoader dexFallbackLoader = (DexFallbackLoader) firstProvider.get();
                SessionHelper sessionHelper4 = (SessionHelper) secondProvider.get();
                return new DeviceInfoSignalsTask("", "", signalTaskConfig, dexFallbackLoader, sessionHelper4.createSession(EventId.EVENT_ID_DEVICE_INFO_SIGNALS_TASK));
        }
    }
}
