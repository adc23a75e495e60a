/*
 * Holds the providers and factories of a dependency graph and hands out two of its objects on
 * request. Every field is public and not final, and nothing here assigns one. Each getter asks a
 * single provider for its value and casts the result, so that provider must be set before the
 * getter runs.
 */
package dramerex;

import app.core.ComponentGraph;
import app.core.Provider2;

public final class AdComponent implements ComponentGraph {
    /**
     * Of all these fields, the two getters below read only sessionProvider and presenterProvider.
     */
    public Provider2 networkProvider;
    public Provider2 parserProvider;
    public Provider2 writerProvider;
    public Provider2 readerProvider;
    public Provider2 mapperProvider;
    public Provider2 sessionProvider;
    public Provider2 presenterProvider;
    public Provider2 tokenProvider;
    public Provider2 fetcherProvider;
    public Provider2 reporterProvider;
    public Provider2 bridgeProvider;
    public InstanceFactory contextFactory;
    public Provider2 pageProvider;
    public InstanceFactory scopeFactory;
    public InstanceFactory handlerFactory;
    public ProviderDelegate loaderA;
    public ProviderDelegate loaderB;
    public ProviderDelegate loaderC;
    public Provider2 cacheProvider;
    public InstanceFactory cacheFactory;
    public ComponentProvider3 dispatcher;
    public ProviderDelegate loaderD;
    public InstanceFactory channelFactory;
    public InstanceFactory sessionFactory;
    public Provider2 clockProvider;
    public InstanceFactory timerFactory;
    public LazyProviderDelegate lifecycle;
    public InstanceFactory listenerFactory;
    public Provider2 storeProvider;
    public ListHolder registry;
    public Provider2 queueProvider;
    public Provider2 executorProvider;
    public InstanceFactory executorFactory;
    public ComponentProvider pool;
    public Provider2 configProvider;

    @Override
    public final app.core.NativeAdHolder getNativeAdHolder() {
        // The value is cast to NativeAdController, so sessionProvider must yield that type or the
        // cast throws ClassCastException.
        return (NativeAdController) this.sessionProvider.get();
    }

    @Override
    public final AdPresenter getPresenter() {
        // presenterProvider must yield an AdPresenter for this cast to succeed.
        return (AdPresenter) this.presenterProvider.get();
    }
}
