/*
 * A single Provider3 whose get() builds one of eight kinds of ad object, chosen by the kind field.
 * Six constructors each fix a kind, and the seventh takes the kind as an argument. The fourteen
 * supplier fields are shared by every kind, so what a field holds depends on the kind. It also
 * decides whether get() calls the field's get(), reads an InstanceFactory's instance directly, or
 * passes the supplier on unresolved; the field names do not describe what they hold. Every get()
 * call builds a new object and asks each needed supplier again, so whether dependencies are shared
 * is up to those suppliers.
 */
package dramerex;

import android.content.Context;

import app.core.AdEventBus;
import app.core.AdLifecycleTracker;
import app.core.AdLoadTracker;
import app.core.AdRequestCounter;
import app.core.AdRequestHolder;
import app.core.AdRequestParams;
import app.core.NetworkClient;
import app.core.PersistentStore;
import app.core.Provider2;
import app.core.Provider3;
import app.core.RequestSettings;
import app.core.RequestWrapper;
import app.core.SessionHolder;
import app.core.TaskHolder;

import java.util.Optional;

public final class DependencyProvider implements Provider3 {
    /**
     * Chooses the branch in get(). The values 0 to 6 each have their own case, and any other value
     * falls to the default branch, which builds a PreloadRequestJob.
     */
    public final int kind;
    /**
     * How each of these fields is read depends on the kind. It may be resolved with get(), read as
     * InstanceFactory.instance, cast to LazyProviderDelegate or ServiceFactory, or passed on
     * unresolved; the constructor that fixes each kind shows which.
     */
    public final Provider2 holder;
    public final Provider2 primarySupplier;
    public final Provider2 contextSupplier;
    public final Provider2 secondarySupplier;
    public final Provider2 thirdSupplier;
    public final Provider2 flagSupplier;
    public final Provider2 extraSupplier;
    public final Provider2 intSupplier;
    public final Provider2 stringSupplier;
    public final Provider2 boolSupplier;
    public final Provider2 fifthSupplier;
    public final Provider2 sixthSupplier;
    public final Provider2 seventhSupplier;
    public final Provider2 eighthSupplier;

    /**
     * Layout for kind 0, a BannerRendererFactory. holder is the ServiceFactory, passed on itself.
     * contextSupplier, fifthSupplier and seventhSupplier are InstanceFactory objects whose
     * instance is read without a get() call. thirdSupplier is cast back to Provider3, and
     * extraSupplier is a TypedProvider that must yield a Long.
     */
    public DependencyProvider(
            ServiceFactory holder,
            Provider2 primarySupplier,
            InstanceFactory contextSupplier,
            Provider2 secondarySupplier,
            Provider3 thirdSupplier,
            Provider2 flagSupplier,
            TypedProvider extraSupplier,
            Provider2 intSupplier,
            Provider2 stringSupplier,
            Provider2 boolSupplier,
            InstanceFactory fifthSupplier,
            Provider2 sixthSupplier,
            InstanceFactory seventhSupplier,
            Provider2 eighthSupplier) {
        this.kind = 0;
        this.holder = holder;
        this.primarySupplier = primarySupplier;
        this.contextSupplier = contextSupplier;
        this.secondarySupplier = secondarySupplier;
        this.thirdSupplier = thirdSupplier;
        this.flagSupplier = flagSupplier;
        this.extraSupplier = extraSupplier;
        this.intSupplier = intSupplier;
        this.stringSupplier = stringSupplier;
        this.boolSupplier = boolSupplier;
        this.fifthSupplier = fifthSupplier;
        this.sixthSupplier = sixthSupplier;
        this.seventhSupplier = seventhSupplier;
        this.eighthSupplier = eighthSupplier;
    }

