/*
 * Builds one of two pipeline objects on each get call, chosen by the variant its constructor
 * fixes: 0 yields a RenderPipelineProvider, 1 an AdRequestPipeline. The seventeen dependency
 * fields are shared by both variants but hold different things in each, so a field's name says
 * nothing reliable about its content; the cast applied in get is what tells. Provider fields are
 * asked for a value on every get, each value kept in an hb1 is read through its a field, and
 * values are fetched in the order the target constructor takes them.
 */
package dramerex;

import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import app.core.Provider2;
import app.core.Provider3;
import app.core.ServiceHandle;
import app.core.SignalSource;
import app.core.SuspendTask;
import app.core.TaskHolder;

import java.util.Optional;

public final class PipelineProviderFactory implements Provider3 {
    /**
     * 0 or 1, fixed by the constructor chosen; get sends any non-zero value down the variant-1
     * path.
     */
    public final int variant;
    public final Provider2 rendererProvider;
    public final Provider2 contextProvider;
    /**
     * Variant 0 keeps a ServiceFactory here that get passes on as is; variant 1 keeps an hb1 whose
     * a is the CommonConfiguration.
     */
    public final Provider2 serviceFactory;
    public final Provider2 sessionProvider;
    public final hb1 infoHolder;
    public final Provider2 settingsProvider;
    /**
     * A TypedProvider yielding the long in variant 0; an hb1 holding the RequestTransaction in
     * variant 1.
     */
    public final Provider3 typedProvider;
    public final Provider2 clockProvider;
    public final Provider2 storeProvider;
    public final hb1 slotHolder;
    public final Provider3 runtimeProvider;
    /**
     * Variant 0 yields a Boolean; variant 1 stores a Provider3 here, which get casts back before
     * asking it for the second ServiceHandle.
     */
    public final Provider2 adLoaderProvider;
    public final hb1 formatHolder;
    /**
     * Boolean provider in variant 0; in variant 1 a LazyProviderDelegate for the AdSession.
     */
    public final Provider2 activityProvider;
    public final hb1 sizeHolder;
    /**
     * SwitchProvider for the ServerTransaction in variant 0; DependencyProvider for the
     * SequenceCounter in variant 1.
     */
    public final Provider3 switchProvider;
    /**
     * Yields the AdEntryStore in variant 0; in variant 1 an hb1 holding the AdConfiguration.
     */
    public final Provider2 contextHolder;

    public PipelineProviderFactory(Provider2 contentProvider, Provider2 backendProvider, ServiceFactory serviceFactory, Provider2 javaRuntimeProvider, hb1 contextHolder2, Provider2 optionsProvider, TypedProvider cronetProvider, Provider2 networkEnvironmentProvider, Provider2 networkStateProvider, hb1 systemClockProvider, Provider3 taskRunnerProvider, Provider2 vmTracingProvider, hb1 memRecorderProvider, Provider2 stackSamplerProvider, hb1 proActiveInfoProvider, SwitchProvider proactiveTracePrefsProvider, Provider2 functionPathSettingsProvider) {
        // Variant 0: each parameter is kept for the case-0 cast that matches its type, whatever
        // the parameter is named.
        this.variant = 0;
        this.rendererProvider = contentProvider;
        this.contextProvider = backendProvider;
        this.serviceFactory = serviceFactory;
        this.sessionProvider = javaRuntimeProvider;
        this.infoHolder = contextHolder2;
        this.settingsProvider = optionsProvider;
        this.typedProvider = cronetProvider;
        this.clockProvider = networkEnvironmentProvider;
        this.storeProvider = networkStateProvider;
        this.slotHolder = systemClockProvider;
        this.runtimeProvider = taskRunnerProvider;
        this.adLoaderProvider = vmTracingProvider;
        this.formatHolder = memRecorderProvider;
        this.activityProvider = stackSamplerProvider;
        this.sizeHolder = proActiveInfoProvider;
        this.switchProvider = proactiveTracePrefsProvider;
        this.contextHolder = functionPathSettingsProvider;
    }

