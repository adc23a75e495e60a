/*
 * A single factory class that builds one of four objects, chosen by variant: an
 * ImpressionAdLoader, an AdLoader, a ConfigLoader or a SecondaryAdLoader. Each constructor fills
 * the same seventeen fields, but the same field holds different dependencies in different
 * variants, and get() casts each field to whatever its branch expects. InstanceFactory fields are
 * read through their instance field, while provider fields are resolved with get() on every call.
 * The variant and the kinds of arguments passed must therefore agree, or get() fails with
 * ClassCastException.
 */
package dramerex;

import android.content.Context;

import app.core.AdLoader;
import app.core.ImpressionAdLoader;
import app.core.LazyValue;
import app.core.MediationRequestParams;
import app.core.NetworkClient;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SdkSignals;
import app.core.SecondaryAdLoader;
import app.core.SessionHolder;
import app.core.TaskHolder;

public final class ServiceFactory3 implements Provider3 {
    /**
     * The first constructor always sets 0, the second always sets 2, and the third takes the value
     * from its caller; any value other than 0, 1 or 2 takes the default branch of get().
     */
    public final int variant;
    /**
     * In variants 0, 1 and the default this field is cast to ServiceFactory and passed on as it
     * is, without get(); in variant 2 it is a LazyProviderDelegate whose get() supplies the
     * SdkSignals.
     */
    public final Provider2 baseProvider;
    public final Provider2 paramsProvider;
    public final Provider2 slotProvider;
    public final Provider2 taskProvider;
    public final Provider2 flagProvider;
    public final Provider2 traceProvider;
    /**
     * Read only through its instance field. It holds MediationRequestParams in variant 0,
     * AdConfiguration in variant 1 and the default, and a Context in variant 2.
     */
    public final InstanceFactory configHolder;
    /**
     * Declared as Provider3, but get() casts this field and the five below it to InstanceFactory
     * in variants 0, 1 and the default, and to LazyProviderDelegate in variant 2.
     */
    public final Provider3 formatFactory;
    public final Provider3 timeoutFactory;
    public final Provider3 countFactory;
    public final Provider3 adConfigFactory;
    public final Provider3 commonConfigFactory;
    public final Provider2 transactionProvider;
    public final Provider2 adUnitIdProvider;
    public final Provider2 callbackProvider;
    /**
     * In variants 0, 1 and the default this is a Provider resolved on every get() call; in variant
     * 2 it is a LazyProviderDelegate wrapped into a LazyValue.
     */
    public final Provider3 sequenceFactory;

    /**
     * Fixes variant 0. The ServiceFactory base and the seven InstanceFactory arguments are exactly
     * the kinds that case 0 casts its fields to.
     */
    public ServiceFactory3(ServiceFactory baseProvider, Provider2 paramsProvider, Provider2 slotProvider, Provider2 taskProvider,
                           Provider2 flagProvider, Provider2 traceProvider, InstanceFactory configHolder, InstanceFactory formatFactory,
                           InstanceFactory timeoutFactory, InstanceFactory countFactory, InstanceFactory adConfigFactory,
                           InstanceFactory commonConfigFactory, InstanceFactory transactionProvider, Provider2 adUnitIdProvider,
                           Provider2 callbackProvider, Provider sequenceFactory) {
        this.variant = 0;
        this.baseProvider = baseProvider;
        this.paramsProvider = paramsProvider;
        this.slotProvider = slotProvider;
        this.taskProvider = taskProvider;
        this.flagProvider = flagProvider;
        this.traceProvider = traceProvider;
        this.configHolder = configHolder;
        this.formatFactory = formatFactory;
        this.timeoutFactory = timeoutFactory;
        this.countFactory = countFactory;
        this.adConfigFactory = adConfigFactory;
        this.commonConfigFactory = commonConfigFactory;
        this.transactionProvider = transactionProvider;
        this.adUnitIdProvider = adUnitIdProvider;
        this.callbackProvider = callbackProvider;
        this.sequenceFactory = sequenceFactory;
    }