    /**
     * Layout for kind 1, an SdkCoreLoader. The instance in contextSupplier must be an Android
     * Context. holder is a LazyProviderDelegate that yields a second TaskHolder. thirdSupplier is
     * handed to the loader as a provider rather than resolved here.
     */
    public DependencyProvider(
            InstanceFactory contextSupplier,
            Provider2 primarySupplier,
            LazyProviderDelegate holder,
            Provider2 secondarySupplier,
            Provider2 flagSupplier,
            Provider2 intSupplier,
            Provider2 stringSupplier,
            Provider2 boolSupplier,
            Provider2 sixthSupplier,
            Provider2 eighthSupplier,
            Provider2 fifthSupplier,
            Provider2 seventhSupplier,
            Provider2 thirdSupplier,
            Provider2 extraSupplier) {
        this.kind = 1;
        this.contextSupplier = contextSupplier;
        this.primarySupplier = primarySupplier;
        this.holder = holder;
        this.secondarySupplier = secondarySupplier;
        this.flagSupplier = flagSupplier;
        this.intSupplier = intSupplier;
        this.stringSupplier = stringSupplier;
        this.boolSupplier = boolSupplier;
        this.sixthSupplier = sixthSupplier;
        this.eighthSupplier = eighthSupplier;
        this.fifthSupplier = fifthSupplier;
        this.seventhSupplier = seventhSupplier;
        this.thirdSupplier = thirdSupplier;
        this.extraSupplier = extraSupplier;
    }

    /**
     * Layout for kind 2, an AdSignalsLoader. Only contextSupplier is read through instance. holder
     * here is a plain Provider2 whose get() supplies the PersistentStore. primarySupplier and
     * intSupplier must yield Integers, which are unboxed.
     */
    public DependencyProvider(
            InstanceFactory contextSupplier,
            Provider2 primarySupplier,
            Provider2 secondarySupplier,
            Provider2 flagSupplier,
            Provider2 intSupplier,
            Provider2 stringSupplier,
            Provider2 boolSupplier,
            Provider2 sixthSupplier,
            Provider2 eighthSupplier,
            Provider2 holder,
            Provider2 fifthSupplier,
            Provider2 seventhSupplier,
            Provider2 thirdSupplier,
            Provider2 extraSupplier) {
        this.kind = 2;
        this.contextSupplier = contextSupplier;
        this.primarySupplier = primarySupplier;
        this.secondarySupplier = secondarySupplier;
        this.flagSupplier = flagSupplier;
        this.intSupplier = intSupplier;
        this.stringSupplier = stringSupplier;
        this.boolSupplier = boolSupplier;
        this.sixthSupplier = sixthSupplier;
        this.eighthSupplier = eighthSupplier;
        this.holder = holder;
        this.fifthSupplier = fifthSupplier;
        this.seventhSupplier = seventhSupplier;
        this.thirdSupplier = thirdSupplier;
        this.extraSupplier = extraSupplier;
    }

    /**
     * Layout for kind 3, a DefaultAdLoader. contextSupplier, fifthSupplier, seventhSupplier and
     * extraSupplier are InstanceFactory objects whose instance is read directly. holder is a
     * LazyProviderDelegate that yields the AdSettings.
     */
    public DependencyProvider(
            Provider2 primarySupplier,
            InstanceFactory contextSupplier,
            InstanceFactory fifthSupplier,
            Provider2 secondarySupplier,
            Provider2 flagSupplier,
            LazyProviderDelegate holder,
            Provider2 intSupplier,
            Provider2 stringSupplier,
            Provider2 boolSupplier,
            Provider2 sixthSupplier,
            InstanceFactory seventhSupplier,
            Provider2 eighthSupplier,
            Provider2 thirdSupplier,
            InstanceFactory extraSupplier) {
        this.kind = 3;
        this.primarySupplier = primarySupplier;
        this.contextSupplier = contextSupplier;
        this.fifthSupplier = fifthSupplier;
        this.secondarySupplier = secondarySupplier;
        this.flagSupplier = flagSupplier;
        this.holder = holder;
        this.intSupplier = intSupplier;
        this.stringSupplier = stringSupplier;
        this.boolSupplier = boolSupplier;
        this.sixthSupplier = sixthSupplier;
        this.seventhSupplier = seventhSupplier;
        this.eighthSupplier = eighthSupplier;
        this.thirdSupplier = thirdSupplier;
        this.extraSupplier = extraSupplier;
    }

