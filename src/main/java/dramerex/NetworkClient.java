/*
 * Builds one of nine objects on each get() call, chosen by kind, from three providers and the
 * value held by an InstanceFactory. The four constructors differ only in which argument position
 * holds the InstanceFactory. That argument always goes to constant, and the three Provider2
 * arguments fill first, second and third in the order given. Each call creates a new object and,
 * for most kinds, calls get() on the providers again.
 */
package dramerex;

import android.content.Context;

import common.AdExecutor;
import app.core.AdRequestParams;
import app.core.Provider2;
import app.core.Provider3;
import common.SessionClock;
import common.SessionFactory;
import common.SettingsHolder;
import app.core.TaskHolder;

import java.util.Map;

public final class NetworkClient implements Provider3 {
    /**
     * Cases 0 to 8 are matched explicitly; any other value falls to the default branch, which
     * builds a SignalsTask.
     */
    public final int kind;
    /**
     * Its value is cast to a different type per kind (Context, AppComponent, Map, AdFormatConfig
     * or AdRequestParams), so the stored value must match the chosen kind or get() throws
     * ClassCastException.
     */
    public final InstanceFactory constant;
    public final Provider2 first;
    public final Provider2 second;
    public final Provider2 third;

    /**
     * Parameter names do not describe the stored roles; only position matters, and here the three
     * providers map to first, second and third directly.
     */
    public NetworkClient(final InstanceFactory context, final Provider2 resourceLoaderProvider, final Provider2 executorProvider, final Provider2 scheduledExecutorProvider, final int kind) {
        this.kind = kind;
        this.constant = context;
        this.first = resourceLoaderProvider;
        this.second = executorProvider;
        this.third = scheduledExecutorProvider;
    }

    public NetworkClient(final Provider2 context, final InstanceFactory resourceLoaderProvider, final Provider2 executorProvider, final Provider2 scheduledExecutorProvider, final int kind) {
        this.kind = kind;
        this.first = context;
        this.constant = resourceLoaderProvider;
        this.second = executorProvider;
        this.third = scheduledExecutorProvider;
    }

    public NetworkClient(final Provider2 context, final Provider2 resourceLoaderProvider, final InstanceFactory executorProvider, final Provider2 scheduledExecutorProvider, final int kind) {
        this.kind = kind;
        this.first = context;
        this.second = resourceLoaderProvider;
        this.constant = executorProvider;
        this.third = scheduledExecutorProvider;
    }

    /**
     * With the InstanceFactory last, the parameter named executorProvider is what fills third.
     */
    public NetworkClient(final Provider2 context, final Provider2 resourceLoaderProvider, final Provider2 executorProvider, final InstanceFactory scheduledExecutorProvider, final int kind) {
        this.kind = kind;
        this.first = context;
        this.second = resourceLoaderProvider;
        this.third = executorProvider;
        this.constant = scheduledExecutorProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                final AdExecutor value = (AdExecutor) this.first.get();
                final ShowLoadingScreenImpl showLoadingUseCase = (ShowLoadingScreenImpl) this.second.get();
                // The trailing 1 is passed through as given.
                return new SignalsTask(value, showLoadingUseCase, (Context)this.constant.value, (SignalsRecorder) this.third.get(), 1);
            }
            case 8: {
                // For example, new NetworkClient(factory, a, b, c, 8) yields new
                // AdBannerFactory(factory.value as Context, a.get(), b.get(), c.get()).
                return new AdBannerFactory((Context)this.constant.value, (BannerViewFactory) this.first.get(), (SdkCore) this.second.get(), (NetworkMonitor) this.third.get());
            }
            case 7: {
                // Passes the three providers themselves, each through
                // SingletonProvider.ensureSingleton, instead of calling get(), and reads four
                // values from the AppComponent held in constant.
                return new ResilientSignalsWrapper(SingletonProvider.ensureSingleton(this.first), SingletonProvider.ensureSingleton(this.second), SingletonProvider.ensureSingleton(this.third), ((AppComponent)this.constant.value).getServiceLocator().getVariantSettings(), ((AppComponent)this.constant.value).getServiceLocator().getOptions(), ((AppComponent)this.constant.value).getAdRequestConfig(), ((AppComponent)this.constant.value).getSettings());
            }
            case 6: {
                // Same class as kind 1, but built from an AppComponent instead of a Map and
                // without the trailing 0.
                return new SignalCollectorTask((AdExecutor) this.first.get(), (ShowLoadingScreenImpl) this.second.get(), (AppComponent) this.constant.value, (SignalsRecorder) this.third.get());
            }
            case 5: {
                return new WebSessionManager((WebSessionStore) this.first.get(), (AdFormatConfig)this.constant.value, (SdkCore) this.second.get(), (SessionClock) this.third.get());
            }
            case 4: {
                return new QualityMetricsProvider((MetricsSource) this.first.get(), (AdRequestParams)this.constant.value, (MetricsStore) this.second.get(), (SessionFactory) this.third.get());
            }
            case 3: {
                // Only first is passed as a wrapped provider; second and third are resolved now.
                return new MetadataValidator(SingletonProvider.ensureSingleton(this.first), (SignalsRecorder) this.second.get(), (SettingsHolder) this.third.get(), ((AppComponent)this.constant.value).getServiceLocator().getSignals());
            }
            case 2: {
                return new AdLoader((Context)this.constant.value, (TaskHolder) this.first.get(), (AdEventChannel) this.second.get(), (DeviceStateSource) this.third.get());
            }
            case 1: {
                return new SignalCollectorTask((AdExecutor) this.first.get(), (ShowLoadingScreenImpl) this.second.get(), (Map)this.constant.value, (SignalsRecorder) this.third.get(), 0);
            }
            case 0: {
                // Here second supplies a Map while constant supplies the AppComponent.
                return new SignalCollection((AdExecutor) this.first.get(), (Map) this.second.get(), (AppComponent)this.constant.value, (SignalsRecorder) this.third.get());
            }
        }
    }
}
