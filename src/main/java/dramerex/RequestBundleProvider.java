/*
 * On every call, get builds a new object from three providers. The constructor used sets kind: the
 * one taking ProviderDelegate second sets kind 0 and yields a SignalEmitter; the one taking it
 * first sets kind 1 and yields a ViewVisibilityObserver.
 */
package dramerex;

import app.core.Provider2;
import app.core.Provider3;
import app.core.TaskHolder;

import java.util.Optional;

public final class RequestBundleProvider implements Provider3 {
    public final int kind;
    public final ProviderDelegate optionalProvider;
    public final Provider2 primaryProvider;
    public final Provider2 secondaryProvider;

    public RequestBundleProvider(Provider2 primaryProvider, ProviderDelegate optionalProvider, Provider2 secondaryProvider) {
        this.kind = 0;
        this.primaryProvider = primaryProvider;
        this.optionalProvider = optionalProvider;
        this.secondaryProvider = secondaryProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                // Kind 0 reads the AdLoader, then the Optional, then the TaskHolder; a provider
                // that returns another type fails here with ClassCastException.
                AdLoader adLoader = (AdLoader) this.primaryProvider.get();
                Optional optional = (Optional) this.optionalProvider.get();
                TaskHolder taskHolder = (TaskHolder) this.secondaryProvider.get();
                return new SignalEmitter(adLoader, optional, taskHolder);
            }
            default: {
                // Kind 1 gives the Provider2 fields other roles: primary supplies the TaskHolder
                // and secondary the AdContext.
                Optional optional = (Optional) this.optionalProvider.get();
                TaskHolder taskHolder = (TaskHolder) this.primaryProvider.get();
                AdContext adContext = (AdContext) this.secondaryProvider.get();
                return new ViewVisibilityObserver(optional, taskHolder, adContext);
            }
        }
    }

    public RequestBundleProvider(ProviderDelegate optionalProvider, Provider2 primaryProvider, Provider2 secondaryProvider) {
        this.kind = 1;
        this.optionalProvider = optionalProvider;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }
}
