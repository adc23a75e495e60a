/*
 * Acts as a factory whose kind, set at construction, selects one of sixteen products, each built
 * from the values of two dependency providers. Kinds 0 to 14 each have a case, and any other value
 * falls to the debug-signal branch. Signal-source kinds wrap the source in a TimeoutWrapper or an
 * AdapterHolder, together with that signal's settings looked up from a CsrbConfig by SignalType.
 * The remaining kinds hand both values to a new step, loader, helper, builder or task object.
 */
package dramerex;

import app.core.CacheStore;
import app.core.LazyValue;
import app.core.MetadataStore;
import app.core.NetworkClient;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import app.core.SignalConfigs;
import app.core.TaskHolder;

public final class DependencyPairProvider implements Provider3 {
    /**
     * Values 0 to 14 pick a case, and any other value, including a negative one, builds the
     * debug-signal wrapper.
     */
    public final int kind;
    public final Provider2 dep1;
    public final Provider2 dep2;

    public DependencyPairProvider(Provider2 dep1, Provider2 dep2, int kind) {
        this.kind = kind;
        this.dep1 = dep1;
        this.dep2 = dep2;
    }

    /**
     * Calls both providers and builds a new object on every call, with nothing cached here; a
     * provider yielding the wrong type fails with ClassCastException.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                AdMetadataHolder adMetadataHolder = (AdMetadataHolder) this.dep1.get();
                MetadataStore metadata = (MetadataStore) this.dep2.get();
                return new AdMetadataStep(adMetadataHolder, metadata);
            }
            case 1: {
                // dep1 is not resolved here; it goes to ensureSingleton, and AdSignalsLoader
                // receives the resulting LazyValue rather than dep1's value.
                LazyValue singleton = SingletonProvider.ensureSingleton(this.dep1);
                SessionHolder sessionHolder = (SessionHolder) this.dep2.get();
                return new AdSignalsLoader(singleton, sessionHolder);
            }
            case 2: {
                AmazonAdIdSignalSource source = (AmazonAdIdSignalSource) this.dep1.get();
                CsrbConfig config = (CsrbConfig) this.dep2.get();
                // The getClass calls make a null source or config throw NullPointerException
                // before any wrapper is built, and the same pattern repeats in every signal case.
                source.getClass();
                config.getClass();
                // The two integer arguments vary by signal kind, for example 2,2 here, 1,2 for
                // static device and 2,1 for app open, and are passed to TimeoutWrapper as given.
                return new TimeoutWrapper(source, 2, 2, SignalConfigs.forSignal(config, SignalType.AMAZON_FIRE_AD_ID));
            }
            case 3: {
                StaticDeviceSignalSource source = (StaticDeviceSignalSource) this.dep1.get();
                CsrbConfig config = (CsrbConfig) this.dep2.get();
                source.getClass();
                config.getClass();
                return new TimeoutWrapper(source, 1, 2, SignalConfigs.forSignal(config, SignalType.STATIC_DEVICE));
            }
            case 4: {
                AppOpenSignalSource source = (AppOpenSignalSource) this.dep1.get();
                CsrbConfig config = (CsrbConfig) this.dep2.get();
                source.getClass();
                config.getClass();
                return new TimeoutWrapper(source, 2, 1, SignalConfigs.forSignal(config, SignalType.APP_OPEN));
            }
            case 5: {
                AppSetIdFetcher2 appSetIdFetcher = (AppSetIdFetcher2) this.dep1.get();
                CsrbConfig config = (CsrbConfig) this.dep2.get();
                appSetIdFetcher.getClass();
                config.getClass();
                return new TimeoutWrapper(appSetIdFetcher, 2, 2, SignalConfigs.forSignal(config, SignalType.APP_SET_ID));
            }
            case 6: {
                CacheStore wrapper = (CacheStore) this.dep1.get();
                ClockProvider clockProvider = (ClockProvider) this.dep2.get();
                return new CacheKeyBuilder(wrapper, clockProvider);
            }
            case 7: {
                AudioSignalsProvider provider = (AudioSignalsProvider) this.dep1.get();
                CsrbConfig config = (CsrbConfig) this.dep2.get();
                provider.getClass();
                config.getClass();
                // Audio, battery and trustless token signals use AdapterHolder instead of
                // TimeoutWrapper, with a null third argument.
                AdapterHolder holder = new AdapterHolder(provider, SignalConfigs.forSignal(config, SignalType.AUDIO), null);
                return holder;
            }
            case 8: {
                AdRequestScope requestScope = (AdRequestScope) this.dep1.get();
                TaskHolder taskHolder = (TaskHolder) this.dep2.get();
                return new RequestScopeTask(requestScope, taskHolder);
            }
            case 9: {
                BatteryMonitor monitor = (BatteryMonitor) this.dep1.get();
                CsrbConfig config = (CsrbConfig) this.dep2.get();
                monitor.getClass();
                config.getClass();
                AdapterHolder holder = new AdapterHolder(monitor, SignalConfigs.forSignal(config, SignalType.BATTERY), null);
                return holder;
            }
            case 10: {
                SessionHolder sessionHolder = (SessionHolder) this.dep1.get();
                ProtoEventLogger eventLogger = (ProtoEventLogger) this.dep2.get();
                return new SessionHelper(sessionHolder, eventLogger);
            }
            case 11: {
                AdLoader loader = (AdLoader) this.dep1.get();
                TaskHolder taskHolder = (TaskHolder) this.dep2.get();
                return new BoundRequest(loader, taskHolder);
            }
            case 12: {
                ChromeVariationsManager variations = (ChromeVariationsManager) this.dep1.get();
                NetworkClient networkClient = (NetworkClient) this.dep2.get();
                variations.getClass();
                networkClient.getClass();
                // The argument order is reversed from the dependencies: after the leading 3,
                // dep2's NetworkClient comes before dep1's variations manager.
                return new FieldAssignmentTask(3, networkClient, variations);
            }
            case 13: {
                EcoDataSignalProvider ecoData = (EcoDataSignalProvider) this.dep1.get();
                CsrbConfig config = (CsrbConfig) this.dep2.get();
                ecoData.getClass();
                config.getClass();
                return new TimeoutWrapper(ecoData, 1, 2, SignalConfigs.forSignal(config, SignalType.CSRB_ECO_DATA));
            }
            case 14: {
                TrustlessSignalSource source = (TrustlessSignalSource) this.dep1.get();
                CsrbConfig config = (CsrbConfig) this.dep2.get();
                source.getClass();
                config.getClass();
                AdapterHolder holder = new AdapterHolder(source, SignalConfigs.forSignal(config, SignalType.TRUSTLESS_TOKEN), null);
                return holder;
            }
            // Reached for kind 15 and for any out-of-range kind, so an unexpected kind yields a
            // debug-signal wrapper rather than an error.
            default: {
                DebugSignalProvider provider = (DebugSignalProvider) this.dep1.get();
                CsrbConfig config = (CsrbConfig) this.dep2.get();
                provider.getClass();
                config.getClass();
                return new TimeoutWrapper(provider, 2, 1, SignalConfigs.forSignal(config, SignalType.DEBUG_SIGNAL));
            }
        }
    }
}
