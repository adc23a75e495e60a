/*
 * Builds one of eight service objects on each get() call, choosing by the kind given at
 * construction. For each case it pulls three dependencies from its providers, casts them to the
 * types that case needs and passes them to the constructor. No result is cached, so every call
 * builds a new object and calls get() on all three providers.
 */
package dramerex;

import app.core.BundleAdapter;
import app.core.BundleAdapterBuilder;
import dramerex.LazyProviderDelegate;
import app.core.NetworkClient;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import app.core.TaskHolder;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

public final class ServiceFactory5 implements Provider3 {
    /**
     * Selects the product: 0 to 6 map to the numbered cases, and any other value, including
     * negatives, builds a PrivacySettingsUpdater.
     */
    public final int kind;
    public final LazyProviderDelegate thirdProvider;
    public final Provider2 firstProvider;
    public final Provider2 secondProvider;

    /**
     * All three constructors store the same fields. They differ only in where the
     * LazyProviderDelegate sits in the argument list, while the two Provider2 arguments always
     * fill firstProvider and then secondProvider.
     */
    public ServiceFactory5(LazyProviderDelegate lazyProviderDelegate, Provider2 provider1, Provider2 provider2, int kind) {
        this.kind = kind;
        this.thirdProvider = lazyProviderDelegate;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
    }
    public ServiceFactory5(Provider2 provider1, LazyProviderDelegate lazyProviderDelegate, Provider2 provider2, int kind) {
        this.kind = kind;
        this.firstProvider = provider1;
        this.thirdProvider = lazyProviderDelegate;
        this.secondProvider = provider2;
    }

    public ServiceFactory5(Provider2 provider1, Provider2 provider2, LazyProviderDelegate lazyProviderDelegate, int kind) {
        this.kind = kind;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
        this.thirdProvider = lazyProviderDelegate;
    }




    @Override
    public final Object get() {
        // Each case assumes its providers return the exact types it casts to; a mismatch throws
        // ClassCastException at this call.
        switch (this.kind) {
            // Builds an AdEventDispatcher from a network client, an AdContext and an event
            // listener.
            case 0:
                NetworkClient firstProvider = (NetworkClient) this.firstProvider.get();
                AdContext secondProvider = (AdContext) this.secondProvider.get();
                Object lazyProvider = this.thirdProvider.get();

                return new AdEventDispatcher(
                        firstProvider,
                        secondProvider,
                        (AdEventListener) lazyProvider
                );

            // Builds an AdSession2 from app parameters, a task holder and an AdContext.
            case 1:
                AppParamProvider appParamProvider = (AppParamProvider) this.firstProvider.get();
                TaskHolder taskHolder = (TaskHolder) this.thirdProvider.get();
                AdContext secondContext = (AdContext) this.secondProvider.get();

                return new AdSession2(appParamProvider, taskHolder, secondContext);


            // Builds RequestDependencies. A fresh BundleAdapter is built on each call, with the
            // Android bundle type adapter registered before build().
            case 2:
                AdInspectorController adInspectorController = (AdInspectorController) this.thirdProvider.get();
                SessionHolder sessionHolder = (SessionHolder) this.firstProvider.get();
                BundleAdapterBuilder bundleAdapterBuilder =
                        new BundleAdapterBuilder();
                bundleAdapterBuilder.addTypeAdapterFactory(new AndroidBundleTypeAdapterFactory());
                BundleAdapter bundleAdapter = bundleAdapterBuilder.build();
                AdContext moduleConfiguration = (AdContext) this.secondProvider.get();

                return new RequestDependencies(adInspectorController, sessionHolder, bundleAdapter, moduleConfiguration);

            // Builds a CustomTabsHandler from a component, a task holder and an AdContext.
            case 3:
                Object component = this.firstProvider.get();
                TaskHolder coroutineScope =
                        (TaskHolder) this.thirdProvider.get();
                AdContext adApplication = (AdContext) this.secondProvider.get();

                return new CustomTabsHandler(
                        (AdServiceComponent2) component,
                        coroutineScope,
                        adApplication
                );
            // Builds an EventLoggerFactory. Unlike most cases, the callback comes from
            // firstProvider and the SessionHolder comes from secondProvider.
            case 4:
                Object adLoaderComponent = this.firstProvider.get();
                AdEventListener adEventReporter = (AdEventListener) this.thirdProvider.get();
                SessionHolder sessionHolderll = (SessionHolder) this.secondProvider.get();
                EventLoggerFactory adEventFactory = new EventLoggerFactory((AdCallback) adLoaderComponent, adEventReporter, sessionHolderll);

                return adEventFactory;


            // Builds a BackgroundTask, with the task holder from the lazy delegate and the session
            // from firstProvider.
            case 5:
                TaskHolder taskHolder1 = (TaskHolder) this.thirdProvider.get();
                SessionHolder sessionHolder2 = (SessionHolder) this.firstProvider.get();
                AdContext moduleConfiguration2 = (AdContext) this.secondProvider.get();
                return new BackgroundTask(taskHolder1,sessionHolder2,moduleConfiguration2);

            // Builds a PreconnectTask, with the AdContext coming from firstProvider rather than
            // secondProvider.
            case 6:
                AdContext ad= (AdContext) this.firstProvider.get();
                NetworkClient networkClient = (NetworkClient) this.secondProvider.get();
                TaskHolder coroutineScope2 = (TaskHolder) this.thirdProvider.get();



                return new PreconnectTask(ad, networkClient, coroutineScope2);
            default:


                // Builds a PrivacySettingsUpdater from an event listener, a clock and a float flag
                // holder.
                Object lazyProviderDelegate = this.thirdProvider.get();
                ClockProvider moduleClock = (ClockProvider) this.firstProvider.get();
                FloatFlagHolder floatFlagHolder = (FloatFlagHolder) this.secondProvider.get();

                PrivacySettingsUpdater privacySettingsUpdater = new PrivacySettingsUpdater((AdEventListener) lazyProviderDelegate,
                        moduleClock,
                        floatFlagHolder);

                return privacySettingsUpdater;

        }
    }
}