    /**
     * Fixes variant 2. The seven LazyProviderDelegate arguments are the fields that case 2
     * resolves through the delegate's get() or wraps as a singleton; the rest are plain providers.
     */
    public ServiceFactory3(LazyProviderDelegate baseProvider, LazyProviderDelegate formatFactory, InstanceFactory configHolder,
                           Provider2 paramsProvider, Provider2 slotProvider, LazyProviderDelegate timeoutFactory, Provider2 taskProvider,
                           LazyProviderDelegate countFactory, LazyProviderDelegate adConfigFactory, Provider2 flagProvider,
                           Provider2 traceProvider, Provider2 adUnitIdProvider, LazyProviderDelegate commonConfigFactory,
                           Provider2 callbackProvider, Provider2 transactionProvider, LazyProviderDelegate sequenceFactory) {
        this.variant = 2;
        this.baseProvider = baseProvider;
        this.formatFactory = formatFactory;
        this.configHolder = configHolder;
        this.paramsProvider = paramsProvider;
        this.slotProvider = slotProvider;
        this.timeoutFactory = timeoutFactory;
        this.taskProvider = taskProvider;
        this.countFactory = countFactory;
        this.adConfigFactory = adConfigFactory;
        this.flagProvider = flagProvider;
        this.traceProvider = traceProvider;
        this.adUnitIdProvider = adUnitIdProvider;
        this.commonConfigFactory = commonConfigFactory;
        this.callbackProvider = callbackProvider;
        this.transactionProvider = transactionProvider;
        this.sequenceFactory = sequenceFactory;
    }

    /**
     * Takes the variant from the caller and is the constructor that serves variant 1 and the
     * default branch. Its parameter order differs from the first constructor's, so one field holds
     * different things per variant: in variant 1 paramsProvider supplies the ad unit id string,
     * while in variant 0 adUnitIdProvider does.
     */
    public ServiceFactory3(Provider2 paramsProvider, InstanceFactory configHolder, InstanceFactory formatFactory,
                           Provider2 slotProvider, Provider2 baseProvider, Provider2 taskProvider, Provider2 flagProvider,
                           InstanceFactory timeoutFactory, InstanceFactory countFactory, InstanceFactory adConfigFactory,
                           InstanceFactory commonConfigFactory, InstanceFactory transactionProvider, Provider2 traceProvider,
                           Provider2 adUnitIdProvider, Provider2 callbackProvider, Provider sequenceFactory, int variant) {
        this.variant = variant;
        this.paramsProvider = paramsProvider;
        this.configHolder = configHolder;
        this.formatFactory = formatFactory;
        this.slotProvider = slotProvider;
        this.baseProvider = baseProvider;
        this.taskProvider = taskProvider;
        this.flagProvider = flagProvider;
        this.timeoutFactory = timeoutFactory;
        this.countFactory = countFactory;
        this.adConfigFactory = adConfigFactory;
        this.commonConfigFactory = commonConfigFactory;
        this.transactionProvider = transactionProvider;
        this.traceProvider = traceProvider;
        this.adUnitIdProvider = adUnitIdProvider;
        this.callbackProvider = callbackProvider;
        this.sequenceFactory = sequenceFactory;
    }

