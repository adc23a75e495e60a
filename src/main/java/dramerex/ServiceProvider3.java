/*
 * One provider class covering many bindings, choosing by caseIndex what to build from a single
 * delegate provider. Most cases fetch the delegate's value and check it with getClass, which
 * throws NullPointerException on null. They then return the value as is or wrap it. A few cases
 * wrap the delegate provider itself without fetching. The delegate is asked on every get call, so
 * whether values are shared depends on the delegate.
 */
package dramerex;

import dramerex.AdLoadParams;
import app.core.BuilderChecks;
import app.core.DurationFactory;
import app.core.FileFactory;
import app.core.Provider2;
import app.core.Provider3;
import app.core.ProviderWrapper;
import app.core.TaskHolder;
import app.core.WorkFactory;
import app.core.WorkHandler;
import app.core.WorkerGroup;
import app.core.az1;
import app.core.jt1;
import app.core.sb1;
import app.core.vl2;
import app.core.xu;

import java.util.Objects;

public final class ServiceProvider3 implements Provider3 {
    public final Provider2 delegateProvider;
    public final int caseIndex;

    /**
     * caseIndex is not range-checked; a value outside 0 to 28 reaches the default branch.
     */
    public ServiceProvider3(Provider2 provider, int caseIndex) {
        this.caseIndex = caseIndex;
        this.delegateProvider = provider;
    }