    /**
     * Layout for kind 5, a SessionController. The first ten parameters match the kind 3
     * constructor. seventhSupplier, still an InstanceFactory, moves to thirteenth place, and
     * extraSupplier becomes a plain provider of AdRequestParams.
     */
    public DependencyProvider(
            Provider2 primarySupplier,
            InstanceFactory contextSupplier,
            InstanceFactory fifthSupplier,
            Provider2 secondarySupplier,
            Provider2 flagSupplier,
            LazyProviderDelegate holder,
            Provider2 intSupplier,
            Provider2 stringSupplier,
            Provider2 boolSupplier,
            Provider2 sixthSupplier,
            Provider2 eighthSupplier,
            Provider2 thirdSupplier,
            InstanceFactory seventhSupplier,
            Provider2 extraSupplier) {
        this.kind = 5;
        this.primarySupplier = primarySupplier;
        this.contextSupplier = contextSupplier;
        this.fifthSupplier = fifthSupplier;
        this.secondarySupplier = secondarySupplier;
        this.flagSupplier = flagSupplier;
        this.holder = holder;
        this.intSupplier = intSupplier;
        this.stringSupplier = stringSupplier;
        this.boolSupplier = boolSupplier;
        this.sixthSupplier = sixthSupplier;
        this.eighthSupplier = eighthSupplier;
        this.thirdSupplier = thirdSupplier;
        this.seventhSupplier = seventhSupplier;
        this.extraSupplier = extraSupplier;
    }

    /**
     * Takes the kind as an argument. Its layout matches what get() expects for kind 4 and the
     * default branch: contextSupplier is read through instance as an AdRequestHolder, holder is a
     * LazyProviderDelegate, and seventhSupplier is passed on as a ServiceFactory. That argument
     * must therefore be a ServiceFactory, even though the signature accepts any Provider2. Kinds 0
     * to 3, 5 and 6 read these fields under different layouts.
     */
    public DependencyProvider(
            Provider2 primarySupplier,
            LazyProviderDelegate holder,
            Provider2 secondarySupplier,
            Provider2 flagSupplier,
            Provider2 intSupplier,
            Provider2 stringSupplier,
            Provider2 boolSupplier,
            Provider2 sixthSupplier,
            Provider2 eighthSupplier,
            Provider2 fifthSupplier,
            InstanceFactory contextSupplier,
            Provider2 seventhSupplier,
            Provider2 thirdSupplier,
            Provider2 extraSupplier,
            int kind) {
        this.kind = kind;
        this.primarySupplier = primarySupplier;
        this.holder = holder;
        this.secondarySupplier = secondarySupplier;
        this.flagSupplier = flagSupplier;
        this.intSupplier = intSupplier;
        this.stringSupplier = stringSupplier;
        this.boolSupplier = boolSupplier;
        this.sixthSupplier = sixthSupplier;
        this.eighthSupplier = eighthSupplier;
        this.fifthSupplier = fifthSupplier;
        this.contextSupplier = contextSupplier;
        this.seventhSupplier = seventhSupplier;
        this.thirdSupplier = thirdSupplier;
        this.extraSupplier = extraSupplier;
    }

    /**
     * Layout for kind 6, an AdRequestHandler. Unlike kind 4 and the default branch,
     * contextSupplier is a plain provider that yields the Boolean flag, and the AdRequestHolder
     * comes from secondarySupplier.get(). seventhSupplier is the ServiceFactory, passed on
     * unresolved.
     */
    public DependencyProvider(
            Provider2 primarySupplier,
            LazyProviderDelegate holder,
            Provider2 secondarySupplier,
            Provider2 flagSupplier,
            Provider2 intSupplier,
            Provider2 stringSupplier,
            Provider2 boolSupplier,
            Provider2 sixthSupplier,
            Provider2 eighthSupplier,
            Provider2 contextSupplier,
            Provider2 fifthSupplier,
            ServiceFactory seventhSupplier,
            Provider2 thirdSupplier,
            Provider2 extraSupplier) {
        this.kind = 6;
        this.primarySupplier = primarySupplier;
        this.holder = holder;
        this.secondarySupplier = secondarySupplier;
        this.flagSupplier = flagSupplier;
        this.intSupplier = intSupplier;
        this.stringSupplier = stringSupplier;
        this.boolSupplier = boolSupplier;
        this.sixthSupplier = sixthSupplier;
        this.eighthSupplier = eighthSupplier;
        this.contextSupplier = contextSupplier;
        this.fifthSupplier = fifthSupplier;
        this.seventhSupplier = seventhSupplier;
        this.thirdSupplier = thirdSupplier;
        this.extraSupplier = extraSupplier;
    }