    /**
     * Each call constructs a new object for the current variant and resolves every provider field
     * again.
     */
    @Override
    public final Object get() {
        switch (this.variant) {
            // Builds an ImpressionAdLoader, reading every field under the meaning its name
            // suggests.
            case 0: {
                ServiceFactory serviceFactory = (ServiceFactory) this.baseProvider;
                AdRequestParams requestParams = (AdRequestParams) this.paramsProvider.get();
                AdSlotProvider adSlotProvider = (AdSlotProvider) this.slotProvider.get();
                TaskHolder taskHolder = (TaskHolder) this.taskProvider.get();
                FloatFlagHolder flagHolder = (FloatFlagHolder) this.flagProvider.get();
                TraceMetaSet traceMetaSet = (TraceMetaSet) this.traceProvider.get();
                MediationRequestParams mediationParams = (MediationRequestParams) this.configHolder.instance;
                AdFormat2 adFormat = (AdFormat2) ((InstanceFactory) this.formatFactory).instance;
                // Unboxing happens here, so a null instance in the timeout or count holder throws
                // NullPointerException before the explicit checks below run.
                long timeoutValue = (Long) ((InstanceFactory) this.timeoutFactory).instance;
                int countValue = (Integer) ((InstanceFactory) this.countFactory).instance;
                AdConfiguration adConfiguration = (AdConfiguration) ((InstanceFactory) this.adConfigFactory).instance;
                CommonConfiguration commonConfiguration = (CommonConfiguration) ((InstanceFactory) this.commonConfigFactory).instance;
                ServerTransaction transaction = (ServerTransaction) ((InstanceFactory) this.transactionProvider).instance;
                String adUnitId = (String) this.adUnitIdProvider.get();
                AdCallback adCallback = (AdCallback) this.callbackProvider.get();
                Provider sequenceProvider = (Provider) this.sequenceFactory;
                // Each getClass() is a null check taken in turn; the first null reference throws,
                // and then the sequence provider is never called.
                serviceFactory.getClass();
                requestParams.getClass();
                adSlotProvider.getClass();
                taskHolder.getClass();
                flagHolder.getClass();
                traceMetaSet.getClass();
                mediationParams.getClass();
                adFormat.getClass();
                adConfiguration.getClass();
                commonConfiguration.getClass();
                transaction.getClass();
                adUnitId.getClass();
                adCallback.getClass();
                // The sequence counter is obtained only after every other dependency has passed
                // its null check.
                SequenceCounter sequenceCounter = (SequenceCounter) sequenceProvider.get();
                ImpressionDataReader impressionReader = new ImpressionDataReader();
                // The argument order differs from the order the values were read in: adCallback
                // goes fifth, between taskHolder and flagHolder, and a new ImpressionDataReader is
                // added last.
                return new ImpressionAdLoader(serviceFactory, requestParams, adSlotProvider, taskHolder, adCallback, flagHolder,
                        traceMetaSet, mediationParams, adFormat, timeoutValue, countValue, adConfiguration, commonConfiguration,
                        transaction, adUnitId, sequenceCounter, impressionReader);
            }
            // Builds an AdLoader from the same set of values as case 0, taken from other fields:
            // paramsProvider gives the ad unit id, configHolder the AdConfiguration, formatFactory
            // the transaction, slotProvider the trace set, taskProvider the request params,
            // flagProvider the slot provider, timeoutFactory the common configuration,
            // countFactory the mediation params, adConfigFactory the timeout, commonConfigFactory
            // the count, transactionProvider the format, traceProvider the task holder, and
            // adUnitIdProvider the flag holder.
            case 1: {
                String adUnitId = (String) this.paramsProvider.get();
                AdConfiguration adConfiguration = (AdConfiguration) this.configHolder.instance;
                ServerTransaction transaction = (ServerTransaction) ((InstanceFactory) this.formatFactory).instance;
                TraceMetaSet traceMetaSet = (TraceMetaSet) this.slotProvider.get();
                ServiceFactory serviceFactory = (ServiceFactory) this.baseProvider;
                AdRequestParams requestParams = (AdRequestParams) this.taskProvider.get();
                AdSlotProvider adSlotProvider = (AdSlotProvider) this.flagProvider.get();
                CommonConfiguration commonConfiguration = (CommonConfiguration) ((InstanceFactory) this.timeoutFactory).instance;
                MediationRequestParams mediationParams = (MediationRequestParams) ((InstanceFactory) this.countFactory).instance;
                // A null Long or Integer instance here throws NullPointerException on unboxing,
                // ahead of the getClass() checks.
                long timeoutValue = (Long) ((InstanceFactory) this.adConfigFactory).instance;
                int countValue = (Integer) ((InstanceFactory) this.commonConfigFactory).instance;
                AdFormat2 adFormat = (AdFormat2) ((InstanceFactory) this.transactionProvider).instance;
                TaskHolder taskHolder = (TaskHolder) this.traceProvider.get();
                FloatFlagHolder flagHolder = (FloatFlagHolder) this.adUnitIdProvider.get();
                AdCallback adCallback = (AdCallback) this.callbackProvider.get();
                Provider sequenceProvider = (Provider) this.sequenceFactory;
                adUnitId.getClass();
                adConfiguration.getClass();
                transaction.getClass();
                traceMetaSet.getClass();
                serviceFactory.getClass();
                requestParams.getClass();
                adSlotProvider.getClass();
                commonConfiguration.getClass();
                mediationParams.getClass();
                adFormat.getClass();
                taskHolder.getClass();
                flagHolder.getClass();
                adCallback.getClass();
                SequenceCounter sequenceCounter = (SequenceCounter) sequenceProvider.get();
                // The same arguments as the ImpressionAdLoader except for the trailing
                // ImpressionDataReader, which this loader does not receive.
                return new AdLoader(serviceFactory, requestParams, adSlotProvider, taskHolder, adCallback, flagHolder,
                        traceMetaSet, mediationParams, adFormat, timeoutValue, countValue, adConfiguration, commonConfiguration,
                        transaction, adUnitId, sequenceCounter);
            }
            // Builds a ConfigLoader with no null checks; each value goes on exactly as its
            // provider or delegate returns it.
            case 2: {
                SdkSignals sdkSignals = (SdkSignals) ((LazyProviderDelegate) this.baseProvider).get();
                TaskHolder taskHolder = (TaskHolder) ((LazyProviderDelegate) this.formatFactory).get();
                Context ctx = (Context) this.configHolder.instance;
                InitConfigHolder initConfigHolder = (InitConfigHolder) this.paramsProvider.get();
                String buildType = (String) this.slotProvider.get();
                SdkCoreLoader sdkCoreLoader = (SdkCoreLoader) ((LazyProviderDelegate) this.timeoutFactory).get();
                SettingsManager2 settings = (SettingsManager2) this.taskProvider.get();
                AdSession adSession = (AdSession) ((LazyProviderDelegate) this.countFactory).get();
                Logger2 logger = (Logger2) ((LazyProviderDelegate) this.adConfigFactory).get();
                SessionHolder sessionHolder = (SessionHolder) this.flagProvider.get();
                CsrbConfig csrbConfig = (CsrbConfig) this.traceProvider.get();
                AdRequestFactory adRequestFactory = (AdRequestFactory) this.adUnitIdProvider.get();
                AdQueue adQueue = (AdQueue) ((LazyProviderDelegate) this.commonConfigFactory).get();
                NetworkClient networkClient = (NetworkClient) this.callbackProvider.get();
                AdViewConfig adViewConfig = (AdViewConfig) this.transactionProvider.get();
                // The sequence delegate goes through SingletonProvider.ensureSingleton and is
                // passed as a LazyValue, not as a resolved SequenceCounter.
                LazyValue lazySequence = SingletonProvider.ensureSingleton((LazyProviderDelegate) this.sequenceFactory);
                return new ConfigLoader(sdkSignals, taskHolder, ctx, initConfigHolder, buildType, sdkCoreLoader,
                        settings, adSession, logger, sessionHolder, csrbConfig, adRequestFactory,
                        adQueue, networkClient, adViewConfig, lazySequence);
            }
            // Reads every field exactly as case 1 does but constructs a SecondaryAdLoader, so a
            // change to the field mapping in either branch has to be made in the other one too.
            default: {
                String adUnitId = (String) this.paramsProvider.get();
                AdConfiguration adConfiguration = (AdConfiguration) this.configHolder.instance;
                ServerTransaction transaction = (ServerTransaction) ((InstanceFactory) this.formatFactory).instance;
                TraceMetaSet traceMetaSet = (TraceMetaSet) this.slotProvider.get();
                ServiceFactory serviceFactory = (ServiceFactory) this.baseProvider;
                AdRequestParams requestParams = (AdRequestParams) this.taskProvider.get();
                AdSlotProvider adSlotProvider = (AdSlotProvider) this.flagProvider.get();
                CommonConfiguration commonConfiguration = (CommonConfiguration) ((InstanceFactory) this.timeoutFactory).instance;
                MediationRequestParams mediationParams = (MediationRequestParams) ((InstanceFactory) this.countFactory).instance;
                long timeoutValue = (Long) ((InstanceFactory) this.adConfigFactory).instance;
                int countValue = (Integer) ((InstanceFactory) this.commonConfigFactory).instance;
                AdFormat2 adFormat = (AdFormat2) ((InstanceFactory) this.transactionProvider).instance;
                TaskHolder taskHolder = (TaskHolder) this.traceProvider.get();
                FloatFlagHolder flagHolder = (FloatFlagHolder) this.adUnitIdProvider.get();
                AdCallback adCallback = (AdCallback) this.callbackProvider.get();
                Provider sequenceProvider = (Provider) this.sequenceFactory;
                adUnitId.getClass();
                adConfiguration.getClass();
                transaction.getClass();
                traceMetaSet.getClass();
                serviceFactory.getClass();
                requestParams.getClass();
                adSlotProvider.getClass();
                commonConfiguration.getClass();
                mediationParams.getClass();
                adFormat.getClass();
                taskHolder.getClass();
                flagHolder.getClass();
                adCallback.getClass();
                // As in the other loader branches, the sequence counter is requested only after
                // all the null checks above have passed.
                SequenceCounter sequenceCounter = (SequenceCounter) sequenceProvider.get();
                return new SecondaryAdLoader(serviceFactory, requestParams, adSlotProvider, taskHolder, adCallback, flagHolder,
                        traceMetaSet, mediationParams, adFormat, timeoutValue, countValue, adConfiguration, commonConfiguration,
                        transaction, adUnitId, sequenceCounter);
            }
        }
    }
}
