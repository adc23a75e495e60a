/*
 * Supplies one of two objects on each get() call, chosen by the constructor used: an AdComponent
 * built from a context and six providers, or a RequestContext filled from a session and five
 * providers. Each get() queries the providers again and builds a new object, so whether results
 * are shared depends on the providers. The int from settingsProvider becomes the RequestContext's
 * index.
 */
package dramerex;

import android.content.Context;

import core.AdSession;
import core.CachedProvider;
import core.DependencyProvider;
import core.FormatHandler;
import core.RequestContext;
import core.SignalSource;
import app.core.TaskHolder;

public final class ComponentProvider4 implements DependencyProvider {
    // Selects which object get() builds.
    public final int variant;
    public final InstanceFactory instanceFactory;
    public final CachedProvider csrbConfigProvider;
    /**
     * Gives a RequestInfo in variant 0 and an EventTracker in variant 1; the handler, loader and
     * settings providers likewise change their result type with the variant.
     */
    public final CachedProvider detailsProvider;
    public final LazyProviderDelegate taskHolderProvider;
    public final CachedProvider handlerProvider;
    public final CachedProvider loaderProvider;
    /**
     * In variant 1 this must yield a non-null Integer, since get() unboxes it to an int; a null
     * there throws NullPointerException.
     */
    public final CachedProvider settingsProvider;

    /**
     * Sets variant 0; the type of the first parameter, InstanceFactory rather than
     * LazyProviderDelegate, is what tells this overload from the other.
     */
    public ComponentProvider4(InstanceFactory instanceFactory, CachedProvider csrbConfigProvider, CachedProvider detailsProvider,
            LazyProviderDelegate taskHolderProvider, CachedProvider handlerProvider, CachedProvider loaderProvider,
            CachedProvider settingsProvider) {
        variant = 0;
        this.instanceFactory = instanceFactory;
        this.csrbConfigProvider = csrbConfigProvider;
        this.detailsProvider = detailsProvider;
        this.taskHolderProvider = taskHolderProvider;
        this.handlerProvider = handlerProvider;
        this.loaderProvider = loaderProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Sets variant 1, so get() builds a RequestContext.
     */
    public ComponentProvider4(LazyProviderDelegate taskHolderProvider, InstanceFactory instanceFactory,
            CachedProvider csrbConfigProvider, CachedProvider detailsProvider, CachedProvider handlerProvider,
            CachedProvider loaderProvider, CachedProvider settingsProvider) {
        variant = 1;
        this.taskHolderProvider = taskHolderProvider;
        this.instanceFactory = instanceFactory;
        this.csrbConfigProvider = csrbConfigProvider;
        this.detailsProvider = detailsProvider;
        this.handlerProvider = handlerProvider;
        this.loaderProvider = loaderProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        switch (variant) {
            case 0:
                {
                    // The context is read from the factory's instance field, not fetched through a
                    // provider.
                    Context context = (Context) instanceFactory.instance;
                    CsrbConfig csrbConfig = (CsrbConfig) csrbConfigProvider.get();
                    RequestInfo requestInfo = (RequestInfo) detailsProvider.get();
                    TaskHolder taskHolder = (TaskHolder) taskHolderProvider.get();
                    SignalSource signalSource = (SignalSource) handlerProvider.get();
                    AdRequestFactory adRequestFactory = (AdRequestFactory) loaderProvider.get();
                    AdConfiguration adConfiguration = (AdConfiguration) settingsProvider.get();
                    return new AdComponent(context, csrbConfig, requestInfo, taskHolder, signalSource, adRequestFactory,
                            adConfiguration);
                }
            // Reached for variant 1 and for any value other than 0, though the two constructors
            // set only 0 or 1.
            default:
                {
                    TaskHolder taskHolder = (TaskHolder) taskHolderProvider.get();
                    AdSession session = (AdSession) instanceFactory.instance;
                    CsrbConfig csrbConfig = (CsrbConfig) csrbConfigProvider.get();
                    EventTracker eventTracker = (EventTracker) detailsProvider.get();
                    FormatHandler formatHandler = (FormatHandler) handlerProvider.get();
                    ResourceLoader resourceLoader = (ResourceLoader) loaderProvider.get();
                    int intValue = (Integer) settingsProvider.get();
                    // Each getClass call throws NullPointerException if its value is null, so a
                    // missing dependency fails before the RequestContext is built.
                    taskHolder.getClass();
                    session.getClass();
                    csrbConfig.getClass();
                    eventTracker.getClass();
                    formatHandler.getClass();
                    resourceLoader.getClass();
                    RequestContext requestContext = new RequestContext(0);
                    requestContext.taskHolder = taskHolder;
                    requestContext.session = session;
                    requestContext.eventTracker = eventTracker;
                    requestContext.formatHandler = formatHandler;
                    requestContext.resourceLoader = resourceLoader;
                    // Example: a settings provider that yields 3 gives the context index 3.
                    requestContext.index = intValue;
                    return requestContext;
                }
        }
    }
}
