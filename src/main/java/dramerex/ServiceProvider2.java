/*
 * Dependency provider that builds one of two objects, chosen by the constructor used. The first
 * constructor sets variant 0, and get then returns an AdFormatService. The second sets variant 1,
 * and get then returns a Listener. The same six fields hold different dependencies in each
 * variant, and get resolves them on every call, returning a new object each time.
 */
package dramerex;

import android.content.Context;

import app.core.CoroutineContextHolder;
import app.core.FeatureFlags;
import app.core.Provider2;
import app.core.Provider3;
import app.core.TaskHolder;
import app.core.TraceService;

import java.util.Optional;

public final class ServiceProvider2 implements Provider3 {
    public final InstanceHolder contextProvider;
    public final Provider2 configProvider;
    public final LazyProviderDelegate coroutineScopeProvider;
    public final LazyProviderDelegate delegateProvider;
    public final Provider2 serviceProvider;
    public final Provider2 stringProvider;
    /**
     * Set by the constructor, 0 for the first and 1 for the second; get sends any value other than
     * 0 to the Listener branch.
     */
    public final int variant;

    public ServiceProvider2(LazyProviderDelegate lazyProviderDelegate, InstanceHolder instanceHolder, LazyProviderDelegate lazyProviderDelegate2, Provider2 provider2, Provider2 provider22, Provider2 provider23) {
        this.variant = 0;
        this.coroutineScopeProvider = lazyProviderDelegate;
        this.contextProvider = instanceHolder;
        this.delegateProvider = lazyProviderDelegate2;
        this.configProvider = provider2;
        this.serviceProvider = provider22;
        this.stringProvider = provider23;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0: {
                TaskHolder taskHolder = (TaskHolder) this.coroutineScopeProvider.get();
                // In this variant, contextProvider holds an AdConfiguration and configProvider
                // supplies FeatureFlags. The other branch reads the same fields as Context and
                // CoroutineContextHolder, so a field filled for the wrong variant fails these
                // casts.
                AdConfiguration adConfiguration = (AdConfiguration) this.contextProvider.value;
                AdSettings adSettings = (AdSettings) this.delegateProvider.get();
                FeatureFlags featureFlags = (FeatureFlags) this.configProvider.get();
                TraceService traceService = (TraceService) this.serviceProvider.get();
                Optional optional = (Optional) this.stringProvider.get();
                // Each resolved dependency is null-checked, so a missing one throws
                // NullPointerException before the AdFormatService is created.
                taskHolder.getClass();
                adConfiguration.getClass();
                adSettings.getClass();
                featureFlags.getClass();
                traceService.getClass();
                optional.getClass();
                return new AdFormatService();
            }
            default:
                Context context = (Context) this.contextProvider.value;
                CoroutineContextHolder contextHolder = (CoroutineContextHolder) this.configProvider.get();
                TaskHolder taskHolder = (TaskHolder) this.coroutineScopeProvider.get();
                Logger2 logger2 = (Logger2) this.delegateProvider.get();
                AutoEventLoggerFactoryImpl autoEventLoggerFactoryImpl = (AutoEventLoggerFactoryImpl) this.serviceProvider.get();
                String str = (String) this.stringProvider.get();
                Listener listener = new Listener(context, contextHolder, taskHolder, logger2, autoEventLoggerFactoryImpl, str);
                return listener;
        }
    }

    /**
     * This constructor's parameter order differs from the first: the instance holder comes first
     * and the coroutine scope third. Choosing the other constructor changes which branch of get
     * runs and what each field holds.
     */
    public ServiceProvider2(InstanceHolder instanceHolder, Provider2 provider2, LazyProviderDelegate lazyProviderDelegate, LazyProviderDelegate lazyProviderDelegate2, Provider2 provider22, Provider2 provider23) {
        this.variant = 1;
        this.contextProvider = instanceHolder;
        this.configProvider = provider2;
        this.coroutineScopeProvider = lazyProviderDelegate;
        this.delegateProvider = lazyProviderDelegate2;
        this.serviceProvider = provider22;
        this.stringProvider = provider23;
    }
}
