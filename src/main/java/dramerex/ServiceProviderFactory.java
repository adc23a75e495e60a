/*
 * Builds one of five service objects on each get call, chosen by kind, from one hb1, one
 * LazyProviderDelegate and two Provider2 fields. The four-argument constructors fix kind to 1, 3
 * or 4 and differ only in parameter order, which is what lets those overloads coexist; kinds 0 and
 * 2 come only from the five-argument constructor. Each branch reads the hb1's a field and asks the
 * other three for values, and a new object is returned every time.
 */
package dramerex;

import android.content.Context;

import app.core.AdRequestParams;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import app.core.TaskHolder;

public final class ServiceProviderFactory implements Provider3 {
    public final int kind;
    public final hb1 factory;
    public final LazyProviderDelegate lazy;
    public final Provider2 providerB;
    public final Provider2 providerC;

    /**
     * Takes kind as given, so any int is accepted; values outside 0 to 3 fall to the default
     * branch.
     */
    public ServiceProviderFactory(hb1 factory, Provider2 providerB, Provider2 providerC, LazyProviderDelegate lazy, int kind) {
        this.kind = kind;
        this.factory = factory;
        this.providerB = providerB;
        this.providerC = providerC;
        this.lazy = lazy;
    }

    public ServiceProviderFactory(LazyProviderDelegate lazy, Provider2 providerB, Provider2 providerC, hb1 factory) {
        this.kind = 1;
        this.lazy = lazy;
        this.providerB = providerB;
        this.providerC = providerC;
        this.factory = factory;
    }

    public ServiceProviderFactory(Provider2 providerB, Provider2 providerC, hb1 factory, LazyProviderDelegate lazy) {
        this.kind = 3;
        this.providerB = providerB;
        this.providerC = providerC;
        this.factory = factory;
        this.lazy = lazy;
    }

    public ServiceProviderFactory(hb1 factory, LazyProviderDelegate lazy, Provider2 providerB, Provider2 providerC) {
        this.kind = 4;
        this.factory = factory;
        this.lazy = lazy;
        this.providerB = providerB;
        this.providerC = providerC;
    }

    @Override
    public final Object get() {
               Context context;
               TaskHolder taskHolder;
        switch (this.kind) {
            case 0 -> {
                context = (Context)this.factory.a;
                AdContext adContext = (AdContext)this.providerB.get();
                SessionHolder sessionHolder = (SessionHolder)this.providerC.get();
                taskHolder = (TaskHolder)this.lazy.get();
                return new ContextSessionHandler(context, adContext, sessionHolder, taskHolder);
            }
            case 1 -> {
                // Unlike the other branches, the lazy delegate is resolved first here.
                taskHolder = (TaskHolder)this.lazy.get();
                CacheStore cacheStore = (CacheStore)this.providerB.get();
                TokenGenerator tokenGenerator = (TokenGenerator)this.providerC.get();
                SdkVersion sdkVersion = (SdkVersion)this.factory.a;
                // Each getClass call throws NullPointerException for a null value, so all four
                // dependencies must resolve before an AdRequestBuilder, which takes no arguments,
                // is built.
                taskHolder.getClass();
                cacheStore.getClass();
                tokenGenerator.getClass();
                sdkVersion.getClass();
                return new AdRequestBuilder();
            }
            case 2 -> {
                context = (Context)this.factory.a;
                AdContext adContext = (AdContext)this.providerB.get();
                SessionHolder sessionHolder = (SessionHolder)this.providerC.get();
                taskHolder = (TaskHolder)this.lazy.get();
                // Same inputs and fetch order as kind 0; only the class constructed differs.
                return new ContextSessionWorker(context, adContext, sessionHolder, taskHolder);
            }
            case 3 -> {
                // Kind 3 reads providerB and providerC before the hb1 and the lazy delegate.
                AdRequestParams requestParams = (AdRequestParams)this.providerB.get();
                AppParamProvider paramProvider = (AppParamProvider)this.providerC.get();
                AdConfiguration configuration = (AdConfiguration)this.factory.a;
                taskHolder = (TaskHolder)this.lazy.get();
                return new RewardEventLogger(requestParams, paramProvider, configuration, taskHolder);
            }
            // Covers kind 4 and any kind outside 0 to 3; here lazy yields a Logger2 rather than a
            // TaskHolder.
            default -> {
                context = (Context)this.factory.a;
                Logger2 logger = (Logger2)this.lazy.get();
                EventLoggerFactory loggerFactory = (EventLoggerFactory)this.providerB.get();
                AdContext adContext = (AdContext)this.providerC.get();
                return new AppParamProvider(context, logger, loggerFactory, adContext);
            }
        }
    }
}