    @Override
    public final Object get() {
        switch (caseIndex) {
            // Cases 0 and 22 are identical: the fetched context is combined with a new jt1 and
            // passed to az1.a.
            case 0: {
                xu context = (xu) this.delegateProvider.get();
                context.getClass();
                return az1.a(context.plus(new jt1()));
            }
            case 1: {
                RequestEventHandler requestEventHandler = (RequestEventHandler) this.delegateProvider.get();
                requestEventHandler.getClass();
                // Cases 1, 2 and 12 wrap their handler in a KindDelegate with kind 7.
                return new KindDelegate(requestEventHandler, 7);
            }
            case 2: {
                SignalEventHandler signalEventHandler = (SignalEventHandler) this.delegateProvider.get();
                signalEventHandler.getClass();
                return new KindDelegate(signalEventHandler, 7);
            }
            // Cases 3, 6 and 25 never call the delegate; they return a ProviderWrapper around it,
            // built with false.
            case 3: {
                Provider2 provider = this.delegateProvider;
                return new ProviderWrapper(provider, false);
            }
            case 4: {
                FlagReader flagReader = (CsrbConfig) this.delegateProvider.get();
                flagReader.getClass();
                // Reads the offline database version flag with a default of 1 and returns it as a
                // boxed int.
                return ((Number) flagReader.getFlag("gads:offline_database_version_decagon", Integer.valueOf(1), FlagKeys.a$17)).intValue();
            }
            case 5: {
                // The delegate is wrapped by SingletonProvider.lazy, and that wrapper, not a
                // fetched value, goes to SettingsManager.
                vl2 lazy = SingletonProvider.lazy(this.delegateProvider);
                return new SettingsManager(lazy);
            }
            case 6: {
                Provider2 provider = this.delegateProvider;
                return new ProviderWrapper(provider, false);
            }
            case 7: {
                // Cases 7, 8, 9, 18, 19, 26 and 27 return the fetched value unchanged after the
                // null check.
                PrefetchUrlHandler prefetchUrlHandler = (PrefetchUrlHandler) this.delegateProvider.get();
                prefetchUrlHandler.getClass();
                return prefetchUrlHandler;
            }
            case 8: {
                AppOpenAdLoader appOpenAdLoader = (AppOpenAdLoader) this.delegateProvider.get();
                appOpenAdLoader.getClass();
                return appOpenAdLoader;
            }
            case 9: {
                TaskScheduler taskScheduler = (TaskScheduler) this.delegateProvider.get();
                taskScheduler.getClass();
                return taskScheduler;
            }
            case 10: {
                ResettableFlag resettableFlag = (ResettableFlag) this.delegateProvider.get();
                return new AtomicFlagResetter(resettableFlag);
            }
            case 11: {
                String string = (String) this.delegateProvider.get();
                string.getClass();
                // The fetched string is appended to "afma-sdk-a-v"; for example, "1" becomes
                // "afma-sdk-a-v1".
                return "afma-sdk-a-v".concat(string);
            }
            case 12: {
                WebEventHandler webEventHandler = (WebEventHandler) this.delegateProvider.get();
                webEventHandler.getClass();
                return new KindDelegate(webEventHandler, 7);
            }
            case 13: {
                NetworkStateMonitor networkStateMonitor = (NetworkStateMonitor) this.delegateProvider.get();
                return new NetworkStateObserver(networkStateMonitor);
            }
            case 14: {
                CacheStore cacheStore = (CacheStore) this.delegateProvider.get();
                return new CacheReader(cacheStore);
            }
            case 15: {
                CsrbConfig csrbConfig = (CsrbConfig) this.delegateProvider.get();
                csrbConfig.getClass();
                return DurationFactory.fromMillis(csrbConfig.getHttpUrlConnectionTimeoutMillis());
            }
            case 16: {
                Provider2 provider = this.delegateProvider;
                // The same delegate is passed as both provider arguments, together with true.
                return FileFactory.create(provider, provider, true);
            }
            case 17: {
                CsrbConfig csrbConfig = (CsrbConfig) this.delegateProvider.get();
                csrbConfig.getClass();
                // The config is fetched and null-checked, and a fresh RequestPolicy is built on
                // every call.
                return new RequestPolicy();
            }
            case 18: {
                CacheTimestampUpdater cacheTimestampUpdater = (CacheTimestampUpdater) this.delegateProvider.get();
                cacheTimestampUpdater.getClass();
                return cacheTimestampUpdater;
            }
            case 19: {
                AdMobSignalCollector adMobSignalCollector = (AdMobSignalCollector) this.delegateProvider.get();
                adMobSignalCollector.getClass();
                return adMobSignalCollector;
            }
            case 20: {
                TaskHolder taskHolder = (TaskHolder) this.delegateProvider.get();
                return new FluidHeightHandler(taskHolder);
            }
            case 21: {
                AdLoadParams adLoadParams = (AdLoadParams) this.delegateProvider.get();
                adLoadParams.getClass();
                // After the params are null-checked, the int that sb1.a.f returns for
                // Integer.MAX_VALUE is turned into its decimal string, which checkNotNull then
                // guards.
                String value = String.valueOf(sb1.a.f(Integer.MAX_VALUE));
                BuilderChecks.checkNotNull(value);
                return value;
            }
            case 22: {
                xu context = (xu) this.delegateProvider.get();
                context.getClass();
                return az1.a(context.plus(new jt1()));
            }
            case 23: {
                WorkFactory workFactory = (WorkFactory) this.delegateProvider.get();
                // Objects.requireNonNull throws NullPointerException before WorkHandler is built
                // if the delegate yields null.
                return new WorkHandler(Objects.requireNonNull(workFactory));
            }
            case 24: {
                TaskPipeline taskPipeline = (TaskPipeline) this.delegateProvider.get();
                // Cases 24 and 28 build different wrappers, PipelineTask and TaskStep, over the
                // same kind of pipeline.
                return new PipelineTask(taskPipeline);
            }
            case 25: {
                Provider2 provider = this.delegateProvider;
                return new ProviderWrapper(provider, false);
            }
            case 26: {
                TimedCacheWriter timedCacheWriter = (TimedCacheWriter) this.delegateProvider.get();
                timedCacheWriter.getClass();
                return timedCacheWriter;
            }
            case 27: {
                RenderService renderService = (RenderService) this.delegateProvider.get();
                renderService.getClass();
                return renderService;
            }
            case 28: {
                TaskPipeline taskPipeline = (TaskPipeline) this.delegateProvider.get();
                return new TaskStep(taskPipeline);
            }
            default: {
                // Any index other than 0 to 28 wraps a WorkerGroup in a KindAdapter with kind 3.
                WorkerGroup workerGroup = (WorkerGroup) this.delegateProvider.get();
                workerGroup.getClass();
                return new KindAdapter(workerGroup, 3);
            }
        }
    }
}