    @Override
    public final Object get() {
        // Branches that first copy values into locals call their suppliers in the order of those
        // locals, not in the order the values are later passed to the constructor.
        switch (this.kind) {
            case 0:
                // flagSupplier and boolSupplier must give non-null Booleans, intSupplier a
                // non-null Integer and extraSupplier a non-null Long. Unboxing a null throws
                // NullPointerException, and a value of the wrong type throws ClassCastException.
                return new BannerRendererFactory(
                        (ServiceFactory) this.holder,
                        (AdRequestInfo) this.primarySupplier.get(),
                        (AdRequestParams)
                                ((InstanceFactory) this.contextSupplier)
                                        .instance,
                        (RequestSettings) this.secondarySupplier.get(),
                        (AdEventBus)
                                ((Provider3) this.thirdSupplier).get(),
                        (boolean) ((Boolean) this.flagSupplier.get()).booleanValue(),
                        (long)
                                ((Long) ((TypedProvider) this.extraSupplier).get())
                                        .longValue(),
                        ((Integer) this.intSupplier.get()).intValue(),
                        (String) this.stringSupplier.get(),
                        (boolean) ((Boolean) this.boolSupplier.get()).booleanValue(),
                        (AdLoadTracker) ((InstanceFactory) this.fifthSupplier).instance,
                        (ConfigWrapper2) this.sixthSupplier.get(),
                        (AdFormat) ((InstanceFactory) this.seventhSupplier).instance,
                        (AdEntryStore) this.eighthSupplier.get());

            case 1:
                // thirdSupplier is passed unresolved, so the SdkCoreLoader decides when to call
                // it.
                return new SdkCoreLoader(
                        (Context) ((InstanceFactory) this.contextSupplier).instance,
                        (TaskHolder) this.primarySupplier.get(),
                        (TaskHolder) ((LazyProviderDelegate) this.holder).get(),
                        (AdContext) this.secondarySupplier.get(),
                        (SessionHolder) this.flagSupplier.get(),
                        (NetworkClient) this.intSupplier.get(),
                        (AdSignalsLoader) this.stringSupplier.get(),
                        (AdRequestScheduler) this.boolSupplier.get(),
                        (PersistentStore) this.sixthSupplier.get(),
                        (RequestLoader) this.eighthSupplier.get(),
                        (EventLoggerFactory) this.fifthSupplier.get(),
                        (RequestWrapper) this.seventhSupplier.get(),
                        this.thirdSupplier,
                        (AdViewConfig) this.extraSupplier.get());

            case 2:
                // holder is typed only as Provider2 here and is resolved with get() to obtain the
                // PersistentStore. Both int arguments throw NullPointerException if their supplier
                // returns null.
                return new AdSignalsLoader(
                        (Context) ((InstanceFactory) this.contextSupplier).instance,
                        ((Integer) this.primarySupplier.get()).intValue(),
                        (String) this.secondarySupplier.get(),
                        (String) this.flagSupplier.get(),
                        ((Integer) this.intSupplier.get()).intValue(),
                        (InitConfigHolder) this.stringSupplier.get(),
                        (String) this.boolSupplier.get(),
                        (String) this.sixthSupplier.get(),
                        (DevicePropertiesTask) this.eighthSupplier.get(),
                        (PersistentStore) this.holder.get(),
                        (EventLoggerFactory) this.fifthSupplier.get(),
                        (UserAgentProvider) this.seventhSupplier.get(),
                        (AdConfigLoader) this.thirdSupplier.get(),
                        (DeviceIdProvider) this.extraSupplier.get());

            case 3: {
                // Every value is resolved into a local before any check, so a missing dependency
                // fails before construction starts. The two Optional values are only checked for
                // being non-null, so an empty Optional passes.
                String name = (String) this.primarySupplier.get();
                AdConfiguration adConfiguration = (AdConfiguration) ((InstanceFactory) this.contextSupplier).instance;
                CommonConfiguration commonConfiguration = (CommonConfiguration) ((InstanceFactory) this.fifthSupplier).instance;
                AdRequestInfo requestInfo = (AdRequestInfo) this.secondarySupplier.get();
                Optional optional = (Optional) this.flagSupplier.get();
                AdSettings settings = (AdSettings) ((LazyProviderDelegate) this.holder).get();
                AdEventSink eventSink = (AdEventSink) this.intSupplier.get();
                AdLifecycleTracker lifecycleTracker = (AdLifecycleTracker) this.stringSupplier.get();
                AdResponseHandler responseHandler = (AdResponseHandler) this.boolSupplier.get();
                ClickHandler clickHandler = (ClickHandler) this.sixthSupplier.get();
                SequenceCounter sequenceCounter = (SequenceCounter) ((InstanceFactory) this.seventhSupplier).instance;
                AdRequestParams requestParams = (AdRequestParams) this.eighthSupplier.get();
                Optional secondOptional = (Optional) this.thirdSupplier.get();
                ImpressionDataReader impressionDataReader = (ImpressionDataReader) ((InstanceFactory) this.extraSupplier).instance;
                // every provided value must be non-null, also the two the loader does not take
                name.getClass();
                adConfiguration.getClass();
                commonConfiguration.getClass();
                requestInfo.getClass();
                optional.getClass();
                settings.getClass();
                eventSink.getClass();
                lifecycleTracker.getClass();
                responseHandler.getClass();
                clickHandler.getClass();
                sequenceCounter.getClass();
                requestParams.getClass();
                secondOptional.getClass();
                impressionDataReader.getClass();
                return new DefaultAdLoader(
                        name,
                        adConfiguration,
                        commonConfiguration,
                        requestInfo,
                        optional,
                        settings,
                        eventSink,
                        lifecycleTracker,
                        responseHandler,
                        clickHandler,
                        sequenceCounter,
                        requestParams);
            }

            case 4: {
                // Builds an AdRequestTask. The locals are read in field order but passed in a
                // different order, beginning with the AdRequestHolder taken from contextSupplier's
                // instance.
                TaskHolder primaryScope = (TaskHolder) this.primarySupplier.get();
                TaskHolder secondaryScope = (TaskHolder) ((LazyProviderDelegate) this.holder).get();
                AdRequestInfo requestInfo = (AdRequestInfo) this.secondarySupplier.get();
                AdContext adContext = (AdContext) this.flagSupplier.get();
                EventLoggerFactory eventLoggerFactory = (EventLoggerFactory) this.intSupplier.get();
                String name = (String) this.stringSupplier.get();
                AdSlotInfo slotInfo = (AdSlotInfo) this.boolSupplier.get();
                InitConfigHolder initConfig = (InitConfigHolder) this.sixthSupplier.get();
                // eighthSupplier must yield a non-null Boolean, because it is unboxed here.
                boolean flag = ((Boolean) this.eighthSupplier.get()).booleanValue();
                AdFormat adFormat = (AdFormat) this.fifthSupplier.get();
                AdRequestHolder requestHolder = (AdRequestHolder) ((InstanceFactory) this.contextSupplier).instance;
                // seventhSupplier is cast and passed on as a ServiceFactory without a get() call,
                // so the object stored there must be one.
                ServiceFactory serviceFactory = (ServiceFactory) this.seventhSupplier;
                AdRequestCounter requestCounter = (AdRequestCounter) this.thirdSupplier.get();
                CacheStore cacheStore = (CacheStore) this.extraSupplier.get();
                return new AdRequestTask(
                        requestHolder,
                        cacheStore,
                        slotInfo,
                        adContext,
                        initConfig,
                        adFormat,
                        eventLoggerFactory,
                        requestInfo,
                        name,
                        serviceFactory,
                        primaryScope,
                        secondaryScope,
                        requestCounter,
                        flag);
            }

            case 5:
                // The name through the lifecycle tracker come from the same fields as in kind 3.
                // boolSupplier and sixthSupplier then add an AdPresenter and an AdMetadataHolder.
                // The response handler, click handler and request params move to eighthSupplier,
                // thirdSupplier and extraSupplier. Unlike kind 3, this branch makes no explicit
                // null checks.
                return new SessionController(
                        (String) this.primarySupplier.get(),
                        (AdConfiguration) ((InstanceFactory) this.contextSupplier).instance,
                        (CommonConfiguration) ((InstanceFactory) this.fifthSupplier).instance,
                        (AdRequestInfo) this.secondarySupplier.get(),
                        (Optional) this.flagSupplier.get(),
                        (AdSettings) ((LazyProviderDelegate) this.holder).get(),
                        (AdEventSink) this.intSupplier.get(),
                        (AdLifecycleTracker) this.stringSupplier.get(),
                        (AdPresenter) this.boolSupplier.get(),
                        (AdMetadataHolder) this.sixthSupplier.get(),
                        (AdResponseHandler) this.eighthSupplier.get(),
                        (ClickHandler) this.thirdSupplier.get(),
                        (SequenceCounter) ((InstanceFactory) this.seventhSupplier).instance,
                        (AdRequestParams) this.extraSupplier.get());

            case 6: {
                // Takes the same fourteen constructor arguments as kind 4, drawn from shifted
                // fields. The request holder comes from secondarySupplier, request info from
                // flagSupplier, context from intSupplier, logger factory from stringSupplier, name
                // from boolSupplier, slot info from sixthSupplier and init config from
                // eighthSupplier.
                TaskHolder primaryScope = (TaskHolder) this.primarySupplier.get();
                TaskHolder secondaryScope = (TaskHolder) ((LazyProviderDelegate) this.holder).get();
                AdRequestHolder requestHolder = (AdRequestHolder) this.secondarySupplier.get();
                AdRequestInfo requestInfo = (AdRequestInfo) this.flagSupplier.get();
                AdContext adContext = (AdContext) this.intSupplier.get();
                EventLoggerFactory eventLoggerFactory = (EventLoggerFactory) this.stringSupplier.get();
                String name = (String) this.boolSupplier.get();
                AdSlotInfo slotInfo = (AdSlotInfo) this.sixthSupplier.get();
                InitConfigHolder initConfig = (InitConfigHolder) this.eighthSupplier.get();
                // contextSupplier is a plain provider in this kind, and its get() must return a
                // non-null Boolean.
                boolean flag = ((Boolean) this.contextSupplier.get()).booleanValue();
                AdFormat adFormat = (AdFormat) this.fifthSupplier.get();
                ServiceFactory serviceFactory = (ServiceFactory) this.seventhSupplier;
                AdRequestCounter requestCounter = (AdRequestCounter) this.thirdSupplier.get();
                CacheStore cacheStore = (CacheStore) this.extraSupplier.get();
                return new AdRequestHandler(
                        requestHolder,
                        cacheStore,
                        slotInfo,
                        adContext,
                        initConfig,
                        adFormat,
                        eventLoggerFactory,
                        requestInfo,
                        name,
                        serviceFactory,
                        primaryScope,
                        secondaryScope,
                        requestCounter,
                        flag);
            }

            default: {
                // Any kind outside 0 to 6, negative values included, lands here. It builds a
                // PreloadRequestJob from the same field layout and argument order as kind 4.
                TaskHolder primaryScope = (TaskHolder) this.primarySupplier.get();
                TaskHolder secondaryScope = (TaskHolder) ((LazyProviderDelegate) this.holder).get();
                AdRequestInfo requestInfo = (AdRequestInfo) this.secondarySupplier.get();
                AdContext adContext = (AdContext) this.flagSupplier.get();
                EventLoggerFactory eventLoggerFactory = (EventLoggerFactory) this.intSupplier.get();
                String name = (String) this.stringSupplier.get();
                AdSlotInfo slotInfo = (AdSlotInfo) this.boolSupplier.get();
                InitConfigHolder initConfig = (InitConfigHolder) this.sixthSupplier.get();
                boolean flag = ((Boolean) this.eighthSupplier.get()).booleanValue();
                AdFormat adFormat = (AdFormat) this.fifthSupplier.get();
                AdRequestHolder requestHolder = (AdRequestHolder) ((InstanceFactory) this.contextSupplier).instance;
                ServiceFactory serviceFactory = (ServiceFactory) this.seventhSupplier;
                AdRequestCounter requestCounter = (AdRequestCounter) this.thirdSupplier.get();
                CacheStore cacheStore = (CacheStore) this.extraSupplier.get();
                return new PreloadRequestJob(
                        requestHolder,
                        cacheStore,
                        slotInfo,
                        adContext,
                        initConfig,
                        adFormat,
                        eventLoggerFactory,
                        requestInfo,
                        name,
                        serviceFactory,
                        primaryScope,
                        secondaryScope,
                        requestCounter,
                        flag);
            }
        }
    }
}