    public PipelineProviderFactory(Provider3 settings, Provider3 annotations, Provider2 sources, Provider2 handler, Provider2 onFailure, Provider2 onSuccess, LazyProviderDelegate contextHolder2, Provider2 javaRuntimeProvider, hb1 networkEnvironmentProvider, hb1 networkStateProvider, hb1 systemClockProvider, hb1 taskRunnerProvider, hb1 vmTracingProvider, hb1 memRecorderProvider, hb1 routineDumperProvider, Provider2 stackSamplerProvider, DependencyProvider resourceMonitorHolder) {
        // Variant 1 maps parameters to fields differently from variant 0; the default branch of
        // get casts each field back to the type stored here, so changing a parameter type means
        // changing that cast too.
        this.variant = 1;
        this.runtimeProvider = settings;
        this.adLoaderProvider = annotations;
        this.rendererProvider = sources;
        this.contextProvider = handler;
        this.sessionProvider = onFailure;
        this.settingsProvider = onSuccess;
        this.activityProvider = contextHolder2;
        this.clockProvider = javaRuntimeProvider;
        this.infoHolder = networkEnvironmentProvider;
        this.slotHolder = networkStateProvider;
        this.formatHolder = systemClockProvider;
        this.sizeHolder = taskRunnerProvider;
        this.contextHolder = vmTracingProvider;
        this.serviceFactory = memRecorderProvider;
        this.typedProvider = routineDumperProvider;
        this.storeProvider = stackSamplerProvider;
        this.switchProvider = resourceMonitorHolder;
    }

   @Override
   public final Object get() {
      switch (variant) {
         case 0:
            {
               ImRendererFactory renderer = (ImRendererFactory)this.rendererProvider.get();
               AdRendererFactory adRenderer = (AdRendererFactory)this.contextProvider.get();
               ServiceFactory factory = (ServiceFactory)this.serviceFactory;
               AdRequestInfo requestInfo = (AdRequestInfo)this.sessionProvider.get();
               AdRequestParams requestParams = (AdRequestParams)this.infoHolder.a;
               AdLoaderSettings loaderSettings = (AdLoaderSettings)this.settingsProvider.get();
               // Unboxing casts: a null from this or from the Integer and Boolean providers below
               // throws NullPointerException.
               long longValue = (Long)((TypedProvider)this.typedProvider).get();
               int intValue = (Integer)this.clockProvider.get();
               String text = (String)this.storeProvider.get();
               AdSlotInfo slotInfo = (AdSlotInfo)this.slotHolder.a;
               int intValue1 = (Integer)this.runtimeProvider.get();
               boolean booleanValue = (Boolean)this.adLoaderProvider.get();
               AdFormat format = (AdFormat)this.formatHolder.a;
               boolean booleanValue1 = (Boolean)this.activityProvider.get();
               SuspendTask task = (SuspendTask)this.sizeHolder.a;
               ServerTransaction transaction = (ServerTransaction)((SwitchProvider)this.switchProvider).get();
               AdEntryStore entryStore = (AdEntryStore)this.contextHolder.get();
               // A new RenderPipelineProvider is built on each get; nothing is cached in this
               // factory.
               return new RenderPipelineProvider(renderer, adRenderer, factory, requestInfo, requestParams, loaderSettings, longValue, intValue, text, slotInfo, intValue1, booleanValue, format, booleanValue1, task, transaction, entryStore);
            }
         // Reached for variant 1, and for any other non-zero value, which no constructor sets.
         default:
            {
               ServiceHandle firstHandle = (ServiceHandle)this.runtimeProvider.get();
               ServiceHandle secondHandle = (ServiceHandle)((Provider3)this.adLoaderProvider).get();
               Optional optional = (Optional)this.rendererProvider.get();
               SignalSource signalSource = (SignalSource)this.contextProvider.get();
               ThirdPartyEventHolder eventHolder = (ThirdPartyEventHolder)this.sessionProvider.get();
               TaskHolder scope = (TaskHolder)this.settingsProvider.get();
               AdSession session = (AdSession)((LazyProviderDelegate)this.activityProvider).get();
               AdRequestInfo requestInfo = (AdRequestInfo)this.clockProvider.get();
               AdRequestParams requestParams = (AdRequestParams)this.infoHolder.a;
               AdSlotInfo slotInfo = (AdSlotInfo)this.slotHolder.a;
               // formatHolder and sizeHolder hold a boxed Long and Integer here, so a null a
               // throws NullPointerException when unboxed.
               long longValue = (Long)this.formatHolder.a;
               int intValue = (Integer)this.sizeHolder.a;
               AdConfiguration configuration = (AdConfiguration)((hb1)this.contextHolder).a;
               CommonConfiguration commonConfiguration = (CommonConfiguration)((hb1)this.serviceFactory).a;
               RequestTransaction transaction = (RequestTransaction)((hb1)this.typedProvider).a;
               String text = (String)this.storeProvider.get();
               SequenceCounter counter = (SequenceCounter)((DependencyProvider)this.switchProvider).get();
               // Likewise a new AdRequestPipeline per call, built from the seventeen values in the
               // order fetched above.
               return new AdRequestPipeline(firstHandle, secondHandle, optional, signalSource, eventHolder, scope, session, requestInfo, requestParams, slotInfo, longValue, intValue, configuration, commonConfiguration, transaction, text, counter);
            }
      }
   }
}
